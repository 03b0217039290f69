/*
 * Carries the RegistrantId, ApplicationId and UserId values that Gson writes to JSON; it has only
 * setters because serialization reads the fields directly. Unset int ids serialize as 0, and a
 * null userId is left out, since Gson omits null fields by default.
 */
package com.pridavio.nep.data.remote.model.sponsors;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SponsorsMarkFavoritesModel implements Serializable {

    @SerializedName("RegistrantId")
    private int registrantId;

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setRegistrantId(int registrantId) {
        this.registrantId = registrantId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
