/*
 * Declares sponsor lookups by package, by category flags or for a whole application, plus marking
 * and removing favorites. All methods return plain Retrofit Calls, so nothing is sent until the
 * caller executes or enqueues them, and each Call can run only once. Every lookup sends userId
 * along with applicationId.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit API endpoint for Sponsors
 */

public interface SponsorsService {

    @GET("api/Sponsors/GetSponsorDTOsBySponsorshipPackage?")
    Call<List<NepSponsorsPlatinumGold>> getSponsorDTOByPackage(
            // applicationId
            @Query("applicationId") int applicationId,
            // userId
            @Query("userId") String userId,
            // sponsorship package
            @Query("sponsorshipPackage") String sponsorshipPackage
    );

    /**
     * All six category flags are primitive booleans, so each one is always sent as true or false
     * text and none can be left out.
     */
    @GET("api/Sponsors/GetSponsorDTOsByCategory?")
    Call<List<NepSponsorsPlatinumGold>> getSponsorDTOByCategory(
            // applicationId
            @Query("applicationId") int applicationId,
            // userId
            @Query("userId") String userId,
            // category food
            @Query("categoryFood") boolean categoryFood,
            // category equipment
            @Query("categoryEquipment") boolean categoryEquipment,
            // category clothing
            @Query("categoryClothing") boolean categoryClothing,
            // category advertising
            @Query("categoryAdvertising") boolean categoryAdvertising,
            // category office
            @Query("categoryOffice") boolean categoryOffice,
            // category other
            @Query("categoryOther") boolean categoryOther
    );

    /**
     * Both favorite calls PUT the same SponsorsMarkFavoritesModel body with a fixed JSON content
     * type; Call<Void> discards any reply body and leaves only the status.
     */
    @Headers({"Content-Type: application/json"})
    @PUT("api/Sponsors/MarkSponsorFavoredByUser?")
    Call<Void> markFavorite(@Body SponsorsMarkFavoritesModel sponsor);

    @Headers({"Content-Type: application/json"})
    @PUT("api/Sponsors/RemoveSponsorFromFavorites?")
    Call<Void> removeFavorite(@Body SponsorsMarkFavoritesModel sponsor);

    @GET("api/Sponsors/GetSponsorDTOsByApplicationId?")
    Call<List<NepSponsorsPlatinumGold>> getSponsorDTOById(
            // application Id
            @Query("applicationId") int applicationId,
            // user Id
            @Query("userId") String userId);

}
