/*
 * A request body naming an application and a calendar by int id and listing user ids as strings,
 * under ApplicationId, CalendarId and UserIds.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewCalendarApplicationUsers {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("CalendarId")
    private int calendarId;

    /**
     * Under Gson's default settings, a null list is left out of the JSON rather than sent as an
     * empty array.
     */
    @SerializedName("UserIds")
    private List<String> userIds;

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
}
