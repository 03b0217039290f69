/*
 * Declares Retrofit endpoints for applications: listing them for a user, fetching one by id with
 * or without its link tree, reading when its settings last changed, and registering or cleaning up
 * device notification data. Some calls return Single and others Observable, and application ids
 * are int in some methods and long in others.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.Application;
import com.pridavio.nep.data.remote.model.ApplicationUserDeviceResponse;
import com.pridavio.nep.data.remote.model.SettingsLastChangedAtViewModel;
import com.pridavio.nep.models.NepDeviceTokenRegister;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApplicationsService {
    @GET("api/Applications/GetApplicationsByUserId?")
    Observable<List<Application>> getApplicationsByUserId(@Query("userId") String userId);

    /**
     * The v2 segment is fixed in this path, whereas cleanUpPlatformAndTopicForApplication takes
     * its version from the caller.
     */
    @POST("api/v2/Notifications/RegisterApplicationUserDevice")
    Single<ApplicationUserDeviceResponse> registerApplicationUserDeviceObservable(@Body NepDeviceTokenRegister deviceRegistrationData);

    /**
     * The restApiVersion argument replaces {version}; because of the leading slash the path
     * resolves from the host root and ignores any path part of the base URL.
     */
    @POST("/api/{version}/Notifications/CleanUpPlatformAndTopicForApplication")
    Observable<SettingsLastChangedAtViewModel> cleanUpPlatformAndTopicForApplication(@Query("id") int id, @Path("version") String restApiVersion);

    @GET("api/Applications/GetApplicationSettingsLastChangedAtByApplicationId?")
    Observable<SettingsLastChangedAtViewModel> getApplicationSettingsLastChangedAtByApplicationId(@Query("applicationId") int applicationId);

    @GET("api/Applications/GetApplicationDTOById?")
    Observable<NepApplicationData> getApplicationById(@Query("id") long applicationId);

    @GET("api/Applications/GetApplicationDTOsByUserId")
    Observable<List<NepApplicationData>> getApplicationDTOsByUserId(@Query("userId") String userId);

    @GET("api/Applications/GetApplicationDTOWithLinkTreeById?")
    Single<NepApplicationData> getApplicationByIdWithLinkTree(@Query("id") long applicationId, @Query("newVersion") boolean newVersion);

}
