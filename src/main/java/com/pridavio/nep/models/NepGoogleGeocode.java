package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one entry of a Google geocode reply's "results" array.
 */
public class NepGoogleGeocode {

    @SerializedName("formatted_address")
    private String formattedAddress;

    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;

    @SerializedName("geometry")
    private Geometry geometry;

    /**
     * Maps the address parts by their Google type: street_number, route (street), locality
     * (city), administrative_area_level_1 (state, short name such as "CA") and postal_code. The
     * formatted address becomes the title. Missing parts stay null, missing coordinates 0.
     */
    public NepLocation toNepLocation() {
        NepLocation location = new NepLocation();
        location.setTitle(formattedAddress);

        if (addressComponents != null) {
            for (AddressComponent component : addressComponents) {
                if (component.types == null) continue;
                if (component.types.contains("street_number")) {
                    location.setStreetNumber(component.longName);
                } else if (component.types.contains("route")) {
                    location.setStreet(component.longName);
                } else if (component.types.contains("locality")) {
                    location.setCity(component.longName);
                } else if (component.types.contains("administrative_area_level_1")) {
                    location.setState(component.shortName);
                } else if (component.types.contains("postal_code")) {
                    location.setZipcode(component.longName);
                }
            }
        }

        if (geometry != null && geometry.location != null) {
            location.setLatitude(geometry.location.lat);
            location.setLongitude(geometry.location.lng);
        }

        return location;
    }

    private static class AddressComponent {

        @SerializedName("long_name")
        private String longName;

        @SerializedName("short_name")
        private String shortName;

        @SerializedName("types")
        private List<String> types;
    }

    private static class Geometry {

        @SerializedName("location")
        private LatLng location;
    }

    private static class LatLng {

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;
    }
}
