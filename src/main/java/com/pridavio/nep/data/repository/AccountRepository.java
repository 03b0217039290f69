/*
 * Turns each account-related AccountService call into an RxJava Observable and passes every item
 * through unchanged, so callers receive exactly what the service emits, including bare Retrofit
 * responses. subscribeOn(Schedulers.newThread()) starts a fresh thread for each subscription.
 * observeOn hands emissions and errors back to the Android main thread, so subscribers may touch
 * views directly.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.model.ChangePasswordModel;
import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.LoginUser;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.remote.services.AccountService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class AccountRepository {

    private final LocalRealmDatabase db;
    private final AccountService accountService;

    /**
     * Package-private, so instances come from AccountRepository_Factory or from the injector,
     * which supplies both dependencies.
     */
    @Inject
    AccountRepository(LocalRealmDatabase localRealmDatabase, AccountService accountService) {
        this.db = localRealmDatabase;
        this.accountService = accountService;
    }

    /**
     * Bundles the three arguments into one LoginUser request body; service errors reach
     * subscribers through onError on the main thread.
     */
    public Observable<LoginResponse> getAccountServiceData(
            String userName, String password, int appId) {
        return accountService
                .userSignIn(new LoginUser(userName, password, appId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    public Observable<List<OrganizationResponse>> getOrganizationsByEmail(String email) {
        return accountService
                .getOrganizationsByEmailService(email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Emits the bare Response<Void>, so the caller decides success from its status code, because a
     * Void body carries nothing.
     */
    public Observable<Response<Void>> resetPasswordFromMobileAppData(ChangePasswordModel changePasswordModel) {
        return accountService
                .resetPasswordFromMobileApp(changePasswordModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Uses the same Response<Void> handling as the password reset above; only the application id
     * and the email are sent.
     */
    public Observable<Response<Void>> forgotPasswordData(int applicationId, String email) {
        return accountService
                .forgotPassword(applicationId, email)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Registration likewise returns the bare response for the caller to check.
     */
    public Observable<Response<Void>> registerUserService(RegisterBindingModel registerBindingModel) {
        return accountService
                .register(registerBindingModel)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }
}
