/*
 * A response pairing an ApplicationUserDevice with a list of endpoint strings, read by Gson from
 * ApplicationUserDevice and EndpointsForGroups.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationUserDeviceResponse {

    @SerializedName("ApplicationUserDevice")
    private ApplicationUserDevice applicationUserDevice;

    /**
     * This is null, not empty, when the response omits EndpointsForGroups, so callers iterating it
     * must check for null first.
     */
    @SerializedName("EndpointsForGroups")
    private List<String> endpointsForGroups;

    public ApplicationUserDevice getApplicationUserDevice() {
        return applicationUserDevice;
    }

    public void setApplicationUserDevice(ApplicationUserDevice applicationUserDevice) {
        this.applicationUserDevice = applicationUserDevice;
    }

    public List<String> getEndpointsForGroups() {
        return endpointsForGroups;
    }

    public void setEndpointsForGroups(List<String> endpointsForGroups) {
        this.endpointsForGroups = endpointsForGroups;
    }
}
