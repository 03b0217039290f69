/*
 * Exposes three ApplicationsService calls as RxJava streams that subscribe on the shared io
 * scheduler and emit on the Android main thread. Device registration unwraps its response to the
 * nested device object. The two application lookups pass their results through unchanged, one as a
 * Single and one as an Observable, so callers must subscribe with the matching type.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.ApplicationUserDevice;
import com.pridavio.nep.data.remote.model.ApplicationUserDeviceResponse;
import com.pridavio.nep.data.remote.services.ApplicationsService;
import com.pridavio.nep.models.NepDeviceTokenRegister;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationRepository {

    private final LocalRealmDatabase db;
    private final ApplicationsService applicationsService;

    @Inject
    ApplicationRepository(
            LocalRealmDatabase localRealmDatabase,
            ApplicationsService applicationsService) {
        this.db = localRealmDatabase;
        this.applicationsService = applicationsService;
    }

    /**
     * The map unwraps ApplicationUserDeviceResponse to its device; if that getter returns null,
     * RxJava's map raises NullPointerException and the Single fails instead of emitting.
     */
    public Single<ApplicationUserDevice> registerApplicationUserDeviceData(NepDeviceTokenRegister deviceToken) {
        return applicationsService
                .registerApplicationUserDeviceObservable(deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ApplicationUserDeviceResponse::getApplicationUserDevice);
    }

    /**
     * Always sends true as the second argument, so this method offers no way to request the lookup
     * without it; the identity map leaves the result untouched.
     */
    public Single<NepApplicationData> getApplicationByIdWithLinkTreeData(long applicationId) {
        return applicationsService
                .getApplicationByIdWithLinkTree(applicationId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Performs the same lookup by application id without the flag and returns an Observable rather
     * than a Single, so subscribers use onNext and onComplete instead of onSuccess.
     */
    public Observable<NepApplicationData> getApplicationByIdData(long applicationId) {
        return applicationsService
                .getApplicationById(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }
}
