package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the reply that carries the user's personal calendar id.
 */
public class NepPersonalCalendar {

    @SerializedName("Id")
    private String id;

    public String getId() {
        return id;
    }
}
