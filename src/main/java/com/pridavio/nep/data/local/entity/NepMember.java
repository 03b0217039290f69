package com.pridavio.nep.data.local.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A board of directors member as listed by the server. It is an ITEM row of the sectioned
 * member list.
 */
public class NepMember implements Section {

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Title")
    private String title;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("Email")
    private String email;

    @SerializedName("SortOrder")
    private int sortOrder;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public int type() {
        return ITEM;
    }

    /**
     * No caller records header positions, so every row reports the first one.
     */
    @Override
    public int sectionPosition() {
        return 0;
    }
}
