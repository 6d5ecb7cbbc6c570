/*
 * Wraps a UserData page with an error flag, a status code and a message. The message field has no
 * getter.
 */
package com.welmevan.hrmsattendence.models;

public class UserListModel {
    private Boolean error;
    private Long statusCode;
    private String message;

    private UserData data;

    public final UserData getData() {
        return this.data;
    }


    public final Boolean getError() {
        return this.error;
    }


    public final Long getStatusCode() {
        return this.statusCode;
    }
}
