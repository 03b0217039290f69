/*
 * Declares two lookups that both send the key parameter: place autocomplete for typed input, and
 * geocoding by place id. The sensor=false pair written into each path stays in the URL, and the
 * @Query values are appended after it.
 */
package com.pridavio.nep.data.remote.services;

import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlacesResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleService {
    @GET("place/autocomplete/json?sensor=false")
    Observable<NepGooglePlacesResponse> getGooglePlaces(
            // API key
            @Query("key") String key,
            // google input
            @Query("input") String googleInput
    );

    @GET("geocode/json?sensor=false")
    Observable<NepGoogleGeocodeResponse> getPlaceInfo(
            @Query("key") String key,
            @Query("place_id") String googlePlaceId
    );


}
