/*
 * Carries one application's settings as Gson decodes them: identity, base URL, key and secret
 * strings, per-platform package names, a settings change stamp and two flags. Unlike the local
 * entity classes, it does not implement Serializable, so it cannot go through Java serialization
 * as is.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class Application {

    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("WebsiteBaseUrl")
    private String websiteBaseUrl;

    @SerializedName("ApplicationKey")
    private String applicationKey;

    /**
     * Stored and returned exactly as received; the class applies no masking or encoding to it.
     */
    @SerializedName("ApplicationSecret")
    private String applicationSecret;

    @SerializedName("JoomlaApiToken")
    private String joomlaApiToken;

    /**
     * The JSON key starts with IOS while the field starts with iOS; Gson matches by the
     * annotation, so the field's case is free to differ.
     */
    @SerializedName("IOSPackageName")
    private String iOSPackageName;

    @SerializedName("AndroidPackageName")
    private String androidPackageName;

    /**
     * Kept as the raw string from the JSON and never parsed here, matching the String held by
     * SettingsLastChangedAtViewModel.
     */
    @SerializedName("SettingsLastChangedAt")
    private String settingsLastChangedAt;

    /**
     * Both flags are primitives, so a response missing Archived or RequireAuthentication decodes
     * them as false.
     */
    @SerializedName("Archived")
    private boolean archived;

    @SerializedName("RequireAuthentication")
    private boolean requireAuthentication;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsiteBaseUrl() {
        return websiteBaseUrl;
    }

    public void setWebsiteBaseUrl(String websiteBaseUrl) {
        this.websiteBaseUrl = websiteBaseUrl;
    }

    public String getJoomlaApiToken() {
        return joomlaApiToken;
    }

    public void setJoomlaApiToken(String joomlaApiToken) {
        this.joomlaApiToken = joomlaApiToken;
    }

    public String getSettingsLastChangedAt() {
        return settingsLastChangedAt;
    }

    public void setSettingsLastChangedAt(String settingsLastChangedAt) {
        this.settingsLastChangedAt = settingsLastChangedAt;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }

    public void setApplicationSecret(String applicationSecret) {
        this.applicationSecret = applicationSecret;
    }

    /**
     * Accessor names follow the field name iOSPackageName, giving getiOSPackageName and
     * setiOSPackageName rather than getIOSPackageName.
     */
    public String getiOSPackageName() {
        return iOSPackageName;
    }

    public void setiOSPackageName(String iOSPackageName) {
        this.iOSPackageName = iOSPackageName;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public void setAndroidPackageName(String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public boolean isRequireAuthentication() {
        return requireAuthentication;
    }

    public void setRequireAuthentication(boolean requireAuthentication) {
        this.requireAuthentication = requireAuthentication;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
