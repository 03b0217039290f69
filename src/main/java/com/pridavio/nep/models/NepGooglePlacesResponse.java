package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Google place autocomplete reply.
 */
public class NepGooglePlacesResponse {

    /**
     * Null when the reply has no "predictions" key.
     */
    @SerializedName("predictions")
    private List<NepGooglePlace> places;

    public List<NepGooglePlace> getPlaces() {
        return places;
    }
}
