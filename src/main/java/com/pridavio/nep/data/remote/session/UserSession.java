/*
 * Keeps the current user's session as plain mutable fields that are read and written through
 * getters and setters, and clearSession puts every field back into an empty state. No method
 * validates or synchronizes anything, so code that shares one instance must order its own writes
 * and reads.
 */
package com.pridavio.nep.data.remote.session;

import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.utils.UserRoles;

public class UserSession {

    private int applicationId;
    private String userId;
    private long tokenExpiration;
    private boolean isAdmin;
    private ApplicationUserData applicationUserData;
    private UserRoles userRole;

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(long tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Requires setApplicationUserData to have stored a non-null value first; on a fresh instance
     * or after clearSession, this dereference throws NullPointerException.
     */
    public NepSystemUser getCurrentUser() {
        return applicationUserData.getApplicationUser();
    }

    public ApplicationUserData getApplicationUserData() {
        return applicationUserData;
    }

    public void setApplicationUserData(ApplicationUserData applicationUserData) {
        this.applicationUserData = applicationUserData;
    }

    public UserRoles getUserRole() {
        return userRole;
    }

    public void setUserRole(UserRoles userRole) {
        this.userRole = userRole;
    }

    /**
     * Cleared values differ from a new instance's defaults: the application id and expiration
     * become -1 rather than 0, and the role becomes NONE rather than null. A check written against
     * one state may not match the other.
     */
    public void clearSession() {
        this.applicationId = -1;
        this.userId = null;
        this.tokenExpiration = -1;
        this.isAdmin = false;
        this.applicationUserData = null;
        this.userRole = UserRoles.NONE;
    }
}
