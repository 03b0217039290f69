/*
 * Mutable body filled through setters and written by Gson under the annotated keys. A subclass
 * adds its own fields to the same JSON object.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of a broadcast notification to user groups. NepNotificationRequestByType extends
 * it with a category id.
 */
public class NotificationRequest {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("FromUserId")
    private String fromUserId;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * The setter stores the caller's list reference without copying it, so changes the caller
     * makes before serialization show up in the body.
     */
    @SerializedName("ApplicationUserGroupIds")
    private List<Integer> applicationUserGroupIds;

    /**
     * False unless setCritical(true) is called.
     */
    @SerializedName("IsCritical")
    private boolean critical;

    /**
     * Leaves applicationId at 0, critical false and every reference null until set.
     */
    public NotificationRequest() {
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationUserGroupIds(List<Integer> applicationUserGroupIds) {
        this.applicationUserGroupIds = applicationUserGroupIds;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }
}
