/*
 * Gson-mapped geocoding response holding a status string and the list that arrives under the JSON
 * key results.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NepGoogleGeocodeResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("results")
    private List<NepGoogleGeocode> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<NepGoogleGeocode> getResult() {
        return result;
    }

    public void setResult(List<NepGoogleGeocode> result) {
        this.result = result;
    }

    /**
     * Uses only the first result, converted with toNepLocation; returns null when the list is
     * missing or empty, and does not look at status.
     */
    public NepLocation getLocation() {
        if (this.result == null || this.result.size() == 0)
            return null;

        return this.result.get(0).toNepLocation();
    }



}
