/*
 * Fetches a user's application groups through ApplicationUserGroupsService as a Single that
 * subscribes on the io scheduler and emits the list on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationUserRepository {

    private final LocalRealmDatabase db;
    private final ApplicationUserGroupsService applicationUserGroupsService;

    @Inject
    ApplicationUserRepository(
            LocalRealmDatabase localRealmDatabase,
            ApplicationUserGroupsService applicationUserGroupsService) {
        this.db = localRealmDatabase;
        this.applicationUserGroupsService = applicationUserGroupsService;
    }

    /**
     * Forwards the arguments to the service in userId, applicationId order. The list is emitted as
     * the service returns it, with no filtering, and a failed call reaches onError on the main
     * thread.
     */
    public Single<List<NepApplicationUserGroup>> getApplicationUserGroupsData(String userId, int applicationId) {
        return applicationUserGroupsService
                .getApplicationUserGroupDTOsByUserIdAndApplicationId(userId, applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(applicationUserGroups -> applicationUserGroups);
    }
}
