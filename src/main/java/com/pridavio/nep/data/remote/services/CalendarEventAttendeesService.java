/*
 * Declares Retrofit endpoints for the attendees of calendar events: reading attendee DTOs by id or
 * by event, optionally filtered by attendance type, and creating, updating and deleting attendees.
 * Reads return CalendarEventAttendeeDTO, while writes send and return CalendarEventAttendee. Calls
 * returning Response<Void> emit the HTTP response itself, so a non-2xx reply arrives as a value
 * the caller must check rather than as an error.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.CalendarEventAttendanceType;
import com.pridavio.nep.data.remote.model.CalendarEventAttendee;
import com.pridavio.nep.data.remote.model.CalendarEventAttendeeDTO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CalendarEventAttendeesService {

    @GET("api/CalendarEventAttendeeAttendees/GetCalendarEventAttendeeDTOById?")
    Observable<CalendarEventAttendeeDTO> getAttendeeDTOById(@Query("id") int id);

    @GET("api/CalendarEventAttendeeAttendees/GetAllCalendarEventAttendeeDTOsByCalendarEventId?")
    Observable<List<CalendarEventAttendeeDTO>> getAttendeeDTOByCalendarEventId(@Query("calendarEventId") int calendarEventId);

    /**
     * The attendance type is written into the query string through Retrofit's string conversion,
     * which falls back to its toString() when no converter handles the type.
     */
    @GET("api/CalendarEventAttendeeAttendees/GetAllCalendarEventAttendeeDTOsByCalendarEventIdAndCalendarEventAttendanceType?")
    Observable<List<CalendarEventAttendeeDTO>> getAttendeeDTOByCalendarEventIdAndCalendarEventAttendanceType(
            @Query("calendarEventId") int calendarEventId,
            @Query("calendarEventAttendanceType") CalendarEventAttendanceType calendarEventAttendanceType
    );

    @POST("api/CalendarEventAttendeeAttendees/CreateCalendarEventAttendee")
    Observable<CalendarEventAttendee> createCalendarEventAttendee(@Body CalendarEventAttendee calendarEventAttendee);

    /**
     * Sends only the two ids as query parameters with no body, and emits the list of attendees the
     * server creates for that event.
     */
    @POST("api/CalendarEventAttendeeAttendees/CreateCalendarEventAttendeesForCalendarEvent?")
    Observable<List<CalendarEventAttendee>> createCalendarEventAttendeesForCalendarEvent(
            @Query("applicationId") int applicationId,
            @Query("calendarEventId") int calendarEventId
    );

    @DELETE("api/CalendarEventAttendeeAttendees/DeleteCalendarEventAttendee?")
    Observable<Response<Void>> deleteCalendarEventAttendee(
            @Query("id") int attendeeId
    );

    @POST("api/CalendarEventAttendeeAttendees/UpdateCalendarEventAttendee")
    Observable<CalendarEventAttendee> updateCalendarEventAttendee(@Body CalendarEventAttendee calendarEventAttendee);

    @POST("api/CalendarEventAttendeeAttendees/UpdateCalendarEventAttendeeAttendanceType?")
    Observable<Response<Void>> updateCalendarEventAttendeeAttendanceType(
            @Query("calendarEventAttendeeId") int calendarEventAttendeeId,
            @Query("calendarEventAttendanceType") CalendarEventAttendanceType calendarEventAttendanceType
    );

}
