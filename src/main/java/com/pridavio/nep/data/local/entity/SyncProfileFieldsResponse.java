package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the profile field sync. A missing Success key reads as false.
 */
public class SyncProfileFieldsResponse {

    @SerializedName("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
