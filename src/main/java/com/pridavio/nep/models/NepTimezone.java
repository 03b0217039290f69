package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Gson model for one entry of the server's time zone list. "Id" is an IANA zone id (e.g.
 * "America/Los_Angeles"); "StandardName" is the name shown and stored on events, and it should
 * equal Java's TimeZone.getDisplayName() for that zone (e.g. "Pacific Standard Time") so the
 * device's own zone can be found by name.
 */
public class NepTimezone implements Serializable {

    @SerializedName("Id")
    private String id;

    @SerializedName("StandardName")
    private String standardName;

    public String getStandardName() {
        return standardName;
    }

    /**
     * The zone for the IANA id, or null when there is no id. An id Java does not know gives GMT,
     * as TimeZone.getTimeZone does.
     */
    public TimeZone getTimeZone() {
        if (id == null || id.isEmpty()) {
            return null;
        }
        return TimeZone.getTimeZone(id);
    }
}
