/*
 * Carries the fields of a calendar event from the app to the server as JSON. It has only setters
 * and a no-argument constructor, so values go in one at a time and leave the object only when Gson
 * serializes it under the annotated keys. Fields never set keep their Java defaults: null for the
 * text fields and the list, false for the flags. With a default Gson setup, the null fields are
 * left out of the JSON while the false flags are still sent.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for creating or updating a calendar event, filled by
 * NepCalendarEventRequestBuilder. Keys match NepCalendarEvent's; dates are
 * "yyyy-MM-dd'T'HH:mm:ss" in UTC and TimeZone holds the zone's standard name.
 */
public class NepCalendarEventRequest {

    /**
     * Text id, unlike the int ids of NepNote and NepDocument; it stays null unless setId is
     * called.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    @SerializedName("IsAllDay")
    private boolean isAllDay;

    /**
     * Both dates arrive here already formatted, so no Gson date adapter is involved and the caller
     * does the formatting.
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    /**
     * Holds a name such as the one NepTimezone.getStandardName returns, not an IANA id like
     * "America/Los_Angeles".
     */
    @SerializedName("TimeZone")
    private String timeZone;

    /**
     * The setter keeps the caller's list itself rather than a copy, so changes the caller makes to
     * that list before serialization end up in the JSON.
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    @SerializedName("CalendarEventType")
    private String calendarEventType;

    /**
     * This flag and ReminderAt are set independently; nothing here ties one to the other.
     */
    @SerializedName("HasReminder")
    private boolean hasReminder;

    @SerializedName("ReminderAt")
    private String reminderAt;

    @SerializedName("LocationName")
    private String locationName;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Coordinates are text here although NepLocation keeps them as doubles, so a caller copying a
     * picked place converts them; for example, 34.05 becomes "34.05".
     */
    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Details")
    private String details;

    @SerializedName("MainImageUrl")
    private String mainImageUrl;

    @SerializedName("WebLink")
    private String webLink;

    @SerializedName("Featured")
    private boolean featured;

    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("UpdatedAt")
    private String updatedAt;

    @SerializedName("UserId")
    private String userId;

    /**
     * ApplicationId is text here, while NepEmail and NepDeviceTokenRegister send it as an int.
     */
    @SerializedName("ApplicationId")
    private String applicationId;

    @SerializedName("FontColor")
    private String fontColor;

    @SerializedName("BackgroundColor")
    private String backgroundColor;

    @SerializedName("SendNotification")
    private boolean sendNotification;

    /**
     * Gson needs no more than this empty constructor; every field starts at its Java default.
     */
    public NepCalendarEventRequest() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gson reads the field, not this setter, so the "IsAllDay" key comes from the annotation and
     * not from the method name.
     */
    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setApplicationUserGroupIds(List<Integer> applicationUserGroupIds) {
        this.applicationUserGroupIds = applicationUserGroupIds;
    }

    public void setCalendarEventType(String calendarEventType) {
        this.calendarEventType = calendarEventType;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public void setReminderAt(String reminderAt) {
        this.reminderAt = reminderAt;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSendNotification(boolean sendNotification) {
        this.sendNotification = sendNotification;
    }
}
