/*
 * Fronts the notifications service for one user within one application. It covers paged
 * notification lists (all or normal only, by type, excluding a type, by category), a single
 * notification by id, marking read, the unread count, the category list, group notification
 * creation and email sending. Every method calls the service, subscribes on a new thread, observes
 * on the Android main thread and passes the result on, so callers get UI-thread callbacks. Group
 * notification creation and the category list return Single, and the rest return Observable.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.remote.services.NotificationsService;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.models.NepGenericValue;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class NotificationsRepository {

    private final LocalRealmDatabase db;
    private final NotificationsService notificationsService;

    @Inject
    NotificationsRepository(LocalRealmDatabase db, NotificationsService notificationsService) {
        this.db = db;
        this.notificationsService = notificationsService;
    }

    public Observable<List<NepNotification>> getNotificationsForUserData(String userId, int applicationId, int pageIndex, int pageSize, boolean normalNotificationsOnly) {
        // pageIndex and pageSize are forwarded unchanged, so whether paging starts at zero or one,
        // and what limits apply, depend on the service. normalNotificationsOnly is sent as-is as a
        // filter flag.
        return notificationsService.getNotificationsForUser(userId, applicationId, pageIndex, pageSize, normalNotificationsOnly)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(notifications -> notifications);
    }

    public Observable<Response<Void>> markNotificationAsReadData(String userId, int applicationId, int notificationId) {
        // Emits the raw Response<Void>, so the caller must check the status itself; there is no
        // body to map.
        return notificationsService.markNotificationAsRead(userId, applicationId, notificationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(readResponse -> readResponse);
    }

    public Observable<NepGenericValue> getUnreadNotificationsCountData(String userId,  int applicationId) {
        // The count arrives wrapped in a NepGenericValue rather than as a plain number.
        return notificationsService.getUnreadNotificationsCount(userId, applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(countValue -> countValue);
    }

    public Observable<List<NepNotification>> getNotificationsForUserByNotificationTypeData(
            String userId,
            int applicationId,
            int pageIndex,
            int pageSize,
            String notificationType) {

        // The type filter is a String here, whereas the excluded-type variant below takes an int.
        return notificationsService.getNotificationsForUserByNotificationType(userId, applicationId, pageIndex, pageSize, notificationType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<List<NepNotification>> getNotificationsForUserByExcludedNotificationTypeData(
            String userId,
            int applicationId,
            int pageIndex,
            int pageSize,
            int excludedNotificationType) {

        return notificationsService.getNotificationsForUserByExcludedNotificationType(userId, applicationId, pageIndex, pageSize, excludedNotificationType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<List<NepNotification>> getNotificationsForUserByNotificationCategoryId(
            String userId,
            int applicationId,
            int notificationCategoryId,
            int pageIndex,
            int pageSize) {

        // The argument order differs from the other paged calls, because the category id comes
        // before pageIndex and pageSize. Since all three are ints, a swapped call still compiles.
        // For example, a caller meaning page 0, size 20, category 5 who writes (uid, app, 0, 20,
        // 5) actually asks for category 0, page 20, size 5.
        return notificationsService.getNotificationsForUserByNotificationCategoryId(userId, applicationId, notificationCategoryId, pageIndex, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<NepNotification> getNotificationByIdData(int notificationId, String userId) {
        // The notification id comes before the userId here, the reverse of the other methods,
        // where userId leads.
        return notificationsService.getNotificationById(notificationId, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(notification -> notification);
    }

    public Single<CreateNotificationResponse> createUserGroupNotificationData(NotificationRequest notificationRequest) {
        // Because this returns a Single, it emits exactly one response or an error.
        return notificationsService.createUserGroupNotification(notificationRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Creates a user group notification from a request that carries a notification type.
     */
    public Single<CreateNotificationResponse> createUserGroupNotificationData(NepNotificationRequestByType notificationRequest) {
        // Overload resolution picks this version when the argument's static type is
        // NepNotificationRequestByType. Its threading and pass-through mapping match the
        // NotificationRequest version.
        return notificationsService.createUserGroupNotification(notificationRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Sends the email through the notifications service. Emits true
     *      if the request was successful, false if there was an issue.
     */
    public Observable<Boolean> createEmailData(NepEmail nepEmail) {
        // isSuccessful() is evaluated on the main thread because map follows observeOn, and the
        // response body is discarded.
        return notificationsService.createEmail(nepEmail)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.isSuccessful());
    }

    public Single<List<NotificationCategory>> getNotificationCategoriesData(int applicationId) {
        // Categories are fetched by application id only, with no user id, and arrive as one list
        // in a Single.
        return notificationsService.getNotificationCategories(applicationId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(notificationCategories -> notificationCategories);
    }

}
