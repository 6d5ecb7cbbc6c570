/*
 * Holds a status code, an error flag and an AuthData payload, with no accessors.
 */
package com.welmevan.hrmsattendence.models;

public class Response {
    private int statusCode;
    private boolean error;
    private AuthData data;

}
