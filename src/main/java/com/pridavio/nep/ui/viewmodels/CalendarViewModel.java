/*
 * Supplies calendar events for the current user and application, fetched through
 * CalendarEventsRepository, with a loading flag and mapped errors as LiveData. The repository
 * arrives through the @Inject constructor. UserSession must be supplied with setUserSession before
 * loading, since both loads read its application and user ids. getCalendarEvents fetches current
 * events as a Single and loadCalendarEvents as an Observable stream. Both write the same
 * calendarEvents LiveData, so observers see whichever result comes last.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import javax.inject.Inject;

public class CalendarViewModel extends ViewModel {
    private MutableLiveData<List<NepCalendarEvent>> calendarEvents = new MutableLiveData<>();
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();

    private CalendarEventsRepository calendarEventsRepository;
    private CompositeDisposable disposable;
    private UserSession userSession;

    @Inject
    public CalendarViewModel(CalendarEventsRepository calendarEventsRepository) {
        this.calendarEventsRepository = calendarEventsRepository;
        this.disposable = new CompositeDisposable();
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Each call triggers a new fetch before returning the shared LiveData, so calling it from
     * several places issues several requests.
     */
    public LiveData<List<NepCalendarEvent>> getCalendarEvents() {
        getCurrentCalendarEvents();
        return calendarEvents;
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

    /**
     * Unlike getCurrentCalendarEvents, this returns quietly without touching isLoading when no
     * session is set.
     */
    public void loadCalendarEvents() {
        // Nothing to load without a user session.
        if (userSession == null) {
            return;
        }

        isLoading.setValue(true);

        final DisposableObserver<List<NepCalendarEvent>> observer = calendarEventsRepository.getCalendarEventsByApplicationIdAndUserId(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onNext(@NonNull List<NepCalendarEvent> nepCalendarEvents) {
                        // Each emitted list replaces the previous value. Loading stays true until
                        // the stream completes or errors.
                        calendarEvents.setValue(nepCalendarEvents);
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

    /**
     * There is no null check here: userSession must already be set, or reading its ids throws
     * NullPointerException.
     */
    private void getCurrentCalendarEvents() {
        isLoading.setValue(true);

        final DisposableSingleObserver<List<NepCalendarEvent>> observer = calendarEventsRepository.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onSuccess(@NonNull List<NepCalendarEvent> nepCalendarEvents) {
                        // Loading is cleared before the events are published, so observers see it
                        // false just before the new list arrives.
                        isLoading.setValue(false);
                        calendarEvents.setValue(nepCalendarEvents);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(observer);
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
