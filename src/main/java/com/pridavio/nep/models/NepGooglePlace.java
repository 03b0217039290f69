package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one Google place autocomplete prediction.
 */
public class NepGooglePlace {

    /**
     * The prediction's full text, shown in the list.
     */
    @SerializedName("description")
    private String name;

    @SerializedName("place_id")
    private String placeId;

    public String getName() {
        return name;
    }

    public String getPlaceId() {
        return placeId;
    }
}
