/*
 * Loads a user's calendar data in a fixed chain: personal calendar id, then timezones, then the
 * calendar list, then the current events. Each of the first three steps checks a value cached in
 * the NepSharedData singleton. If the value is there, the step skips straight to the next one. If
 * not, the step subscribes to a repository, stores what arrives and moves on only when the stream
 * completes. An error at a step is mapped into the error LiveData and the chain stops there. Every
 * subscription goes into one CompositeDisposable, which is cleared when the view model is cleared.
 */
package com.pridavio.nep.ui.viewmodels;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.CalendarEventsStore;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.CalendarEventsRepository;
import com.pridavio.nep.data.repository.CalendarRepository;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.models.NepTimezone;
import com.pridavio.nep.utils.ErrorHandleUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class ParentViewModel extends ViewModel {

    /**
     * Null until setParentViewModelData runs, so that call must come before fetchCalendarEvents.
     */
    private CalendarRepository calendarRepository;
    private CalendarEventsRepository calendarEventsRepository;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Holds every subscription made by the chain so onCleared can dispose them in one call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    private UserSession userSession;

    public void setParentViewModelData(UserSession userSession,
                                       CalendarRepository calendarRepository,
                                       CalendarEventsRepository calendarEventsRepository) {
        this.userSession = userSession;
        this.calendarRepository = calendarRepository;
        this.calendarEventsRepository = calendarEventsRepository;
    }

    /**
     * Observers get the same instance that all four steps post mapped errors to.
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

    // Loads the personal calendar id, timezones and calendars when not cached yet, then the current events
    public void fetchCalendarEvents() {
        // The cache lives in a singleton, so a second view model, or a second call, resumes at the
        // timezone step without refetching the id.
        if (NepSharedData.getInstance().getPersonalCalendarId() != null) {
            getTimezones();
            return;
        }

        isLoading.setValue(true);
        DisposableObserver<String> calendarObserver = calendarRepository
                .getPersonalCalendarIdData(userSession)
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String id) {
                        // Only stores the id; the next step waits for onComplete, so if two ids
                        // were emitted the second would overwrite the first before getTimezones
                        // runs once.
                        NepSharedData.getInstance().setPersonalCalendarId(id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No next step is called here, so a failed id fetch leaves timezones,
                        // calendars and events unloaded.
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                        getTimezones();
                    }
                });
        disposable.add(calendarObserver);

    }

    private void getTimezones() {
        // Only null means "not loaded": an empty list counts as cached and is not fetched again.
        if (NepSharedData.getInstance().getTimezones() != null) {
            getCalendars();
            return;
        }

        isLoading.setValue(true);
        DisposableObserver<List<NepTimezone>> timezoneObserver = calendarEventsRepository
                .getTimezoneData()
                .subscribeWith(new DisposableObserver<List<NepTimezone>>() {
                    @Override
                    public void onNext(List<NepTimezone> nepTimezones) {
                        NepSharedData.getInstance().setTimezones(nepTimezones);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        // Clears the flag before getCalendars, which may set it to true again at
                        // once for its own fetch.
                        isLoading.setValue(false);
                        getCalendars();
                    }
                });
        disposable.add(timezoneObserver);
    }

    private void getCalendars() {
        // Same cache rule as for timezones; a cached list goes directly to the event fetch.
        if (NepSharedData.getInstance().getCalendars() != null) {
            getCalendarEvents();
            return;
        }

        isLoading.setValue(true);
        DisposableObserver<List<NepCalendar>> calendarListObserver = calendarRepository
                .getAllCalendarDataById(userSession)
                .subscribeWith(new DisposableObserver<List<NepCalendar>>() {
                    @Override
                    public void onNext(List<NepCalendar> calendarList) {
                        NepSharedData.getInstance().setCalendars(calendarList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }

                    @Override
                    public void onComplete() {
                        isLoading.setValue(false);
                        // Reaching the events step requires every earlier step to have completed
                        // or been cached.
                        getCalendarEvents();
                    }
                });
        disposable.add(calendarListObserver);
    }

    /**
     * Unlike the earlier steps there is no cache check, so each run of the chain fetches the
     * events again.
     */
    private void getCalendarEvents() {
        isLoading.setValue(true);
        DisposableSingleObserver<List<NepCalendarEvent>> eventObserve = calendarEventsRepository
                .getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onSuccess(List<NepCalendarEvent> nepCalendarEventList) {
                        // Events go to the CalendarEventsStore singleton rather than to a LiveData
                        // of this class, so screens read them from that store.
                        CalendarEventsStore.getInstance().setEventsFetched(nepCalendarEventList);
                        isLoading.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(eventObserve);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            // Disposing the pending subscriptions stops their callbacks from posting to LiveData
            // after the owner has gone.
            disposable.clear();
            disposable = null;
        }
    }
}
