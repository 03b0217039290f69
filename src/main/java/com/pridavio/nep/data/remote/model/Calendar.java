/*
 * Describes a calendar as Gson decodes it: its id and title, a public flag, owning user and
 * application ids, a set of display colors, and creation and update stamps. Every value is stored
 * exactly as received; the class validates, converts or defaults nothing beyond Java's own zero,
 * false and null for missing keys.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class Calendar {

    /**
     * The id is a String here, while NewCalendarApplicationUsers sends calendarId as an int, so
     * passing one to the other needs an explicit conversion.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Title")
    private String title;

    /**
     * Named publicValue because public is a Java keyword; the annotation still maps it to the
     * Public key, and the getter becomes isPublicValue.
     */
    @SerializedName("Public")
    private boolean publicValue;

    /**
     * UserId is an int here, but NewSharedCalendar sends its UserId as a String, so the two
     * classes do not share a type for the same key.
     */
    @SerializedName("UserId")
    private int userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * Each color field is a plain string that this class neither checks nor converts, so its
     * format is whatever the JSON carried.
     */
    @SerializedName("TileFontColor")
    private String tileFontColor;

    @SerializedName("TileBackgroundColor")
    private String tileBackgroundColor;

    @SerializedName("CurrentDayTileBackgroundColor")
    private String currentDayTileBackgroundColor;

    @SerializedName("HeaderFontColor")
    private String headerFontColor;

    @SerializedName("EventDefaultFontColor")
    private String eventDefaultFontColor;

    @SerializedName("EventDefaultBackgroundColor")
    private String eventDefaultBackgroundColor;

    @SerializedName("BorderColor")
    private String borderColor;

    /**
     * Timestamps stay strings; ordering them needs parsing, since comparing strings is only
     * reliable when every value shares one fixed format.
     */
    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("UpdatedAt")
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPublicValue() {
        return publicValue;
    }

    public void setPublicValue(boolean publicValue) {
        this.publicValue = publicValue;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getTileFontColor() {
        return tileFontColor;
    }

    public void setTileFontColor(String tileFontColor) {
        this.tileFontColor = tileFontColor;
    }

    public String getTileBackgroundColor() {
        return tileBackgroundColor;
    }

    public void setTileBackgroundColor(String tileBackgroundColor) {
        this.tileBackgroundColor = tileBackgroundColor;
    }

    public String getCurrentDayTileBackgroundColor() {
        return currentDayTileBackgroundColor;
    }

    public void setCurrentDayTileBackgroundColor(String currentDayTileBackgroundColor) {
        this.currentDayTileBackgroundColor = currentDayTileBackgroundColor;
    }

    public String getHeaderFontColor() {
        return headerFontColor;
    }

    public void setHeaderFontColor(String headerFontColor) {
        this.headerFontColor = headerFontColor;
    }

    public String getEventDefaultFontColor() {
        return eventDefaultFontColor;
    }

    public void setEventDefaultFontColor(String eventDefaultFontColor) {
        this.eventDefaultFontColor = eventDefaultFontColor;
    }

    public String getEventDefaultBackgroundColor() {
        return eventDefaultBackgroundColor;
    }

    public void setEventDefaultBackgroundColor(String eventDefaultBackgroundColor) {
        this.eventDefaultBackgroundColor = eventDefaultBackgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
