/*
 * Read-only Gson model: its fields come only from JSON, and there are no setters. Key and secret
 * carry the same names as the ApplicationKey and ApplicationSecret headers that RequestInterceptor
 * sends, and as the matching NEPAppState fields.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * One application (organization) a user name or email belongs to.
 */
public class OrganizationResponse {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("ApplicationName")
    private String applicationName;

    @SerializedName("ApplicationKey")
    private String applicationKey;

    @SerializedName("ApplicationSecret")
    private String applicationSecret;

    public OrganizationResponse() {
    }

    public int getApplicationId() {
        return applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }
}
