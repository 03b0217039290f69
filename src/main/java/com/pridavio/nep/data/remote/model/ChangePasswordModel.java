/*
 * Gson writes the four fields under the annotated keys. Each has its own setter, so an unset
 * applicationId goes out as 0 and an unset string stays null.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the in-app password change.
 */
public class ChangePasswordModel {

    /**
     * Same ApplicationId key that the sign-in body uses.
     */
    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("OldPassword")
    private String oldPassword;

    @SerializedName("NewPassword")
    private String newPassword;

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
