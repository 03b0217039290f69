/*
 * Loads one application record and checks for a stored login, exposing the record, a loading flag,
 * a logged-in flag and mapped errors as LiveData. getApplication starts a request through
 * ApplicationRepository, which must first be set with setApplicationsRepository.
 * loadUserFromDatabaseIfExists reads the saved app state from Realm in a background transaction.
 * Pending RxJava requests are held in a CompositeDisposable that onCleared clears.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.local.entity.NEPAppState;
import com.pridavio.nep.data.local.entity.NepApplicationData;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.realm.Realm;

public class AppViewModel extends ViewModel {
    private MutableLiveData<NepApplicationData> nepApplication = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private MutableLiveData<Boolean> isUserLoggedIn = new MutableLiveData<>();

    private ApplicationRepository applicationRepository;
    private CompositeDisposable disposable = new CompositeDisposable();


    /**
     * Every call starts a new load, even for the same id, and returns the same LiveData. An
     * earlier result stays visible until the new one replaces it.
     */
    public LiveData<NepApplicationData> getApplication(long applicationId) {
        loadApplication(applicationId);
        return nepApplication;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }

        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<Boolean> isUserLoggedIn() {
        return isUserLoggedIn;
    }

    public void setApplicationsRepository(ApplicationRepository repository) {
        applicationRepository = repository;
    }

    private void loadApplication(long applicationId) {
        isLoading.setValue(true);

        // A Single yields exactly one success or one error, so loading is switched off in both
        // branches and no completion callback is needed.
        DisposableSingleObserver<NepApplicationData> applicationRequest = applicationRepository.getApplicationByIdWithLinkTreeData(applicationId)
                .subscribeWith(new DisposableSingleObserver<NepApplicationData>() {
                    @Override
                    public void onSuccess(@NonNull NepApplicationData nepApplicationData) {
                        nepApplication.setValue(nepApplicationData);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(applicationRequest);
    }

    public void loadUserFromDatabaseIfExists(Realm realm) {
        // The transaction body runs on a Realm background thread, which is why the flag is set
        // with postValue; setValue would throw off the main thread.
        realm.executeTransactionAsync(transactionRealm -> {
            // The app state is stored as a single row with id 1.
            NEPAppState appState = transactionRealm
                    .where(NEPAppState.class)
                    .equalTo("id", 1)
                    .findFirst();

            // Logged in means a state row exists with a non-null, non-empty access token. A
            // missing row or a null or empty token posts false.
            if (appState != null && appState.getAccessToken() != null && !appState.getAccessToken().isEmpty()) {
                isUserLoggedIn.postValue(true);
            } else {
                isUserLoggedIn.postValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
