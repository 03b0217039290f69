/*
 * Sends an email through NotificationsRepository and reports the outcome, a loading flag and
 * mapped errors as LiveData. setNotificationsRepository must be called before sendEmail. The
 * subscription is kept in a CompositeDisposable that onCleared disposes.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.models.NepEmail;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class ContactViewModel extends ViewModel {
    /**
     * Created only in getMessageStatus, so that getter must run before sendEmail delivers a
     * result, or onNext meets a null field.
     */
    private MutableLiveData<Boolean> status;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private NotificationsRepository notificationsRepository;
    private CompositeDisposable disposable = new CompositeDisposable();

    public void setNotificationsRepository(NotificationsRepository repository) {
        notificationsRepository = repository;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<NepError> getNepError() {
        if (error == null) {
            error = new MutableLiveData<>();
        }

        return error;
    }

    public LiveData<Boolean> getMessageStatus() {
        if (status == null) {
            status = new MutableLiveData<>();
        }

        return status;
    }

    public void sendEmail(NepEmail nepEmail) {
        isLoading.setValue(true);

        final DisposableObserver<Boolean> observer = notificationsRepository.createEmailData(nepEmail)
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean boolStatus) {
                        // postValue hands the result to the main thread later, while isLoading
                        // changes at once. onComplete clears the flag again.
                        status.postValue(boolStatus);
                        isLoading.setValue(false);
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

        disposable.add(observer);
    }

    @Override
    protected void onCleared() {
        // Unlike clear, dispose leaves the composite unusable: any disposable added afterwards is
        // disposed right away.
        disposable.dispose();
        super.onCleared();
    }
}
