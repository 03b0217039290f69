/*
 * Carries one note between the app and the server as JSON. Setters cover the fields the app fills;
 * getters cover the ones it reads back. The server id can only be read. The device calendar id
 * sits beside the JSON fields but is never serialized, so after a note is sent and parsed again
 * that id is 0.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a user's note (reminder). reminderAt is an ISO string "yyyy-MM-dd'T'HH:mm:ss"
 * as written by NepUtils.dateToISOString.
 */
public class NepNote implements Serializable {

    /**
     * Id of the matching row in the device calendar; local only, so transient keeps it out of
     * the JSON.
     */
    private transient long localCalendarId;

    /**
     * Int id with no setter, so it only gets a value when Gson fills it from a reply; a note built
     * locally keeps 0.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("Title")
    private String title;

    @SerializedName("Body")
    private String body;

    @SerializedName("HasReminder")
    private boolean hasReminder;

    @SerializedName("ReminderAt")
    private String reminderAt;

    @SerializedName("Complete")
    private boolean complete;

    public NepNote() {
    }

    public int getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The getter is named isHasReminder, but Gson uses the field's annotation for the
     * "HasReminder" key, not this method name.
     */
    public boolean isHasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public String getReminderAt() {
        return reminderAt;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    /**
     * Complete has a setter but no getter here, so the app only writes this flag into the request.
     */
    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getLocalCalendarId() {
        return localCalendarId;
    }

    public void setLocalCalendarId(long localCalendarId) {
        this.localCalendarId = localCalendarId;
    }
}
