/*
 * Fetches one notification by application and notification id and publishes it as LiveData,
 * together with a loading flag and mapped errors. The repository arrives through a setter, and
 * loadNotification both starts the request and returns the holder that will receive the result.
 * Subscriptions are kept in a CompositeDisposable and disposed in onCleared.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class NotificationDetailsViewModel extends ViewModel {

    /**
     * Created eagerly and reused, so every loadNotification call fills the same LiveData.
     */
    private MutableLiveData<NepNotification> nepNotificationMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private NotificationsRepository notificationsRepository;
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Stores the repository only; it must be set before loadNotification is called.
     */
    public void setNotificationDetailsData(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    public LiveData<NepError> getNepError() {
        if(error == null){
            error = new MutableLiveData<>();
        }
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    /**
     * Every call starts a new request and returns the same holder, so a second id replaces the
     * first notification once it arrives.
     */
    public LiveData<NepNotification> loadNotification(int applicationId, String notificationId) {
        isLoading.setValue(true);
        DisposableObserver<NepNotification> disposableObserver = notificationsRepository.getNotificationByIdData(applicationId, notificationId)
                .subscribeWith(new DisposableObserver<NepNotification>() {
                    @Override
                    public void onNext(NepNotification nepNotification) {
                        // Loading is not cleared here, because the stream may emit more than once;
                        // onComplete or onError ends it.
                        nepNotificationMutableLiveData.setValue(nepNotification);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                    }
                });

        disposable.add(disposableObserver);

        return nepNotificationMutableLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            // Clearing disposes any running request so no callback writes after the ViewModel is
            // gone.
            disposable.clear();
            disposable = null;
        }
    }
}
