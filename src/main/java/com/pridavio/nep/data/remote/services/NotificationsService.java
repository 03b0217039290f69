/*
 * Declares the notification endpoints: unread count, paged listings filtered by type, category or
 * excluded type, single lookup, marking as read, category listing, email creation and group
 * broadcasts. The listing calls share the userId, applicationId, page and pageSize query set and
 * differ in the extra filter value they add. Some paths sit under api/v2. Calls typed Single emit
 * one value or one error, and the Observables emit one parsed body per subscription.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.models.NepGenericValue;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Notifications and Emails
 */

public interface NotificationsService {

    /**
     * The count comes wrapped in a NepGenericValue rather than as a bare number, so callers read
     * it out of that model.
     */
    @GET("api/Notifications/GetUnreadNotificationsCountForUser?")
    Observable<NepGenericValue> getUnreadNotificationsCount(
            // User Id
            @Query("userId") String userId,
            // Application Id
            @Query("applicationId") int applicationId);

    /**
     * Here the notification type is a String, while the excluded-type call takes an int; Retrofit
     * writes either as plain text in the query, and a null String leaves the filter out entirely.
     */
    @GET("api/Notifications/GetNotificationDTOsForUserByNotificationType?")
    Observable<List<NepNotification>> getNotificationsForUserByNotificationType(
            // user Id
            @Query("userId") String userId,
            // Application Id
            @Query("applicationId") int applicationId,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize,
            // Notification Type Id
            @Query("notificationType") String notificationType);

    /**
     * The boolean goes out as true or false text; unlike the filtered listings, this call narrows
     * the results by that flag rather than by a type or category.
     */
    @GET("api/v2/Notifications/GetNotificationDTOsForUser?")
    Observable<List<NepNotification>> getNotificationsForUser(
            // user Id
            @Query("userId") String userId,
            // Application Id
            @Query("applicationId") int applicationId,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize,
            // Normal Notifications Only
            @Query("normalNotificationsOnly") boolean normalNotificationsOnly);

    @GET("api/v2/Notifications/GetNotificationDTOById?")
    Observable<NepNotification> getNotificationById(
            @Query("notificationId") int notificationId,
            @Query("userId") String userId
    );

    @GET("api/Notifications/GetNotificationDTOsForUserByNotificationCategoryId")
    Observable<List<NepNotification>> getNotificationsForUserByNotificationCategoryId(
            // user Id
            @Query("userId") String userId,
            // Application Id
            @Query("applicationId") int applicationId,
            // Notification Category Id
            @Query("categoryId") int categoryId,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize);

    @GET("api/Notifications/GetNotificationDTOsForUserByExcludedNotificationType?")
    Observable<List<NepNotification>> getNotificationsForUserByExcludedNotificationType(
            // user Id
            @Query("userId") String userId,
            // Application Id
            @Query("applicationId") int applicationId,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize,
            // Notification exclude Type Id
            @Query("notificationType") int notificationType);

    @POST("api/Notifications/CreateEmail")
    Observable<Response<Void>> createEmail(@Body NepEmail body);

    /**
     * A POST with three query values and no body; the Response wrapper reports the outcome through
     * its status code.
     */
    @POST("api/Notifications/MarkNotificationRead?")
    Observable<Response<Void>> markNotificationAsRead(
            @Query("userId") String userId,
            @Query("applicationId") int applicationId,
            @Query("notificationId") int notificationId);

    @GET("api/NotificationCategories/GetNotificationCategoryDTOsByApplicationId?")
    Single<List<NotificationCategory>> getNotificationCategories(
            @Query("applicationId") int applicationId);

    /**
     * Two overloads post to the same broadcast endpoint and differ only in body type, so the
     * compile-time type of the argument decides which model is serialized.
     */
    @POST("api/v2/Notifications/CreateApplicationUserGroupBroadcastNotification?")
    Single<CreateNotificationResponse> createUserGroupNotification(
            @Body NepNotificationRequestByType body);

    @POST("api/v2/Notifications/CreateApplicationUserGroupBroadcastNotification?")
    Single<CreateNotificationResponse> createUserGroupNotification(
            @Body NotificationRequest body);

}
