/*
 * A login result pairing the signed-in NepSystemUser with a TokenResponseModel, read by Gson from
 * ApplicationUser and LoginResponse.
 */
package com.pridavio.nep.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    public LoginResponse() {
    }

    @SerializedName("ApplicationUser")
    private NepSystemUser applicationUser;

    /**
     * The nested key shares the class's own name, LoginResponse, but holds a TokenResponseModel;
     * getLoginResponse returns that model, not this object.
     */
    @SerializedName("LoginResponse")
    private TokenResponseModel loginResponse;

    public NepSystemUser getApplicationUser() {
        return applicationUser;
    }

    public void setApplicationUser(NepSystemUser applicationUser) {
        this.applicationUser = applicationUser;
    }

    public TokenResponseModel getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(TokenResponseModel loginResponse) {
        this.loginResponse = loginResponse;
    }
}
