/*
 * Wraps the single SettingsLastChangedAt string; the field is public, so code can change it
 * without going through the setter.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class SettingsLastChangedAtViewModel {

    @SerializedName("SettingsLastChangedAt")
    public String settingsLastChangedAt;

    public String getSettingsLastChangedAt() {
        return settingsLastChangedAt;
    }

    public void setSettingsLastChangedAt(String settingsLastChangedAt) {
        this.settingsLastChangedAt = settingsLastChangedAt;
    }
}
