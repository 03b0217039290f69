/*
 * Pairs a NepSystemUser with a list of NepApplicationProfileField, bound to the JSON keys
 * ApplicationUser and UnsavedApplicationUserProfiles.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.models.NepApplicationProfileField;

import java.io.Serializable;
import java.util.List;

public class ApplicationUserData implements Serializable {

    @SerializedName("ApplicationUser")
    private NepSystemUser applicationUser;

    @SerializedName("UnsavedApplicationUserProfiles")
    private List<NepApplicationProfileField> unsavedProfileFields;

    /**
     * A no-argument constructor Gson can use when decoding; both fields stay null until the JSON
     * or a setter fills them.
     */
    public ApplicationUserData() {
    }

    /**
     * Sets only the user; the profile field list stays null until setUnsavedProfileFields is
     * called.
     */
    public ApplicationUserData(NepSystemUser applicationUser) {
        this.applicationUser = applicationUser;
    }

    public NepSystemUser getApplicationUser() {
        return applicationUser;
    }

    public void setApplicationUser(NepSystemUser applicationUser) {
        this.applicationUser = applicationUser;
    }

    public List<NepApplicationProfileField> getUnsavedProfileFields() {
        return unsavedProfileFields;
    }

    public void setUnsavedProfileFields(List<NepApplicationProfileField> unsavedProfileFields) {
        this.unsavedProfileFields = unsavedProfileFields;
    }
}
