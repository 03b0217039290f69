/*
 * Declares the document endpoints: listing by application (optionally narrowed by user), paged
 * listing with a separate count call, lookup by id, search, and a multipart upload. Paged calls
 * send page and pageSize as query values next to applicationId. The count call returns the total
 * as a single Integer without fetching the items. Results arrive parsed into NepDocument models.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepDocument;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Documents
 */

public interface DocumentsService {

    @GET("api/Documents/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageAndOrUserId?")
    Observable<List<NepDocument>> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPageAndOrUserId(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

    /**
     * Unlike the Observable listings, this one is a Single, so it delivers either one list or one
     * error.
     */
    @GET("api/Documents/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage?")
    Single<List<NepDocument>> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(
            @Query("applicationId") int applicationId);

    @GET("api/Documents/GetDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage?")
    Observable<List<NepDocument>> getDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(
            @Query("applicationId") int applicationId,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("api/Documents/GetCountOfDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage?")
    Observable<Integer> getCountOfDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(
            @Query("applicationId") int applicationId);

    @GET("api/Documents/GetDocumentDTOById?")
    Observable<NepDocument> getDocumentDTOById(
            @Query("id") int id);

    /**
     * Two overloads share this name: this two-argument form hits the unpaged GetAll search
     * endpoint, while the four-argument form below calls the paged endpoint.
     */
    @GET("api/Documents/GetAllDocumentDTOsBySearchTermsAndApplicationId?")
    Observable<List<NepDocument>> getDocumentDTOsBySearchTermsAndApplicationId(
            // application Id
            @Query("applicationId") int applicationId,
            // search term
            @Query("searchTerm") String searchTerm);

    @GET("api/Documents/GetDocumentDTOsBySearchTermsAndApplicationId?")
    Observable<List<NepDocument>> getDocumentDTOsBySearchTermsAndApplicationId(
            // application Id
            @Query("applicationId") int applicationId,
            // search term
            @Query("searchTerm" ) String searchTerm,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * Multipart upload: applicationId, userId and fileType go in the URL query, the file becomes
     * its own part, and the description is sent as the part named name.
     */
    @Multipart
    @POST("api/Documents/CreatePrivateDocumentOrImage?")
    Observable<NepDocument> createPrivateDocumentOrImage(
            @Query("applicationId") int applicationId,
            @Query("userId") String userId,
            @Query("fileType") int fileType,
            @Part MultipartBody.Part file,
            @Part("name") RequestBody description);
}
