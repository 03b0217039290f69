/*
 * Declares Retrofit endpoints for calendar events: listing the events visible to a user in an
 * application or in one calendar, featured and current events, searching by term, reading the time
 * zone list, and creating, updating or deleting an event. Reads emit NepCalendarEvent objects.
 * Create and update send a NepCalendarEventRequest body and emit the event the server returns.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepCalendarEvent;
import com.pridavio.nep.models.NepCalendarEventRequest;
import com.pridavio.nep.models.NepTimezone;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CalendarEventsService {

    @GET("api/CalendarEvents/GetAllVisibleCalendarEventDTOsByApplicationIdAndUserIdAndCalendarId?")
    Observable<List<NepCalendarEvent>> getAllPublicOrUserCreatedCalendarEventsOnCalendar(@Query("calendarId") int calendarId,
                                                                                                       @Query("applicationId") int applicationId,
                                                                                                       @Query("userId") String userId);

    /**
     * Returns a Single, so the caller gets one list or one error; displayRecentAscOrder is passed
     * to the server unchanged, and this client does no sorting itself.
     */
    @GET("api/v2/CalendarEvents/GetAllCurrentVisibleCalendarEventDTOsByApplicationIdAndUserId?")
    Single<List<NepCalendarEvent>> getCurrentCalendarEvents(@Query("applicationId") int applicationId,
            @Query("userId") String userId,
            @Query("displayRecentAscOrder") boolean displayRecentAscOrder);

    /**
     * Retrofit URL-encodes the searchTerm, and a null value leaves that parameter out of the
     * request entirely.
     */
    @GET("api/CalendarEvents/GetAllCalendarEventDTOsBySearchTermsAndApplicationIdAndUserIdAndCalendarId?")
    Observable<List<NepCalendarEvent>> searchCalendarEventsBySearchTerms(@Query("calendarId") int calendarId,
                                                                                        @Query("applicationId") int applicationId,
                                                                                        @Query("userId") String userId,
                                                                                        @Query("searchTerm") String searchTerm);

    @GET("api/CalendarEvents/GetTimeZoneList")
    Observable<List<NepTimezone>> getTimezones();

    /**
     * Root-relative path: the leading slash makes it resolve from the host root and ignore any
     * path in the base URL.
     */
    @GET("/api/CalendarEvents/GetAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId")
    Observable<List<NepCalendarEvent>> getAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId(@Query("applicationId") int applicationId, @Query("userId") String userId);

    @GET("api/CalendarEvents/GetAllCalendarEventDTOsByApplicationIdAndUserId?")
    Observable<List<NepCalendarEvent>> getCalendarEventsByApplicationIdAndUserId(
            @Query("applicationId") int applicationId, @Query("userId") String userId
    );

    @GET("api/CalendarEvents/GetCalendarEventDTOById?")
    Observable<NepCalendarEvent> getCalendarEventById(
            @Query("id") String calendarEventId
    );

    @POST("api/v2/CalendarEvents/CreateCalendarEvent")
    Observable<NepCalendarEvent> createCalendarEvent(
            @Body NepCalendarEventRequest nepCalendarEvent
    );

    /**
     * The id goes in the query string, not the path, and the Response<Void> carries only the
     * status for the caller to check.
     */
    @DELETE("api/v2/CalendarEvents/DeleteCalendarEvent?")
    Observable<Response<Void>> deleteCalendarEvent(
            @Query("id") String nepCalendarEvent
    );

    @POST("api/v2/CalendarEvents/UpdateCalendarEvent")
    Observable<NepCalendarEvent> updateCalendarEvent(
            @Body NepCalendarEventRequest nepCalendarEvent
    );
}
