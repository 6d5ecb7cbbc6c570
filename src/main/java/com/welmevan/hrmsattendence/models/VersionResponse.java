/*
 * Exposes public fields for a version check: an Android block with versionName, VersionCode and
 * isForceUpdate, nested under this class's own Data.
 */
package com.welmevan.hrmsattendence.models;

public class VersionResponse {
    public int statusCode;
    public boolean error;
    public Data data;

    /**
     * This nested Data is a different class from the top-level models.Data.
     */
    public static class Data {

        public Android android;

    }

    public static class Android {

        public String versionName;
        public int VersionCode;
        public boolean isForceUpdate;

    }
}
