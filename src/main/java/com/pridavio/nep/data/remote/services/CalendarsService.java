/*
 * Declares the HTTP calls made against the calendar endpoints, and Retrofit builds the
 * implementation at runtime. Reads look up calendars and their user links by application id and
 * user id. Writes send either a serialized model body or, for the user link calls, only query
 * parameters. Each Observable makes its request when it is subscribed and emits one item. Methods
 * typed Response<Void> emit the response for any HTTP status and leave the caller to check it,
 * while the other methods signal a non-success status as an error.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.Calendar;
import com.pridavio.nep.data.remote.model.CalendarApplicationUser;
import com.pridavio.nep.data.remote.model.CalendarApplicationUserDTO;
import com.pridavio.nep.data.remote.model.CalendarDTO;
import com.pridavio.nep.data.remote.model.NewCalendar;
import com.pridavio.nep.data.remote.model.NewCalendarApplicationUsers;
import com.pridavio.nep.data.remote.model.NewSharedCalendar;
import com.pridavio.nep.models.NepCalendar;
import com.pridavio.nep.models.NepPersonalCalendar;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Event Calendars
 */

public interface CalendarsService {

    /**
     * Only this lookup returns NepCalendar items rather than CalendarDTO, so callers receive the
     * models package type directly.
     */
    @GET("api/Calendars/GetAllCalendarDTOsByApplicationIdAndUserId")
    Observable<List<NepCalendar>> getAllCalendarDTOsByApplicationAndUserId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    /**
     * All three ids go out as query parameters; an int id is always sent, even when it is zero,
     * while a null userId is left out of the URL.
     */
    @GET("api/Calendars/GetCalendarDTOByIdAndUserId?")
    Observable<CalendarDTO> getCalendarDTOByIdAndUserId(
            // calendar Id
            @Query("calendarId") int calendarId,
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    /**
     * This retrieves members-only calendars by application
     */
    @GET("api/Calendars/GetMembersOnlyCalendarDTOsByApplicationIdAndUserId")
    Observable<List<CalendarDTO>> getMembersOnlyCalendarDTOsByApplicationIdAndUserId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    /**
     * This retrieves public only calendars by application
     */
    @GET("api/Calendars/GetPublicCalendarDTOsByApplicationAndUserId")
    Observable<List<CalendarDTO>> getPublicCalendarDTOsByApplicationIdAndUserId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    @GET("api/Calendars/GetDefaultCalendarDTOByApplicationIdAndUserId?")
    Observable<CalendarDTO> getDefaultCalendarDTOByApplicationIdAndUserId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    @GET("api/Calendars/GetPersonalCalendarIdByApplicationIdAndUserId?")
    Observable<NepPersonalCalendar> getPersonalCalendarId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    /**
     * Creates a calendar together with its user links in one request; the reply carries no body,
     * so success is read from the Response status code.
     */
    @POST("api/Calendars/CreateCalenarWithCalendarApplicationUsers")
    Observable<Response<Void>> createCalendarWithCalendarApplicationUsers(
            @Body NewCalendar body);

    @POST("api/Calendars/UpdateCalendar")
    Observable<Calendar> updateCalendar(
            @Body Calendar body);

    /**
     * Sends its ids only as query parameters, so Retrofit issues a POST with an empty body, and
     * the reply is parsed as a CalendarApplicationUser.
     */
    @POST("api/Calendars/CreateCalendarApplicationUser?")
    Observable<CalendarApplicationUser> createCalendarApplicationUser(
            // user Id
            @Query("userId") String userId,
            // application Id
            @Query("applicationId") int applicationId,
            // calendar Id
            @Query("calendarId") int calendarId);

    @POST("api/Calendars/CreateCalendar")
    Observable<Calendar> createCalendar(
            @Body Calendar body);

    /**
     * The calendar id is text here, unlike the int ids elsewhere in this interface, so passing
     * null drops the parameter from the request.
     */
    @GET("api/Calendars/GetAllCalendarApplicationUserDTOsByCalendarId?")
    Observable<List<CalendarApplicationUserDTO>> getAllCalendarApplicationUserDTOsByCalendarId(
            // calendar Id
            @Query("calendarId") String calendarId);

    /**
     * Removes the link named by the same three query values that createCalendarApplicationUser
     * takes; no body comes back, so callers check the Response status.
     */
    @DELETE("api/Calendars/DeleteCalendarApplicationUser?")
    Observable<Response<Void>> deleteCalendarApplicationUser(
            // user Id
            @Query("userId") String userId,
            // application Id
            @Query("applicationId") int applicationId,
            // calendar Id
            @Query("calendarId") int calendarId);

    @POST("api/Calendars/CreateSharedCalendar")
    Observable<Response<Void>> createSharedCalendar(
            @Body NewSharedCalendar body);

    /**
     * Sends several links in one NewCalendarApplicationUsers body and parses the reply as a list
     * of CalendarApplicationUser records.
     */
    @POST("api/Calendars/CreateCalendarApplicationUsers")
    Observable<List<CalendarApplicationUser>> createApplicationCalendarUsers(
            @Body NewCalendarApplicationUsers body);
}
