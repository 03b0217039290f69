/*
 * Gson model holding one device id from the DeviceId key; null when the key is absent.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class ApplicationUserDevice {

    @SerializedName("DeviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
