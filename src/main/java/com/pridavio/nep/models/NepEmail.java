/*
 * Request body for a contact email: the sender's address and display name, the subject, the
 * message and the application id. Each value is set one by one and serialized by Gson under the
 * annotated keys.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for sending a contact email.
 */
public class NepEmail {

    @SerializedName("FromEmailAddress")
    private String fromEmailAddress;

    @SerializedName("FromDisplayName")
    private String fromDisplayName;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("Message")
    private String message;

    /**
     * An int, so an id that is never set goes out as 0 instead of being omitted, unlike the text
     * fields.
     */
    @SerializedName("ApplicationId")
    private int applicationId;

    public NepEmail() {
    }

    public void setFromEmailAddress(String fromEmailAddress) {
        this.fromEmailAddress = fromEmailAddress;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
}
