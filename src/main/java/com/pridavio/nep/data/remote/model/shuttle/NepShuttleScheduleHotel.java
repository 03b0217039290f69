/*
 * Holds one hotel stop of a shuttle schedule as Gson reads it from JSON, with its title,
 * coordinates, logo and list of schedule times, plus a map Marker the client attaches afterwards.
 * The String getters turn a missing value into an empty string, so callers never receive null from
 * them.
 */
package com.pridavio.nep.data.remote.model.shuttle;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NepShuttleScheduleHotel implements Serializable {

    @SerializedName("Id")
    private int id;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("HotelAddress")
    private String hotelAddress;

    @SerializedName("HotelTitle")
    private String hotelTitle;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("ShuttleSchedules")
    private List<NepShuttleScheduleTimeModel> shuttleSchedules;

    @SerializedName("LogoUrl")
    private String logoUrl;

    /**
     * Marked transient so Java serialization of this Serializable class skips it, and so does Gson
     * under its default exclusions; it exists only in memory after setMarker.
     */
    private transient Marker marker;

    public String getHotelTitle() {
        return hotelTitle == null ? "" : hotelTitle;
    }

    public void setHotelTitle(String hotelTitle) {
        this.hotelTitle = hotelTitle;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public String getLogoUrl() {
        return logoUrl == null ? "" : logoUrl;
    }

    public List<NepShuttleScheduleTimeModel> getShuttleSchedules() {
        return shuttleSchedules;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Returns the raw field rather than getHotelTitle, so it yields null when no title was parsed
     * or set.
     */
    @Override
    public String toString() {
        return hotelTitle;
    }
}
