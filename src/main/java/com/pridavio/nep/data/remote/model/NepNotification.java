package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A notification as listed for a user. Serializable because it travels in Intents.
 */
public class NepNotification implements Serializable {

    @SerializedName("NotificationId")
    private int notificationId;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * Server time as "yyyy-MM-dd'T'HH:mm:ss", parsed by NepDateUtils.
     */
    @SerializedName("CreatedAt")
    private String createdAt;

    @SerializedName("NotificationCategory")
    private NotificationCategory notificationCategory;

    /**
     * Type 7 is drawn as an event notification on the dashboard.
     */
    @SerializedName("NotificationType")
    private int notificationType;

    @SerializedName("IsRead")
    private boolean read;

    @SerializedName("IsCritical")
    private boolean critical;

    /**
     * Id of the object the notification is about, e.g. a calendar event id.
     */
    @SerializedName("ObjectId")
    private String objectId;

    public int getNotificationId() {
        return notificationId;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public NotificationCategory getNotificationCategory() {
        return notificationCategory;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isCritical() {
        return critical;
    }

    public String getObjectId() {
        return objectId;
    }
}
