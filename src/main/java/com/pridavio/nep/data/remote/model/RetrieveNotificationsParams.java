/*
 * A paging query for notifications whose setters each return this, so a request is built in one
 * chain, such as new
 * RetrieveNotificationsParams().setUserId(id).setApplicationId(3).setPage(2).setPageSize(20).
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class RetrieveNotificationsParams {

    /**
     * UserId is a String while ApplicationId is an int, matching NewSharedCalendar's types for the
     * same keys.
     */
    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("Page")
    private int page;

    @SerializedName("PageSize")
    private int pageSize;

    public String getUserId() {
        return userId;
    }

    public RetrieveNotificationsParams setUserId(String userId) {
        this.userId = userId;

        return this;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public RetrieveNotificationsParams setApplicationId(int applicationId) {
        this.applicationId = applicationId;

        return this;
    }

    public int getPage() {
        return page;
    }

    /**
     * Neither page nor pageSize is range-checked; a value left unset stays 0 and is sent as 0.
     */
    public RetrieveNotificationsParams setPage(int page) {
        this.page = page;

        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public RetrieveNotificationsParams setPageSize(int pageSize) {
        this.pageSize = pageSize;

        return this;
    }
}
