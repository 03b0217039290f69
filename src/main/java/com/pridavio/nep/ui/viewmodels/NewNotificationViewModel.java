/*
 * Sends a new user-group notification through the repository and publishes the created
 * notification, a loading flag and mapped errors as LiveData. Two entry points accept different
 * request types and pass them to overloads of the same repository call. Both write their result
 * into the same holder. The screen must call getNotificationMutableLiveData before either create
 * method, because the success callbacks write to that field without creating it.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.CreateNotificationResponse;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NepNotificationRequestByType;
import com.pridavio.nep.data.remote.model.NotificationRequest;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class NewNotificationViewModel extends ViewModel {

    /**
     * Created lazily by getNotificationMutableLiveData and shared by both create methods, so the
     * later response overwrites the earlier one.
     */
    private MutableLiveData<NepNotification> nepNotificationMutableLiveData;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private NotificationsRepository notificationsRepository;
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Despite its name, this only stores the repository; it must run before either create method.
     */
    public void setNewNotificationData(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    /**
     * Creates the holder on first use; later calls return that same instance.
     */
    public LiveData<NepNotification> getNotificationMutableLiveData() {
        if(nepNotificationMutableLiveData == null) {
            nepNotificationMutableLiveData = new MutableLiveData<>();
        }
        return nepNotificationMutableLiveData;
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

    public void createUserGroupNotification(NotificationRequest notificationRequest) {
        // The loading flag is shared, so overlapping create calls clear it as soon as either one
        // finishes.
        isLoading.setValue(true);
        DisposableSingleObserver<CreateNotificationResponse> disposableSingleObserver = notificationsRepository.createUserGroupNotificationData(notificationRequest)
                .subscribeWith(new DisposableSingleObserver<CreateNotificationResponse>() {
                    @Override
                    public void onSuccess(CreateNotificationResponse createNotificationResponse) {
                        // Publishes only the notification nested in the response; the rest of the
                        // response is not kept.
                        nepNotificationMutableLiveData.setValue(createNotificationResponse.getNotification());
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableSingleObserver);
    }

    /**
     * Same flow as createUserGroupNotification, but the by-type request is passed to the matching
     * repository overload.
     */
    public void createUserGroupNotificationByType(NepNotificationRequestByType notificationRequest) {
        isLoading.setValue(true);
        DisposableSingleObserver<CreateNotificationResponse> disposableSingleObserver = notificationsRepository.createUserGroupNotificationData(notificationRequest)
                .subscribeWith(new DisposableSingleObserver<CreateNotificationResponse>() {
                    @Override
                    public void onSuccess(CreateNotificationResponse createNotificationResponse) {
                        nepNotificationMutableLiveData.setValue(createNotificationResponse.getNotification());
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableSingleObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            // Disposing here stops a pending create callback from touching LiveData after the
            // ViewModel is cleared.
            disposable.clear();
            disposable = null;
        }
    }
}
