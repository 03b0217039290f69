/*
 * Carries the user name, password and application id, all fixed at construction, as the sign-in
 * JSON body; there are no getters, so only Gson reads them.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in request body.
 */
public class LoginUser {

    @SerializedName("UserName")
    private String userName;

    @SerializedName("Password")
    private String password;

    @SerializedName("ApplicationId")
    private int applicationId;

    public LoginUser(String userName, String password, int applicationId) {
        this.userName = userName;
        this.password = password;
        this.applicationId = applicationId;
    }
}
