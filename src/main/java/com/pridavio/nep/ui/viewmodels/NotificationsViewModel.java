package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.models.NepGenericValue;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import retrofit2.Response;

/**
 * Holds notification categories, notification lists, the unread badge count, loading state and
 * mapped errors for the notification screens. Every request is tracked in one CompositeDisposable,
 * which is cleared together with the ViewModel.
 */
public class NotificationsViewModel extends ViewModel {

    private UserSession userSession;
    private NotificationsRepository notificationsRepository;
    private MutableLiveData<List<NotificationCategory>> notificationCategories = new MutableLiveData<>();
    private MutableLiveData<List<NepNotification>> notifications = new MutableLiveData<>();
    private MutableLiveData<Integer> badgeCount = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * The category the list was last loaded by, or null for the unfiltered list.
     */
    private Integer filterCategoryId;

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setNotificationsRepository(NotificationsRepository notificationsRepository) {
        this.notificationsRepository = notificationsRepository;
    }

    /**
     * Each call starts a new request before returning the same LiveData, so every caller of this
     * getter triggers a fetch. Observers receive the result when it arrives.
     */
    public LiveData<List<NotificationCategory>> getNotificationCategoriesData() {
        loadNotificationCategories();
        return notificationCategories;
    }

    public LiveData<List<NepNotification>> getNotifications() {
        loadNotifications();
        return notifications;
    }

    public LiveData<Integer> getBadgeCount() {
        loadBadgeCount();
        return badgeCount;
    }

    public LiveData<NepError> getNepError() {
        return error;
    }

    public LiveData<Boolean> isLoading() {
        return isLoading;
    }


    //category data

    private void loadNotificationCategories() {
        // Both setters must have run first. Until then the load is skipped silently, and the
        // LiveData keeps its earlier value, which is null at first.
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableSingleObserver<List<NotificationCategory>> categoryObserver = notificationsRepository
                .getNotificationCategoriesData(userSession.getApplicationId())
                .subscribeWith(new DisposableSingleObserver<List<NotificationCategory>>() {
                                   // This source is a Single, so a result arrives only through
                                   // onSuccess or onError and there is no completion callback.
                                   @Override
                                   public void onSuccess(List<NotificationCategory> categories) {
                                       isLoading.setValue(false);
                                       notificationCategories.setValue(categories);
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       isLoading.setValue(false);
                                       error.setValue(ErrorHandleUtil.errorMapper(e));
                                   }
                               }
                );
        disposable.add(categoryObserver);
    }

    private void loadNotifications() {
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        filterCategoryId = null;
        isLoading.setValue(true);
        // The fixed arguments 1, 100 and true are passed unchanged on every call, so each load
        // asks the repository with the same values.
        DisposableObserver<List<NepNotification>> notificationObserver = notificationsRepository
                .getNotificationsForUserData(userSession.getUserId(), userSession.getApplicationId(), 1, 100, true)
                .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                    @Override
                    public void onNext(List<NepNotification> nepNotifications) {
                        // Replaces the whole list without merging. The full load, the category
                        // load and the type load all write here, so the last one to emit wins.
                        notifications.setValue(nepNotifications);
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
        disposable.add(notificationObserver);
    }

    /**
     * Shares the notifications LiveData with the unfiltered load, so observers of
     * getNotifications() also receive the filtered results.
     */
    public void loadNotificationsByCategory(int notificationCategoryId) {
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        filterCategoryId = notificationCategoryId;
        isLoading.setValue(true);
        DisposableObserver<List<NepNotification>> notificationObserver = notificationsRepository
                .getNotificationsForUserByNotificationCategoryId(userSession.getUserId(), userSession.getApplicationId(), notificationCategoryId, 1, 100)
                .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                    @Override
                    public void onNext(List<NepNotification> nepNotifications) {
                        notifications.setValue(nepNotifications);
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
        disposable.add(notificationObserver);
    }

    /**
     * Same pattern as the category filter, with notificationType passed through as given.
     */
    public void loadNotificationsByNotificationType(String notificationType) {
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<List<NepNotification>> notificationObserver = notificationsRepository
                .getNotificationsForUserByNotificationTypeData(userSession.getUserId(), userSession.getApplicationId(), 1, 100, notificationType)
                .subscribeWith(new DisposableObserver<List<NepNotification>>() {
                    @Override
                    public void onNext(List<NepNotification> nepNotifications) {
                        notifications.setValue(nepNotifications);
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
        disposable.add(notificationObserver);
    }

    //notification data

    private void loadBadgeCount() {
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<NepGenericValue> badgeCountObserver = notificationsRepository
                .getUnreadNotificationsCountData(userSession.getUserId(), userSession.getApplicationId())
                .subscribeWith(new DisposableObserver<NepGenericValue>() {
                    @Override
                    public void onNext(NepGenericValue count) {
                        // A null count leaves the badge at its previous value.
                        if (count != null) {
                            badgeCount.setValue(count.getValue());
                        }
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
        disposable.add(badgeCountObserver);
    }

    /**
     * Throws NullPointerException when notification is null, because its id is read before any
     * check.
     */
    public void markNotificationAsRead(NepNotification notification) {
        markNotificationAsRead(notification.getNotificationId());
    }

    public void markNotificationAsRead(int notificationId) {
        if (userSession == null || notificationsRepository == null) {
            return;
        }
        isLoading.setValue(true);
        DisposableObserver<Response> markAsReadObserver = notificationsRepository
                .markNotificationAsReadData(userSession.getUserId(), userSession.getApplicationId(), notificationId)
                .subscribeWith(new DisposableObserver<Response>() {
                    // The response body is ignored. Only completion matters here.
                    @Override
                    public void onNext(Response response) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    // The list, in the category it was filtered by, and the badge are refreshed
                    // only after the server call completes, so they reflect the new read state.
                    // On error, nothing is refreshed.
                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                        if (filterCategoryId != null) {
                            loadNotificationsByCategory(filterCategoryId);
                        } else {
                            reloadNotifications();
                        }
                        loadBadgeCount();
                    }
                });
        disposable.add(markAsReadObserver);
    }

    public void reloadNotifications() {
        if (notifications != null) {
            loadNotifications();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // clear() disposes every pending request, so no callback writes into the LiveData after
        // the ViewModel is cleared.
        if(disposable != null) {
            disposable.clear();
            disposable = null;
        }
    }
}
