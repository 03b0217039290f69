/*
 * Holds process-wide state through one eagerly created instance: the notification category list
 * and two device identifier strings. The setters store the reference they are given as is, with no
 * copy and no locking, so every caller shares the same list object.
 */
package com.pridavio.nep.utils;

import com.pridavio.nep.data.remote.model.NotificationCategory;

import java.util.ArrayList;
import java.util.List;

public class GlobalData {
    private static final GlobalData INSTANCE = new GlobalData();

    /**
     * Starts as an empty list, so readers get no categories instead of null until a setter runs.
     * Passing null to the setter would lose that.
     */
    private List<NotificationCategory> notificationCategories = new ArrayList<>();

    private String firebaseDeviceID;
    private String deviceToken;

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    public List<NotificationCategory> getNotificationCategories() {
        return notificationCategories;
    }

    public void setNotificationCategories(List<NotificationCategory> notificationCategories) {
        this.notificationCategories = notificationCategories;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getFirebaseDeviceID() {
        return firebaseDeviceID;
    }

    public void setFirebaseDeviceID(String firebaseDeviceID) {
        this.firebaseDeviceID = firebaseDeviceID;
    }
}
