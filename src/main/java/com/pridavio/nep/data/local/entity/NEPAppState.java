/*
 * Mutable bean of the signed-in session and its application: token and expiry, temporary-password
 * flag, user id, admin flag and role, and the application's id, key, secret and logo. Each field
 * is written through its own setter, and no setter changes any other field.
 */
package com.pridavio.nep.data.local.entity;

/**
 * The single stored login state row (id 1). A plain class: the Realm stand-in keeps the object
 * itself and matches queries against the field named {@code id}.
 */
public class NEPAppState {

    private long id;

    private String accessToken;

    /**
     * Absolute expiry in epoch milliseconds.
     */
    private long tokenExpirationUTC;

    private boolean tempPassword;

    /**
     * Stays 0 until set, as the int default.
     */
    private int applicationId;

    private String userId;

    /**
     * Kept apart from userRole; setting one does not change the other.
     */
    private boolean admin;

    /**
     * Role id as in NepSystemUser.getApplicationRole(), read back through UserRoles.valueOf(int).
     * -1 (UserRoles.NONE) until set.
     */
    private int userRole = -1;

    /**
     * Key and secret share their names with the ApplicationKey and ApplicationSecret headers that
     * RequestInterceptor adds.
     */
    private String applicationKey;

    private String applicationSecret;

    private String appLogo;

    /**
     * Leaves every field at its Java default except userRole, which starts at -1.
     */
    public NEPAppState() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Takes the absolute time, e.g. a sign-in at 1,000,000 ms with a 3,600,000 ms lifetime stores
     * 4,600,000.
     */
    public void setTokenExpirationUTC(long tokenExpirationUTC) {
        this.tokenExpirationUTC = tokenExpirationUTC;
    }

    public boolean isTempPassword() {
        return tempPassword;
    }

    public void setTempPassword(boolean tempPassword) {
        this.tempPassword = tempPassword;
    }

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

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getUserRole() {
        return userRole;
    }

    /**
     * Stores the id unchecked; an id UserRoles does not know reads back as null through
     * UserRoles.valueOf.
     */
    public void setUserRole(int userRole) {
        this.userRole = userRole;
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

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
