package com.welmevan.hrmsattendence.models;

import a2.b_2;

public class AuthModel {


    /**
     * Each field carries b_2 with its own name as the key string.
     */
    @b_2("error")
    private boolean error;

    @b_2("statusCode")
    private int statusCode;

    @b_2("data")
    private AuthData data;


    public final AuthData getData() {
        return this.data;
    }

    /**
     * Wraps every value in single quotes, including the nested data.
     */
    @Override
    public final String toString() {
        return "AuthModel{data = '" + this.data + "',error = '" + this.error + "',statusCode = '" + this.statusCode + "'}";
    }
}
