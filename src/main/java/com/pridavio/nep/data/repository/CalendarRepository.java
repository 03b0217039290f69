/*
 * Looks up a user's calendars through CalendarsService, taking the application id and the user id
 * from a UserSession. Both streams start a fresh thread per subscription and emit on the Android
 * main thread. One reduces the personal calendar to its id; the other passes the calendar list
 * through.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.CalendarsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepPersonalCalendar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CalendarRepository {

    private final LocalRealmDatabase db;
    private final CalendarsService calendarsService;

    @Inject
    CalendarRepository(LocalRealmDatabase localRealmDatabase, CalendarsService calendarsService) {
        this.db = localRealmDatabase;
        this.calendarsService = calendarsService;
    }

    /**
     * Session values are read when this method is called, not at subscription, so later session
     * changes do not alter the request; after clearSession they would be -1 and null. The map
     * keeps only the id of the returned NepPersonalCalendar.
     */
    public Observable<String> getPersonalCalendarIdData(UserSession currentUserSession) {
        return calendarsService
                .getPersonalCalendarId(currentUserSession.getApplicationId(), currentUserSession.getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(NepPersonalCalendar::getId)
                .doOnNext(personalCalendarId -> {});
    }

    /**
     * Reads the session the same way as above; the list is emitted exactly as the service returns
     * it.
     */
    public Observable<List<NepCalendar>> getAllCalendarDataById(UserSession currentUserSession) {
        return calendarsService
                .getAllCalendarDTOsByApplicationAndUserId(currentUserSession.getApplicationId(), currentUserSession.getUserId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response);
    }
}
