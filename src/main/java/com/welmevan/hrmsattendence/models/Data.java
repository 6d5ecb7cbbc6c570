package com.welmevan.hrmsattendence.models;

import app.common.CommonUtils;

/**
 * Holds type and sentDate as plain strings; neither value is parsed or validated here.
 */
public class Data {
    private String type;
    private String sentDate;


    public final String getType() {
        return this.type;
    }

    public final String getSentDate() {
        return this.sentDate;
    }

    @Override
    public final String toString() {
        return CommonUtils.buildString(new StringBuilder("Data{type='").append(this.type).append("', sentDate='"), this.sentDate, "'}");
    }
}
