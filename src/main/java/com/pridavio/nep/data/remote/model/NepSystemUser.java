package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.utils.UserRoles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An application user. It is an ITEM row of the sectioned member list and travels in Intents,
 * so it is Serializable (not Parcelable).
 */
public class NepSystemUser implements Section, Serializable {

    @SerializedName("ApplicationId")
    private int applicationId;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("IsAdmin")
    private boolean admin;

    /**
     * Role id as in UserRoles (0 admin, 1 contributor, 2 user, 3 user manager). -1 (NONE) when
     * the key is absent, so a missing role never reads as admin.
     */
    @SerializedName("ApplicationRole")
    private int applicationRole = -1;

    @SerializedName("Email")
    private String email;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("Title")
    private String title;

    @SerializedName("SortOrder")
    private int sortOrder;

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("HidePhoneNumber")
    private boolean hidePhoneNumber;

    @SerializedName("HideFromMemberDirectory")
    private boolean hideFromMemberDirectory;

    @SerializedName("IsBlocked")
    private boolean blocked;

    @SerializedName("ApplicationUserGroups")
    private List<NepApplicationUserGroup> userGroups;

    public int getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getApplicationRole() {
        return applicationRole;
    }

    /**
     * The role as the session keeps it; null for an id UserRoles does not know.
     */
    public UserRoles getUserRole() {
        return UserRoles.valueOf(applicationRole);
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * First and last name joined by a space; a missing part is left out, so a user with neither
     * gives "".
     */
    public String getFullName() {
        String first = firstName != null ? firstName.trim() : "";
        String last = lastName != null ? lastName.trim() : "";
        if (first.isEmpty() || last.isEmpty()) {
            return first + last;
        }
        return first + " " + last;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public boolean isHideFromMemberDirectory() {
        return hideFromMemberDirectory;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Never null: the member filter iterates it directly.
     */
    public List<NepApplicationUserGroup> getUserGroups() {
        if (userGroups == null) {
            userGroups = new ArrayList<>();
        }
        return userGroups;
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
