/*
 * Runs account requests (sign-in, organization lookup by email and registration) through
 * AccountRepository, and exposes their results, a loading flag and mapped errors as LiveData.
 * setAccountRepository must be called before any request method. Each request sets isLoading true,
 * subscribes to an RxJava Observable and writes each emitted value to its own LiveData. The flag
 * is cleared on completion or on error, where ErrorHandleUtil maps the Throwable to a NepError.
 * Every subscription goes into one CompositeDisposable, which onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.LoginResponse;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.data.remote.model.RegisterBindingModel;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import retrofit2.Response;

public class AccountViewModel extends ViewModel {
    private MutableLiveData<LoginResponse> loginResponseMutableLiveData = new MutableLiveData<>();
    public MutableLiveData<List<OrganizationResponse>> organizationResponseMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<Response<Void>> userRegistered = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();
    private AccountRepository accountRepository;

    public void setAccountRepository(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    public LiveData<List<OrganizationResponse>> getOrganizationResponseMutableLiveData() {
        return organizationResponseMutableLiveData;
    }

    public LiveData<LoginResponse> getLoginResponseMutableLiveData() {
        return loginResponseMutableLiveData;
    }

    /**
     * error is assigned at declaration, so this returns the same LiveData instance on each call.
     */
    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<Response<Void>> isUserRegistered() {
        return userRegistered;
    }

    /**
     * The loading flag stays true after onNext delivers the LoginResponse. It drops only when the
     * stream completes or fails.
     */
    public void accountSignIn(String username, String password, int organizationId) {
        isLoading.setValue(true);

        DisposableObserver<LoginResponse> loginRequest = accountRepository.getAccountServiceData(username, password, organizationId)
                .subscribeWith(new DisposableObserver<LoginResponse>() {

                    @Override
                    public void onNext(@NonNull LoginResponse loginResponse) {
                        // LiveData.setValue throws unless it is called on the main thread, so this
                        // callback must arrive there. The other setValue calls in these observers
                        // share that requirement.
                        loginResponseMutableLiveData.setValue(loginResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });

        disposable.add(loginRequest);
    }

    public void getOrganizations(String username) {
        isLoading.setValue(true);

        DisposableObserver<List<OrganizationResponse>> organizationRequest = accountRepository.getOrganizationsByEmail(username)
                .subscribeWith(new DisposableObserver<List<OrganizationResponse>>() {

                    @Override
                    public void onNext(@NonNull List<OrganizationResponse> organizationResponses) {
                        // postValue queues the list for the main thread instead of setting it at
                        // once, so observers may see isLoading turn false from onComplete before
                        // the list arrives.
                        organizationResponseMutableLiveData.postValue(organizationResponses);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });

        disposable.add(organizationRequest);
    }

    /**
     * The whole Retrofit Response is emitted rather than a body, leaving observers to inspect its
     * status, since a Void body carries no data.
     */
    public void registerUser(RegisterBindingModel registerBindingModel) {
        isLoading.setValue(true);

        DisposableObserver<Response<Void>> registerUserRequest = accountRepository.registerUserService(registerBindingModel)
                .subscribeWith(new DisposableObserver<Response<Void>>() {

                    @Override
                    public void onNext(@NonNull Response<Void> emptyResponse) {
                        userRegistered.setValue(emptyResponse);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });

        disposable.add(registerUserRequest);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes every pending request, so no callback writes into the LiveData once the
        // ViewModel is gone. The field is then nulled, and the null check keeps a second call from
        // failing.
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
