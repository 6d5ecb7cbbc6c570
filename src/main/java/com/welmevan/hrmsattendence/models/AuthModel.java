package com.welmevan.hrmsattendence.models;

import com.google.gson.annotations.SerializedName;

public class AuthModel {


    /**
     * Each field carries SerializedName with its own name as the key string.
     */
    @SerializedName("error")
    private boolean error;

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("data")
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
