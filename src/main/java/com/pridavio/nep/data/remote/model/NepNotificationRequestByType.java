/*
 * Extends NotificationRequest with one NotificationCategoryId; Gson also serializes fields
 * inherited from the superclass, so both travel in one JSON object.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class NepNotificationRequestByType extends NotificationRequest {

    @SerializedName("NotificationCategoryId")
    private int notificationCategoryId;

    public NepNotificationRequestByType() {
        super();
    }

    public int getNotificationCategoryId() {
        return notificationCategoryId;
    }

    public void setNotificationCategoryId(int notificationCategoryId) {
        this.notificationCategoryId = notificationCategoryId;
    }
}
