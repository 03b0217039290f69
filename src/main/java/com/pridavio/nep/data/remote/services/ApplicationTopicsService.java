/*
 * Declares one Retrofit endpoint that emits, once, the topic DTOs for a user within one
 * application; the user id and application id are sent as query parameters.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.ApplicationTopicDTO;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApplicationTopicsService {
    @GET("api/ApplicationTopicsService/GetApplicationTopicDTOsByUserId?")
    Observable<List<ApplicationTopicDTO>> getApplicationTopicDTOsByUserId(
            @Query("userId") String userId, @Query("applicationId") int applicationId);
}
