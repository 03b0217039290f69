/*
 * Holds one push notification setting for Gson: a category, a setting name, an enabled flag, an
 * application id and a user id. Each setter returns this so calls can chain. For example, new
 * PushNotificationSettingsModel().setNotificationCategoryId(3).setEnabled(true) returns the same
 * object with both values set.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

public class PushNotificationSettingsModel
{
    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;
    @SerializedName("NotificationSettingName")
    private String notificationSettingName;
    /**
     * Gson reads and writes this field directly through the annotation, so the key IsEnabled does
     * not depend on the isEnabled and setEnabled method names.
     */
    @SerializedName("IsEnabled")
    private boolean isEnabled;
    /**
     * An int here, unlike the long application ids in the profile field models.
     */
    @SerializedName("ApplicationId")
    private int applicationId;
    @SerializedName("UserId")
    private String userId;

    public int getNotificationCategoryId()
    {
        return this.notificationCategoryId;
    }

    public PushNotificationSettingsModel setNotificationCategoryId(int notificationCategoryId)
    {
        this.notificationCategoryId = notificationCategoryId;

        return this;
    }

    public String getNotificationSettingName()
    {
        return this.notificationSettingName;
    }

    public PushNotificationSettingsModel setNotificationSettingName(String notificationSettingName)
    {
        this.notificationSettingName = notificationSettingName;

        return this;
    }

    public boolean isEnabled()
    {
        return this.isEnabled;
    }

    public PushNotificationSettingsModel setEnabled(boolean enabled)
    {
        isEnabled = enabled;

        return this;
    }

    public int getApplicationId()
    {
        return this.applicationId;
    }

    public PushNotificationSettingsModel setApplicationId(int applicationId)
    {
        this.applicationId = applicationId;

        return this;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public PushNotificationSettingsModel setUserId(String userId)
    {
        this.userId = userId;

        return this;
    }
}
