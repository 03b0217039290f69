/*
 * Plain holder for a picked place: the address parts as text, plus latitude and longitude, read
 * and written only through getters and setters. It has no Gson annotations;
 * NepGoogleGeocode.toNepLocation creates it and fills it from one geocode result.
 */
package com.pridavio.nep.models;

import java.io.Serializable;

/**
 * A picked place with its address parts and coordinates, made by NepGoogleGeocode.toNepLocation.
 * Serializable because it travels back in the picker's result Intent.
 */
public class NepLocation implements Serializable {

    private String title;
    private String streetNumber;
    private String street;
    private String city;
    /**
     * Holds the short form of the state, e.g. "CA", because toNepLocation copies the component's
     * short name here and the long name everywhere else.
     */
    private String state;
    private String zipcode;
    /**
     * Both coordinates default to 0, so a place whose reply had no geometry reads as 0,0, and
     * callers cannot tell that apart from a real point at 0,0.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
