/*
 * Fetches the shuttle schedule list for an application as a plain Retrofit Call, which sends
 * nothing until the caller runs execute or enqueue, and each Call can run only once.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Shuttles
 */

public interface ShuttlesService {

    @GET("api/Shuttles/GetAllShuttleDTOsByApplicationId?")
    Call<List<NepShuttleScheduleHotel>> getShuttleDTOById(
            // application Id
            @Query("applicationId") int applicationId);
}
