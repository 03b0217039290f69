/*
 * Exposes calendar events to a screen as LiveData: the current list, search results, a single
 * event and the outcome of a delete. Each public getter lazily creates its holder and starts a
 * repository request. The matching private loader subscribes with RxJava and writes the result, an
 * error mapped by ErrorHandleUtil, and a shared loading flag into LiveData fields. Every
 * subscription goes into one CompositeDisposable, which is cleared when the ViewModel is cleared.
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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import javax.inject.Inject;

public class EventDetailsViewModel extends ViewModel {

    private CalendarEventsRepository calendarEventsRepository;
    /**
     * The full-list load and the search both write here, so observers see whichever request
     * delivered last.
     */
    private MutableLiveData<List<NepCalendarEvent>> currentCalendarEvents;
    private MutableLiveData<NepCalendarEvent> calendarEvent;
    private MutableLiveData<NepError> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Set to true or false by the single delete request this instance ever starts.
     */
    private MutableLiveData<Boolean> calendarEventDeleted;
    /**
     * Collects every active subscription so that onCleared can dispose all of them at once.
     */
    private CompositeDisposable disposable;
    /**
     * Not injected; the list and search loaders read its application and user ids, so
     * setUserSession must run before either of them.
     */
    private UserSession userSession;

    /**
     * The repository comes from the injector; this constructor sets up nothing else except the
     * disposable container.
     */
    @Inject
    public EventDetailsViewModel(CalendarEventsRepository calendarEventsRepository) {
        this.calendarEventsRepository = calendarEventsRepository;
        disposable = new CompositeDisposable();
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Starts a fresh load on every call but returns the same LiveData instance, so repeated calls
     * refresh the list instead of adding new holders.
     */
    public LiveData<List<NepCalendarEvent>> getCurrentCalendarEvents() {
        if (currentCalendarEvents == null){
            currentCalendarEvents = new MutableLiveData<>();
        }
        loadCalendarEvents();
        return currentCalendarEvents;
    }

    /**
     * Search results replace whatever list is already held, including one from
     * getCurrentCalendarEvents.
     */
    public LiveData<List<NepCalendarEvent>> searchCalendarEvents(String searchTerms) {
        if (currentCalendarEvents == null) {
            currentCalendarEvents = new MutableLiveData<>();
        }
        search(searchTerms);
        return currentCalendarEvents;
    }

    /**
     * Only the first call creates the holder and starts a load; a later call, even with a
     * different id, returns the existing LiveData without fetching again.
     */
    public LiveData<NepCalendarEvent> getCalendarEvent(String id) {
        if (calendarEvent == null) {
            calendarEvent = new MutableLiveData<>();
            loadCalendarEvent(id);
        }
        return calendarEvent;
    }

    /**
     * Like getCalendarEvent, only the first call issues a delete; later calls return the earlier
     * outcome whatever id they pass.
     */
    public LiveData<Boolean> deleteCalendarEvent(String id) {
        if (calendarEventDeleted == null) {
            calendarEventDeleted = new MutableLiveData<>();
            loadDeleteCalendarEvent(id);
        }
        return calendarEventDeleted;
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

    private void loadCalendarEvent(String id) {
        // setValue must run on the main thread, so the repository streams have to deliver their
        // callbacks there.
        isLoading.setValue(true);

        DisposableObserver<NepCalendarEvent> nepCalendarEventObserver = calendarEventsRepository.getCalendarEventByIdData(id)
                .subscribeWith(new DisposableObserver<NepCalendarEvent>() {
                    @Override
                    public void onNext(NepCalendarEvent event) {
                        // Loading stays true after a value arrives, because the stream may emit
                        // more than once; it clears only on completion or error.
                        calendarEvent.setValue(event);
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

        disposable.add(nepCalendarEventObserver);
    }

    private void search(String searchTerms) {
        isLoading.setValue(true);
        DisposableObserver<List<NepCalendarEvent>> eventsObserver = calendarEventsRepository.searchCalendarEventsBySearchTermsData(1, userSession.getApplicationId(), userSession.getUserId(), searchTerms)
                .subscribeWith(new DisposableObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onNext(List<NepCalendarEvent> nepCalendarEvents) {
                        currentCalendarEvents.setValue(nepCalendarEvents);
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
        disposable.add(eventsObserver);
    }

    private void loadCalendarEvents() {
        // make repo call and set current calendar events to returning events
        isLoading.setValue(true);
        // A Single ends with exactly one success or one error, so both callbacks clear the loading
        // flag.
        DisposableSingleObserver<List<NepCalendarEvent>> disposableSingleObserver = calendarEventsRepository.getCurrentCalendarEventsData(userSession.getApplicationId(), userSession.getUserId())
                .subscribeWith(new DisposableSingleObserver<List<NepCalendarEvent>>() {
                    @Override
                    public void onSuccess(List<NepCalendarEvent> nepCalendarEventList) {
                        isLoading.setValue(false);
                        currentCalendarEvents.setValue(nepCalendarEventList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading.setValue(false);
                        error.setValue(ErrorHandleUtil.errorMapper(e));
                    }
                });

        disposable.add(disposableSingleObserver);
    }

    private void loadDeleteCalendarEvent(String id) {
        isLoading.setValue(true);

        DisposableObserver<Integer> integerDisposableObserver = calendarEventsRepository.deleteCalendarEventData(id)
                .subscribeWith(new DisposableObserver<Integer> () {
                    @Override
                    public void onNext(Integer integer) {
                        isLoading.setValue(false);
                        // The Integer unboxes for the comparison; 200 gives true and any other
                        // emitted value gives false.
                        boolean successfulDeletion = (integer == 200);
                        calendarEventDeleted.setValue(successfulDeletion);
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

        disposable.add(integerDisposableObserver);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposable != null) {
            // Disposing here stops any pending callback from writing into LiveData after the
            // ViewModel is gone.
            disposable.clear();
            disposable = null;
        }
    }
}
