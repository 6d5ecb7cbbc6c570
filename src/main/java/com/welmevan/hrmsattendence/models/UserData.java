/*
 * Holds one page of user rows with paging counters (total records, current page, total pages,
 * limit) and an isFaceClockInOutConfirm flag.
 */
package com.welmevan.hrmsattendence.models;

import java.util.List;

public class UserData {

    private Long totalRecords;
    private Long currentPage;
    private Long totalPages;
    private Long limit;
    private List<UserRow> rows;
    private Boolean isFaceClockInOutConfirm;

    public final Long getCurrentPage() {
        return this.currentPage;
    }


    public final Boolean getIsFaceClockInOutConfirm() {
        return this.isFaceClockInOutConfirm;
    }


    public final List getRows() {
        return this.rows;
    }


    public final Long getTotalPages() {

        // A null totalPages becomes 0L, so a caller unboxing it to long never gets a
        // NullPointerException. The other getters can return null.
        Long pages = this.totalPages;
        return pages == null ? 0L : pages;
    }
}
