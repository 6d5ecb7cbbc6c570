package com.welmevan.hrmsattendence.models;

/**
 * Holds the person's name, type and sentDate as plain strings; no value is parsed or validated here.
 */
public class Data {
    private String name;
    private String type;
    private String sentDate;


    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getSentDate() {
        return this.sentDate;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Data{type='").append(this.type).append("', sentDate='").append(this.sentDate).append("'}").toString();
    }
}
