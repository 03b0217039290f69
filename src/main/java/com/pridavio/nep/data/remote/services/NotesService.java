/*
 * Declares the note endpoints for one user within an application. They cover listing with and
 * without paging, search with and without paging, single lookup, create, update, delete and
 * completion toggles. Create and update send the whole NepNote as the request body and receive a
 * NepNote in reply. Delete and the two completion calls return only a Response, whose status the
 * caller must check.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepNote;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Notes
 */

public interface NotesService {

    /**
     * Takes userId before applicationId; both are sent even though the endpoint path names only
     * the user.
     */
    @GET("api/Notes/GetAllNoteDTOsByUserId?")
    Observable<List<NepNote>> getAllNotesByUserIdAndApplicationId(
            @Query("userId") String userId,
            @Query("applicationId") int applicationId);

    @POST("api/Notes/CreateNote")
    Observable<NepNote> createNote(
            @Body NepNote body);

    @POST("api/Notes/UpdateNote")
    Observable<NepNote> updateNote(
            @Body NepNote body);

    @GET("api/Notes/GetNoteDTOById?")
    Observable<NepNote> getNoteDTOById(
            // Note Identifier
            @Query("id") int id);

    /**
     * Deletes by id through a query parameter on a DELETE request; no body comes back, so callers
     * read success from the Response.
     */
    @DELETE("api/Notes/DeleteNote?")
    Observable<Response<Void>> deleteNote(
            @Query("id") int id);

    @GET("api/Notes/GetAllNoteDTOsBySearchTermsAndApplicationIdAndUserId?")
    Observable<List<NepNote>> getAllNoteDTOsBySearchTermsAndApplicationIdAndUserId(
            @Query("userId") String userId,
            // Application Identifier
            @Query("applicationId") int applicationId,
            // search term
            @Query("searchTerm") String searchTerm);

    @GET("api/Notes/GetNoteDTOsBySearchTermsAndApplicationIdAndUserId?")
    Observable<List<NepNote>> getAllNoteDTOsBySearchTermsAndApplicationIdAndUserIdAndPage(
            @Query("userId") String userId,
            // Application Identifier
            @Query("applicationId") int applicationId,
            // search term
            @Query("searchTerm") String searchTerm,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize);

    @GET("api/Notes/GetNoteDTOsByUserId?")
    Observable<List<NepNote>> getNoteDTOsByUserIdAndApplicationIdAndPage(
            // user id
            @Query("userId") String userId,
            // Application Identifier
            @Query("applicationId") int applicationId,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize);

    /**
     * Both completion calls are POSTs that carry only the note id as a query value, so Retrofit
     * sends an empty request body.
     */
    @POST("api/Notes/MarkNoteComplete?")
    Observable<Response<Void>> markNoteComplete(
            // Note Id
            @Query("id") int noteId
    );

    @POST("api/Notes/MarkNoteIncomplete?")
    Observable<Response<Void>> markNoteIncomplete(
            // Note Id
            @Query("id") int noteId
    );
}
