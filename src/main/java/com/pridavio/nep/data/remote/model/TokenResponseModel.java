package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token part of a sign-in answer (key "LoginResponse" of LoginResponse).
 */
public class TokenResponseModel {

    @SerializedName("AccessToken")
    private String accessToken;

    /**
     * Lifetime in milliseconds: callers add it to System.currentTimeMillis().
     */
    @SerializedName("ExpiresIn")
    private long expiresIn;

    @SerializedName("IsTempPassword")
    private boolean tempPassword;

    @SerializedName("UserId")
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public boolean isTempPassword() {
        return tempPassword;
    }

    public String getUserId() {
        return userId;
    }
}
