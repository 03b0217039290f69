package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.models.NepLink;

import java.util.List;

/**
 * The application with its settings, user groups and link tree. Each list is null when its key
 * is absent.
 */
public class NepApplicationData {

    @SerializedName("ApplicationSettings")
    private List<NepApplicationSetting> applicationSettings;

    @SerializedName("ApplicationUserGroups")
    private List<NepApplicationUserGroup> applicationUserGroups;

    /**
     * Gson fills an ArrayList, which callers change in place.
     */
    @SerializedName("Links")
    private List<NepLink> links;

    @SerializedName("RequireAuthentication")
    private boolean requireAuthentication;

    public List<NepApplicationSetting> getApplicationSettings() {
        return applicationSettings;
    }

    public List<NepApplicationUserGroup> getApplicationUserGroups() {
        return applicationUserGroups;
    }

    public List<NepLink> getLinks() {
        return links;
    }

    public boolean isRequireAuthentication() {
        return requireAuthentication;
    }
}
