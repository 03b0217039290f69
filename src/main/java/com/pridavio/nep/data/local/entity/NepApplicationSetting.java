package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One name/value setting of the application, e.g. {"Name": "PrimaryBackgroundColor",
 * "Value": "#123456"}. Stored as is by the Realm stand-in; names are matched case-insensitively
 * by ApplicationSettingsHelper.
 */
public class NepApplicationSetting {

    @SerializedName("Name")
    private String settingName;

    @SerializedName("Value")
    private String settingValue;

    public String getSettingName() {
        return settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }
}
