package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for a single number, e.g. the unread notifications count.
 */
public class NepGenericValue {

    /**
     * Null when the JSON has no "Value" key.
     */
    @SerializedName("Value")
    private Integer value;

    public Integer getValue() {
        return value;
    }
}
