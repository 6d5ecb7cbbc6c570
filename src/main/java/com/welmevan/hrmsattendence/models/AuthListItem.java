/*
 * Describes one entry of AuthData's list: company, ids, image URLs and database identifiers. Its
 * isActive flag is the only field with a setter.
 */
package com.welmevan.hrmsattendence.models;

public class AuthListItem {
    private String company;
    private String id;

    private boolean isActive;

    private String orgId;
    private String logoURL;
    private String iconURL;
    private String dbName;
    private String dbIdentifier;

    public final String getCompany() {
        return this.company;
    }


    public final String getOrgId() {
        return this.orgId;
    }


    /**
     * isSelected and setActive read and write the same isActive field.
     */
    public final boolean isSelected() {
        return this.isActive;
    }

    public final void setActive(boolean active) {
        this.isActive = active;
    }
}
