/*
 * Gson-mapped record of one user's choice for one notification category within one application. It
 * is Serializable, and its setters return this so that calls chain, e.g. new
 * NepApplicationUserNotificationCategory().setNotificationCategoryId(3).setEnable(true).
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NepApplicationUserNotificationCategory implements Serializable {

    /**
     * Primitive ints, like this one and the category and application IDs, read as 0 when the JSON
     * omits the key, so an absent value looks the same as a real 0.
     */
    @SerializedName("Id")
    private int id;

    /**
     * Boxed Boolean, so it stays null when Enable is missing from the JSON; getEnable can
     * therefore return null, and unboxing it into a boolean would throw.
     */
    @SerializedName("Enable")
    private Boolean enable;

    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * Kept as the raw JSON string; nothing in this class parses it into a date.
     */
    @SerializedName("LastSyncAt")
    private String lastSyncAt;

    public int getId() {
        return id;
    }

    public NepApplicationUserNotificationCategory setId(int id) {
        this.id = id;
        return this;
    }

    public Boolean getEnable() {
        return enable;
    }

    public NepApplicationUserNotificationCategory setEnable(Boolean enable) {
        this.enable = enable;
        return this;
    }

    public int getNotificationCategoryId() {
        return notificationCategoryId;
    }

    public NepApplicationUserNotificationCategory setNotificationCategoryId(int notificationCategoryId) {
        this.notificationCategoryId = notificationCategoryId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public NepApplicationUserNotificationCategory setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public NepApplicationUserNotificationCategory setApplicationId(int applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public String getLastSyncAt() {
        return lastSyncAt;
    }

    /**
     * Like every setter here it returns this, which is what allows the chained form shown above.
     */
    public NepApplicationUserNotificationCategory setLastSyncAt(String lastSyncAt) {
        this.lastSyncAt = lastSyncAt;
        return this;
    }
}
