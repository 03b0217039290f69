/*
 * Carries one user profile field for Gson: its ids, a string value, a nested
 * NepApplicationProfileField and an integer permission, each under its capitalised JSON key. The
 * primitive ids and permission default to 0 when their key is absent, while the strings and the
 * nested object stay null.
 */
package com.pridavio.nep.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the nested NepApplicationProfileField field is not transient, Java serialisation of an
 * instance also needs that object to be serialisable.
 */
public class NepUserProfileField implements Serializable
{
    @SerializedName("Id")
    private long id;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("ApplicationId")
    private long applicationId;

    @SerializedName("ProfileFieldId")
    private long profileFieldId;

    /**
     * Uses the same JSON key as NepUpdateField, so this id and the value below can be copied into
     * one of those objects.
     */
    @SerializedName("ApplicationProfileFieldId")
    private long applicationProfileFieldId;

    @SerializedName("Value")
    private String value;

    @SerializedName("ApplicationProfileField")
    private NepApplicationProfileField applicationProfileField;

    /**
     * Kept as a raw int; its meaning is not checked here.
     */
    @SerializedName("Permission")
    private int permission;

    public NepUserProfileField()
    {
        // Default Constructor
    }

    // region Getters & Setters
    public long getId()
    {
        return this.id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public long getApplicationId()
    {
        return this.applicationId;
    }

    public void setApplicationId(long applicationId)
    {
        this.applicationId = applicationId;
    }

    public long getProfileFieldId()
    {
        return this.profileFieldId;
    }

    public void setProfileFieldId(long profileFieldId)
    {
        this.profileFieldId = profileFieldId;
    }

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

    public NepApplicationProfileField getApplicationProfileField()
    {
        return this.applicationProfileField;
    }

    public void setApplicationProfileField(NepApplicationProfileField applicationProfileField)
    {
        this.applicationProfileField = applicationProfileField;
    }

    public int getPermission()
    {
        return this.permission;
    }

    public void setPermission(int permission)
    {
        this.permission = permission;
    }
    // endregion
}
