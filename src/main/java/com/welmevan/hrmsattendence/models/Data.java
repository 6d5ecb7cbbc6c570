package com.welmevan.hrmsattendence.models;

/**
 * Holds type and sentDate as plain strings; neither value is parsed or validated here.
 * The person's name is held the same way.
 */
public class Data {
    private String name;
    private String type;
    private String sentDate;


    public final String getName() {
        return this.name;
    }

    public final String getStatus() {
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
