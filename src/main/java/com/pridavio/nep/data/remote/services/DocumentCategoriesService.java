/*
 * Declares three GET calls for document categories, each keyed by a single int query value. The
 * first two are Observables that emit one parsed result per subscription. The last is a Single
 * that returns the documents page as one NepFolder instead of a category list.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.DocumentCategoryDTO;
import com.pridavio.nep.models.NepFolder;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Document Categories
 */

public interface DocumentCategoriesService {

    @GET("api/DocumentCategories/GetAllDocumentCategoryDTOsWithDocumentsByApplicationId?")
    Observable<List<DocumentCategoryDTO>> getAllDocumentCategoryDTOsWithDocumentsByApplicationId(
            @Query("applicationId") int applicationId);

    @GET("api/DocumentCategories/GetDocumentCategoryDTOById?")
    Observable<DocumentCategoryDTO> getDocumentCategoryDTOById(
            @Query("id") int id);

    @GET("api/DocumentCategories/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage?")
    Single<NepFolder> getAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage(
            @Query("applicationId") int applicationId);
}
