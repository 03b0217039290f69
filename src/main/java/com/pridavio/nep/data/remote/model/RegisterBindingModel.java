/*
 * Mutable sign-up body with one setter per field, written by Gson under the annotated keys.
 * Nothing here checks that password and confirmPassword match or that any field is set; an unset
 * string stays null and applicationId stays 0.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request body. Gender goes out as its constant name.
 */
public class RegisterBindingModel {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Email")
    private String email;

    /**
     * Password and ConfirmPassword both go out as plain JSON string fields of this body.
     */
    @SerializedName("Password")
    private String password;

    @SerializedName("ConfirmPassword")
    private String confirmPassword;

    @SerializedName("Gender")
    private Gender gender;

    /**
     * Kept as a string, so its format is whatever the caller passes in.
     */
    @SerializedName("BirthDate")
    private String birthDate;

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    /**
     * Starts with every field unset.
     */
    public RegisterBindingModel() {
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
