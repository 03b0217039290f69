package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a calendar the user can see; events point at it through their CalendarId.
 */
public class NepCalendar {

    /**
     * Text, so it compares with NepCalendarEvent.getCalendarId(); Gson also accepts a number.
     */
    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
