/*
 * Holds a Data payload, an error flag, an err string and a status code. Nothing here assigns them;
 * only the getters and toString read them.
 */
package com.welmevan.hrmsattendence.models;

public class AttendenceModel {


    private Data data;

    private Boolean error;
    private String err;
    private Long statusCode;

    public final Data getData() {
        return data;
    }

    public final String getErr() {
        return err;
    }

    public final Long getStatusCode() {
        return statusCode;
    }

    @Override
    public final String toString() {
        return "AttendenceModel{data=" + this.data + ", error=" + this.error + ", statusCode=" + this.statusCode + '}';
    }
}
