/*
 * Declares the news post endpoints: listings by application in full or by page, search with and
 * without paging, members-only and public news feeds, lookup by id, and create, update and delete.
 * Post and PostDTO are separate models, and the paged listing exists in both forms, one parsed
 * into Post and one into PostDTO. Members-only news also sends userId and comes back as
 * NepNewsCategory items, while public news returns a flat NepNews list.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.Post;
import com.pridavio.nep.data.remote.model.PostDTO;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API Endpoint for News
 */

public interface PostsService {

    @GET("api/Posts/GetAllPostDTOsByApplicationId?")
    Observable<List<PostDTO>> getAllPostDTOsByApplicationId(
            @Query("applicationId") int applicationId);

    @GET("api/v2/Posts/GetJoomlaMembersOnlyNews?")
    Observable<List<NepNewsCategory>> getJoomlaMembersOnlyNews(@Query("applicationId") int applicationId,
                                                                       @Query("userId") String userId
    );
    @GET("api/Posts/GetJoomlaPublicNews?")
    Observable<List<NepNews>> getJoomlaPublicNews(@Query("applicationId") int applicationId);

    @GET("api/Posts/GetPostDTOById?")
    Observable<PostDTO> getPostDTOById(
            @Query("id") int id);

    @POST("api/Posts/CreatePost")
    Observable<Post> createPost(
            @Body Post body);

    @POST("api/Posts/UpdatePost")
    Observable<Post> updatePost(
            @Body Post body);

    /**
     * The DELETE reply is parsed into a Post, so its body is read the same way as the create and
     * update replies.
     */
    @DELETE("api/Posts/DeletePost?")
    Observable<Post> deletePost(
            @Query("id") int id);

    @GET("api/Posts/GetPostsByApplicationId?")
    Observable<List<Post>> getAllPostsByApplicationIdAndPage(
            //  Application Identifier
            @Query("applicationId") int applicationId,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("api/Posts/GetPostDTOsByApplicationId?")
    Observable<List<PostDTO>> getAllPostDTOsByApplicationIdAndPage(
            //  Application Identifier
            @Query("applicationId") int applicationId,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * Two overloads share this name: this form calls the unpaged GetAll search, and the form with
     * page and pageSize calls the paged endpoint.
     */
    @GET("api/Posts/GetAllPostDTOsBySearchTermsAndApplicationId?")
    Observable<List<PostDTO>> getAllPostDTOsBySearchTermsAndApplicationId(
            // Application Identifier
            @Query("applicationId") int applicationId,
            @Query("searchTerm") String searchTerm);

    @GET("api/Posts/GetPostDTOsBySearchTermsAndApplicationId?")
    Observable<List<PostDTO>> getAllPostDTOsBySearchTermsAndApplicationId(
            // Application Identifier
            @Query("applicationId") int applicationId,
            @Query("searchTerm") String searchTerm,
            // page
            @Query("page") int page,
            // page size
            @Query("pageSize") int pageSize);
}
