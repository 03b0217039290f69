/*
 * Wraps CalendarEventsService calls for timezones and calendar events as RxJava streams that
 * subscribe on the io scheduler and emit on the Android main thread. Lookups and searches pass
 * their results through unchanged. updateCalendarEvent uses a flag to choose between the update
 * and create endpoints, and deleteCalendarEventData reduces the response to its HTTP status code.
 * The current-events query is the only method that returns a Single and the only one without a map
 * step.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarEventsService;
import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepTimezone;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class CalendarEventsRepository {

    private final LocalRealmDatabase db;
    private final CalendarEventsService calendarEventsService;

    @Inject
    CalendarEventsRepository(LocalRealmDatabase localRealmDatabase, CalendarEventsService calendarEventsService) {
        this.db = localRealmDatabase;
        this.calendarEventsService = calendarEventsService;
    }

    /**
     * Timezones are fetched with no parameters, and nothing in this class stores the list, so
     * callers that need it again must call this again.
     */
    public Observable<List<NepTimezone>> getTimezoneData() {
        return calendarEventsService
                .getTimezones()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(timezones -> timezones);
    }

    /**
     * Always passes true as the third argument. Emissions already arrive on the main thread, so
     * the list is handed over with no map step.
     */
    public Single<List<NepCalendarEvent>> getCurrentCalendarEventsData(int applicationId, String userId) {
        return calendarEventsService
                .getCurrentCalendarEvents(applicationId, userId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both branches use the same schedulers and identity map, so subscribers see one result type
     * whichever endpoint runs. Only the flag decides the endpoint; the request object itself is
     * never inspected.
     */
    public Observable<NepCalendarEvent> updateCalendarEvent(NepCalendarEventRequest apiCalendarEventRequest, boolean isUpdate) {
        // true sends the request to updateCalendarEvent and returns early, so the create call is
        // never built for an update.
        if (isUpdate) {
            return calendarEventsService
                    .updateCalendarEvent(apiCalendarEventRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(response -> response);
        }

        return calendarEventsService
                .createCalendarEvent(apiCalendarEventRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * The event id is a String here, while application and calendar ids elsewhere are ints; it is
     * passed to the service as given.
     */
    public Observable<NepCalendarEvent> getCalendarEventByIdData(String id) {
        return calendarEventsService
                .getCalendarEventById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    public Observable<List<NepCalendarEvent>> getCalendarEventsByApplicationIdAndUserId(int applicationId, String userId) {
        return calendarEventsService
                .getCalendarEventsByApplicationIdAndUserId(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * searchTerm is forwarded unchanged, with no trimming or empty check, so any rule about blank
     * terms belongs to the service.
     */
    public Observable<List<NepCalendarEvent>> searchCalendarEventsBySearchTermsData(int calendarId, int applicationId, String userId, String searchTerm) {
        return calendarEventsService
                .searchCalendarEventsBySearchTerms(calendarId, applicationId, userId, searchTerm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    public Observable<List<NepCalendarEvent>> getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(int applicationId, String userId) {
        return calendarEventsService
                .getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(applicationId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }

    /**
     * Only the HTTP status code reaches subscribers, for example 200 or 404, so callers compare
     * the Integer themselves. Network failures still arrive through onError rather than as a code.
     */
    public Observable<Integer> deleteCalendarEventData(String calendarEventId) {
        return calendarEventsService
                .deleteCalendarEvent(calendarEventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Response::code);
    }
}
