/*
 * Wraps a status code and an error flag around a UACResponse, which holds four permission flags:
 * add, read, update and delete.
 */
package com.welmevan.hrmsattendence.models;

public class PermissionResponse {
    private int statusCode;
    private boolean error;

    private UACResponse data;

    public final UACResponse getData() {
        return this.data;
    }


    /**
     * Each flag starts false from its initializer and is exposed only through an is-getter; there
     * are no setters.
     */
    public static class UACResponse {

        private boolean update = false;
        private boolean read = false;
        private boolean delete = false;
        private boolean add = false;

        public final boolean isAdd() {
            return this.add;
        }

        public final boolean isDelete() {
            return this.delete;
        }

        public final boolean isRead() {
            return this.read;
        }

        public final boolean isUpdate() {
            return this.update;
        }
    }
}
