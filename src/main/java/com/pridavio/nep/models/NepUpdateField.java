/*
 * One field update for Gson, pairing an application profile field id with a string value under the
 * JSON keys ApplicationProfileFieldId and Value.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

public class NepUpdateField
{
    @SerializedName("ApplicationProfileFieldId")
    private long applicationProfileFieldId;

    /**
     * Stays null until set; by default Gson leaves null fields out when serialising.
     */
    @SerializedName("Value")
    private String value;

    public NepUpdateField()
    {

    }

    // region Getters & Setters
    public long getApplicationProfileFieldId()
    {
        return this.applicationProfileFieldId;
    }

    public void setApplicationProfileFieldId(long applicationProfileFieldId)
    {
        this.applicationProfileFieldId = applicationProfileFieldId;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
    // endregion
}
