/*
 * Gson-mapped settings for one user in one application: three boolean toggles plus a list of
 * per-category notification entries, each a NepApplicationUserNotificationCategory. Setters return
 * this so calls chain. The toggles are primitive, so a key missing from the JSON reads as false,
 * whereas the list stays null.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NepApplicationUserSettings implements Serializable {

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private int applicationId;

    /**
     * Primitive boolean: an absent HidePhoneNumber key reads as false, the same as an explicit
     * false.
     */
    @SerializedName("HidePhoneNumber")
    private boolean hidePhoneNumber;

    @SerializedName("EventNotifications")
    private boolean eventNotifications;

    @SerializedName("DocumentNotifications")
    private boolean documentNotifications;

    /**
     * Holds the list by reference. The setter stores the list it is given and the getter returns
     * that same list, so changes a caller makes to it show up in this object.
     */
    @SerializedName("CategoriesNotifications")
    private List<NepApplicationUserNotificationCategory> categoriesNotifications;

    public String getUserId() {
        return userId;
    }

    public NepApplicationUserSettings setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public NepApplicationUserSettings setApplicationId(int applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public boolean isHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public NepApplicationUserSettings setHidePhoneNumber(boolean hidePhoneNumber) {
        this.hidePhoneNumber = hidePhoneNumber;
        return this;
    }

    public boolean isEventNotifications() {
        return eventNotifications;
    }

    public NepApplicationUserSettings setEventNotifications(boolean eventNotifications) {
        this.eventNotifications = eventNotifications;
        return this;
    }

    public boolean isDocumentNotifications() {
        return documentNotifications;
    }

    public NepApplicationUserSettings setDocumentNotifications(boolean documentNotifications) {
        this.documentNotifications = documentNotifications;
        return this;
    }

    /**
     * May return null when the JSON had no CategoriesNotifications or the setter was given null;
     * callers that iterate need to check.
     */
    public List<NepApplicationUserNotificationCategory> getCategoriesNotifications() {
        return categoriesNotifications;
    }

    public NepApplicationUserSettings setCategoriesNotifications(List<NepApplicationUserNotificationCategory> categoriesNotifications) {
        this.categoriesNotifications = categoriesNotifications;
        return this;
    }
}
