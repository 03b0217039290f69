/*
 * Request body that holds the four values Gson sends for a device's push token: application id,
 * user id, device id and the ApplicationARN value, each set through its own setter.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for registering (and signing out) a device's push token.
 */
public class NepDeviceTokenRegister {

    /**
     * An int, so an id that is never set is sent as 0 rather than left out.
     */
    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("ApplicationARN")
    private String applicationARN;

    public NepDeviceTokenRegister() {
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setApplicationARN(String applicationARN) {
        this.applicationARN = applicationARN;
    }
}
