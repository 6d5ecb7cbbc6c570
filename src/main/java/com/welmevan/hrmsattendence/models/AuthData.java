/*
 * Pairs a list of AuthListItem entries with an activeOrgId string.
 */
package com.welmevan.hrmsattendence.models;

import java.util.List;

public class AuthData {
    private List<AuthListItem> list;
    private String activeOrgId;

    public final List getItems() {
        return this.list;
    }
}
