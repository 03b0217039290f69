/*
 * Declares the application user endpoints: profile field reads, updates and sync, profile updates
 * by the user or by an admin, user listings, sign-out with a device token, and push notification
 * category settings. Profile updates send a NepSystemUser as the request body and get a
 * NepSystemUser back, while field updates return only a Response. The push settings and sync calls
 * use Single, which emits one value or one error.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.NepUserProfileField;
import com.pridavio.nep.models.PushNotificationSettingsModel;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API Endpoint for System Users
 */

public interface SystemUsersService {

    @GET("api/ProfileFields/GetApplicationUserProfileFieldDTOsByUserId?")
    Observable<List<NepUserProfileField>> getUserProfileFields(
            @Query("applicationId") int applicationId, @Query("userId") String userId);

    /**
     * No body is returned, so the Response status is the only sign that the field list was
     * accepted.
     */
    @POST("api/ProfileFields/UpdateApplicationUserProfileFields")
    Observable<Response<Void>> updateApplicationUserProfileFields(
            @Body NepUpdatesFieldList body);

    @POST("api/ApplicationUsers/UpdateApplicationUserProfile")
    Observable<NepSystemUser> updateApplicationUserProfile(@Body NepSystemUser nepProfile);

    /**
     * Takes the same body type as the plain profile update but calls a separate admin endpoint, so
     * the choice of method decides which server route handles the request.
     */
    @POST("api/ApplicationUsers/UpdateApplicationUserProfileAdminRequest")
    Observable<NepSystemUser> updateApplicationUserProfileAsAdmin(
            @Body NepSystemUser nepProfileRequest);

    @GET("api/ApplicationUsers/GetApplicationUserDTOsByApplicationId?")
    Observable<List<NepSystemUser>> getSystemUsers(@Query("applicationId") int applicationId);

    @GET("api/ApplicationUsers/GetBoardOfDirectorsUsersByApplicationId?")
    Observable<List<NepMember>> getBoardOfDirectorsUsersByApplicationUsers(
            @Query("applicationId") int applicationId);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths elsewhere here.
     */
    @POST("/api/Account/Signout")
    Observable<Response<Void>> userSignOut(@Body NepDeviceTokenRegister nepDeviceToken);

    @GET("api/ApplicationUsers/GetApplicationUserNotificationCategory")
    Single<List<NepApplicationUserNotificationCategory>> getPushNotificationSettings(
            @Query("applicationId") int applicationId,
            @Query("userId") String userId
    );

    @POST("api/ApplicationUsers/ToggleApplicationUserNotificationCategory")
    Single<NepApplicationUserSettings> togglePushNotificationForCategory(@Body PushNotificationSettingsModel notificationSettings);

    @GET("api/v2/ApplicationUsers/GetApplicationUserDTOByUserIdAndApplicationId?")
    Single<ApplicationUserData> getSystemUser(@Query("applicationId") int applicationId,
                                              @Query("userId") String userId);

    @GET("api/ApplicationUsers/GetApplicationUserSettingDTOsByUserId")
    Single<NepApplicationUserSettings> getApplicationUserSettings(
            @Query("applicationId") int applicationId,
            @Query("userId") String userId);

    /**
     * Sends the SyncProfileFields entity as the body and receives a SyncProfileFieldsResponse,
     * both taken from the local entity package rather than the remote models.
     */
    @POST("api/v2/ProfileFields/SyncApplicationUserProfileFields")
    Single<SyncProfileFieldsResponse> syncUpdateProfileFields(@Body SyncProfileFields profileFields);
}
