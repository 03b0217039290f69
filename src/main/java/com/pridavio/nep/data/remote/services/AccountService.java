/*
 * Declares the account endpoints as a Retrofit interface whose calls return RxJava streams: token
 * login, sign-in, registration, looking up organizations for a user, and password recovery. Calls
 * returning Response<Void> carry no body, so callers judge success by the status code on the
 * Response rather than by an error signal.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.LoginUser;
import com.pridavio.nep.data.remote.model.LoginUserBindingModel;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.remote.model.TokenResponseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    @POST("api/Account")
    Observable<TokenResponseModel> logIn(@Body LoginUserBindingModel loginModel);

    @Headers("Content-Type: application/json")
    @POST("api/Account/Signin")
    Observable<LoginResponse> userSignIn(@Body LoginUser user);

    @POST("api/Account/Register")
    Observable<Response<Void>> register(@Body RegisterBindingModel registerModel);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths around it.
     */
    @GET("/api/Account/GetAllApplicationsByUserNameOrEmail")
    Observable<List<OrganizationResponse>> getOrganizationsByEmailService(
            @Query("userNameOrEmail") String email
    );

    @GET("api/Account/ForgotPassword?")
    Observable<Response<Void>> forgotPassword(
            @Query("applicationId") int applicationId,
            @Query("userName") String email
    );

    /**
     * userName, code and newPassword all travel in the query string, URL-encoded by Retrofit.
     */
    @GET("api/Account/ResetPassword?")
    Observable<Response<Void>> resetPassword(
            @Query("userName") String userName,
            @Query("code") String code,
            @Query("newPassword") String password
    );

    @POST("api/Account/ResetPasswordFromMobileApp")
    Observable<Response<Void>> resetPasswordFromMobileApp(
            @Body ChangePasswordModel changePasswordModel
    );
}
