/*
 * Handles user account data for an application through the system users service. It covers the
 * current user from a session, user lists, profile fields, board-of-directors members, profile and
 * field updates, a profile field sync, per-category push notification settings, user settings and
 * sign-out. Unlike the other repositories here, most calls subscribe on Schedulers.io(), a
 * reusable pool suited to blocking I/O, and only userSignOut uses Schedulers.newThread(). All
 * calls deliver on the Android main thread, and the return type is Single or Observable per
 * method.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepMember;
import com.pridavio.nep.data.local.entity.SyncProfileFields;
import com.pridavio.nep.data.local.entity.SyncProfileFieldsResponse;
import com.pridavio.nep.data.remote.model.ApplicationUserData;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.services.SystemUsersService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.models.NepApplicationUserNotificationCategory;
import com.pridavio.nep.models.NepApplicationUserSettings;
import com.pridavio.nep.models.NepDeviceTokenRegister;
import com.pridavio.nep.models.NepUpdatesFieldList;
import com.pridavio.nep.models.NepUserProfileField;
import com.pridavio.nep.models.PushNotificationSettingsModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class SystemUsersRepository {

    private final LocalRealmDatabase db;
    private final SystemUsersService systemUsersService;

    @Inject
    SystemUsersRepository(LocalRealmDatabase db, SystemUsersService systemUsersService) {
        this.db = db;
        this.systemUsersService = systemUsersService;
    }

    public Single<ApplicationUserData> getSystemUserData(UserSession userSession) {
        // Both ids are read from the session when this method is called, not when the Single is
        // subscribed, so a later change to the session is not seen. A null session throws a
        // NullPointerException here, before any request is made.
        return systemUsersService.getSystemUser(userSession.getApplicationId(), userSession.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(applicationUserDataResult -> applicationUserDataResult);
    }

    public Observable<List<NepSystemUser>> getSystemUsersData(int applicationId) {
        return systemUsersService.getSystemUsers(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<List<NepUserProfileField>> getUserProfileFieldsData(int applicationId, String userId) {
        return systemUsersService.getUserProfileFields(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<List<NepMember>> getBoardOfDirectorsUsersByApplicationData(int applicationId) {
        // Board members come back as local NepMember entities rather than as NepSystemUser
        // objects.
        return systemUsersService.getBoardOfDirectorsUsersByApplicationUsers(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Observable<NepSystemUser> updateApplicationUserProfileByRoleData(final NepSystemUser nepSystemUser, boolean isAdmin) {

        // isAdmin alone chooses the endpoint, and both branches send the same user object with the
        // same scheduling. The caller must decide the role beforehand, because this method does
        // not compare the flag with the user's stored role.
        if(isAdmin) {
            return systemUsersService.updateApplicationUserProfileAsAdmin(nepSystemUser)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(application -> application);
        }

        return systemUsersService.updateApplicationUserProfile(nepSystemUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(application -> application);
    }

    public Observable<Boolean> updateApplicationUserProfileFieldsData(final NepUpdatesFieldList nepUpdatesFieldList) {
        // Reduces the response to isSuccessful(), which is computed on the main thread since map
        // follows observeOn.
        return systemUsersService.updateApplicationUserProfileFields(nepUpdatesFieldList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.isSuccessful());
    }

    public Single<SyncProfileFieldsResponse> syncUpdateProfileFieldsData(final SyncProfileFields fields) {
        return systemUsersService.syncUpdateProfileFields(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    public Single<List<NepApplicationUserNotificationCategory>> getPushNotificationSettings(
            final int applicationId,
            final String userId
    ) {
        return systemUsersService.getPushNotificationSettings(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(list -> list);
    }

    public Single<NepApplicationUserSettings> togglePushNotificationForCategory(
            final PushNotificationSettingsModel nepPushNotificationSettingsModel
    ) {
        // Toggling sends the whole PushNotificationSettingsModel and emits a
        // NepApplicationUserSettings, the same type that getApplicationUserSettings returns.
        return systemUsersService.togglePushNotificationForCategory(nepPushNotificationSettingsModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(settings -> settings);
    }

    public Single<NepApplicationUserSettings> getApplicationUserSettings(
            final int applicationId,
            final String userId
    ) {
        return systemUsersService.getApplicationUserSettings(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(settings -> settings);
    }

    public Observable<Response<Void>> userSignOut(NepDeviceTokenRegister deviceTokenRegister) {
        // Uses a new thread rather than the io pool the other calls use. It emits the raw
        // Response<Void>, so the caller checks the status itself.
        return systemUsersService.userSignOut(deviceTokenRegister)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

}
