/*
 * Holds one sponsor record as Gson reads it from JSON: contact and business details, category
 * flags, approval state and favorite state. Most String getters replace null with an empty string,
 * while getLogoUrl and the getters of the unannotated fields return values as stored. The fields
 * title, url, phone, location, sponsorType, isFavorite and sponsoredEventName carry no
 * SerializedName and are set through their setters. Under Gson's default naming they could also be
 * filled from keys spelled like the fields.
 */
package com.pridavio.nep.data.remote.model.sponsors;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NepSponsorsPlatinumGold implements Serializable {

    /**
     * Uses the same key as SponsorsMarkFavoritesModel and is exposed through getRegistrantId.
     */
    @SerializedName("RegistrantId")
    private int registrantId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("FullName")
    private String fullName;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("PostalCode")
    private String postalCode;

    @SerializedName("Active")
    private boolean active;

    @SerializedName("IsRecommended")
    private boolean recommended;

    /**
     * Kept as the raw number the server sends; this class gives its values no meaning.
     */
    @SerializedName("SponsorshipPackage")
    private int sponsorshipPackage;

    @SerializedName("Details")
    private String details;

    @SerializedName("SponsoredEvent")
    private String sponsoredEvent;

    @SerializedName("Events")
    private String events;

    @SerializedName("OrganizationName")
    private String organizationName;

    @SerializedName("CompanyWebsiteUrl")
    private String companyWebsiteUrl;

    @SerializedName("BusinessPhoneNumber")
    private String businessPhoneNumber;

    @SerializedName("BusinessLocation")
    private String businessLocation;

    @SerializedName("BusinessLocationSecondLine")
    private String businessLocationSecondLine;

    @SerializedName("BusinessCity")
    private String businessCity;

    @SerializedName("BusinessState")
    private String businessState;

    @SerializedName("BusinessPostalCode")
    private String businessPostalCode;

    /**
     * Each category flag is independent, so several can be true at once, and a key absent from the
     * JSON leaves the flag false.
     */
    @SerializedName("CategoryFood")
    private boolean categoryFood;

    @SerializedName("CategoryEquipment")
    private boolean categoryEquipment;

    @SerializedName("CategoryClothing")
    private boolean categoryClothing;

    @SerializedName("CategoryAdvertising")
    private boolean categoryAdvertising;

    @SerializedName("CategoryOffice")
    private boolean categoryOffice;

    @SerializedName("CategoryOther")
    private boolean categoryOther;

    @SerializedName("LogoUrl")
    private String logoUrl;

    @SerializedName("OrganizationApproved")
    private boolean organizationApproved;

    /**
     * Server-reported favorite state; setFavoredByCurrentUser lets the client change it locally
     * without touching isFavorite.
     */
    @SerializedName("FavoredByCurrentUser")
    private boolean favoredByCurrentUser;

    private String title;

    private String url;

    private String phone;

    private String location;

    private int sponsorType;

    /**
     * A second favorite flag that starts false and is read by getFavorite; nothing in this class
     * keeps it in step with favoredByCurrentUser.
     */
    private boolean isFavorite = false;

    private String sponsoredEventName;

    public int getRegistrantId() {
        return registrantId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public int getSponsorshipPackage() {
        return sponsorshipPackage;
    }

    /**
     * Like most String getters here, returns an empty string for null, so callers can compare or
     * concatenate without a null check.
     */
    public String getDetails() {
        return details == null ? "" : details;
    }

    public String getSponsoredEvent() {
        return sponsoredEvent == null ? "" : sponsoredEvent;
    }

    public String getEvents() {
        return events == null ? "" : events;
    }

    public String getOrganizationName() {
        return organizationName == null ? "" : organizationName;
    }

    public String getCompanyWebsiteUrl() {
        return companyWebsiteUrl == null ? "" : companyWebsiteUrl;
    }

    /**
     * Returns the field as stored, so unlike the neighbouring String getters it gives null when
     * the JSON has no LogoUrl.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBusinessPhoneNumber() {
        return businessPhoneNumber == null ? "" : businessPhoneNumber;
    }

    public String getBusinessLocation() {
        return businessLocation == null ? "" : businessLocation;
    }

    /**
     * The second address line is also empty rather than null when missing, so joining
     * getBusinessLocation() + " " + getBusinessLocationSecondLine() yields "Main St " and never
     * the text "null".
     */
    public String getBusinessLocationSecondLine() {
        return businessLocationSecondLine == null ? "" : businessLocationSecondLine;
    }

    public String getBusinessCity() {
        return businessCity == null ? "" : businessCity;
    }

    public String getBusinessState() {
        return businessState == null ? "" : businessState;
    }

    public String getBusinessPostalCode() {
        return businessPostalCode == null ? "" : businessPostalCode;
    }

    public boolean isCategoryFood() {
        return categoryFood;
    }

    public boolean isCategoryEquipment() {
        return categoryEquipment;
    }

    public boolean isCategoryClothing() {
        return categoryClothing;
    }

    public boolean isCategoryAdvertising() {
        return categoryAdvertising;
    }

    public boolean isCategoryOffice() {
        return categoryOffice;
    }

    public boolean isCategoryOther() {
        return categoryOther;
    }

    public boolean isFavoredByCurrentUser() {
        return favoredByCurrentUser;
    }

    public void setFavoredByCurrentUser(boolean favoredByCurrentUser) {
        this.favoredByCurrentUser = favoredByCurrentUser;
    }

    /**
     * Returns the stored value, which stays null until setTitle runs or a matching key is parsed.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsoredEventName() {
        return sponsoredEventName;
    }

    public void setSponsoredEventName(String sponsoredEventName) {
        this.sponsoredEventName = sponsoredEventName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Holds whatever number the caller assigns; this class does not compare it with
     * sponsorshipPackage.
     */
    public int getSponsorType() {
        return sponsorType;
    }

    public void setSponsorType(int sponsorType) {
        this.sponsorType = sponsorType;
    }

    public boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Overwrites the parsed Details value; getDetails still maps a null stored here to an empty
     * string.
     */
    public void setDetails(String details) {
        this.details = details;
    }

}
