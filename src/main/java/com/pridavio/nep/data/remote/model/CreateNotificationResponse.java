package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the broadcast notification call, holding the created notification.
 */
public class CreateNotificationResponse {

    @SerializedName("Notification")
    private NepNotification notification;

    public NepNotification getNotification() {
        return notification;
    }
}
