/*
 * A request body for creating a calendar shared with a list of users: title, owner id, application
 * id, default and public flags, display colors, and a user-group link. Gson writes each field
 * under its annotated key, and it always writes primitive fields, so an unset int goes out as 0
 * and an unset boolean as false.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewSharedCalendar {

    @SerializedName("Title")
    private String title;

    /**
     * UserId is a String here, though Calendar decodes its UserId as an int.
     */
    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * Named defaultValue and publicValue because default and public are Java keywords; the
     * annotations keep the keys Default and Public.
     */
    @SerializedName("Default")
    private boolean defaultValue;

    @SerializedName("Public")
    private boolean publicValue;

    /**
     * User ids are strings; a null list is left out of the JSON under Gson's default settings.
     */
    @SerializedName("UserIds")
    private List<String> userIds;

    /**
     * Color strings are sent exactly as set; no format is checked here.
     */
    @SerializedName("TileFontColor")
    private String tileFontColor;

    @SerializedName("TileBackgroundColor")
    private String tileBackgroundColor;

    @SerializedName("CurrentDayTileBackgroundColor")
    private String currentDayTileBackgroundColor;

    /**
     * The key is HeaderBackgroundColor, which Calendar does not read, since Calendar has
     * HeaderFontColor instead; likewise, no EventDefaultBackgroundColor is sent from here.
     */
    @SerializedName("HeaderBackgroundColor")
    private String headerBackgroundColor;

    @SerializedName("EventDefaultFontColor")
    private String eventDefaultFontColor;

    @SerializedName("BorderColor")
    private String borderColor;

    /**
     * The two group fields are set independently; the class does not tie ApplicationUserGroupId to
     * CreateApplicationUserGroup, and an unset group id is sent as 0.
     */
    @SerializedName("ApplicationUserGroupId")
    private int applicationUserGroupId;

    @SerializedName("CreateApplicationUserGroup")
    private boolean createApplicationUserGroup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The getters for the two keyword-named flags are isDefaultValue and isPublicValue, following
     * the field names.
     */
    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isPublicValue() {
        return publicValue;
    }

    public void setPublicValue(boolean publicValue) {
        this.publicValue = publicValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public void setHeaderBackgroundColor(String headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
    }

    public String getEventDefaultFontColor() {
        return eventDefaultFontColor;
    }

    public void setEventDefaultFontColor(String eventDefaultFontColor) {
        this.eventDefaultFontColor = eventDefaultFontColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public int getApplicationUserGroupId() {
        return applicationUserGroupId;
    }

    public void setApplicationUserGroupId(int applicationUserGroupId) {
        this.applicationUserGroupId = applicationUserGroupId;
    }

    public boolean isCreateApplicationUserGroup() {
        return createApplicationUserGroup;
    }

    public void setCreateApplicationUserGroup(boolean createApplicationUserGroup) {
        this.createApplicationUserGroup = createApplicationUserGroup;
    }
}
