/*
 * Wraps the two Google lookups that GoogleService exposes: a places query for a text input, and a
 * geocode query for a place id. Both pass the caller's key through untouched, run the request on a
 * new thread and emit the parsed response on the Android main thread.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.GoogleService;
import com.pridavio.nep.models.NepGoogleGeocodeResponse;
import com.pridavio.nep.models.NepGooglePlacesResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GoogleApiRepository {

    private final LocalRealmDatabase db;
    private final GoogleService googleService;

    @Inject
    GoogleApiRepository(LocalRealmDatabase db, GoogleService googleService) {
        this.db = db;
        this.googleService = googleService;
    }

    public Observable<NepGooglePlacesResponse> getGooglePlacesData(String key, String input) {
        // The key and input go straight to the service. The map after observeOn runs on the main
        // thread and returns the response object as it is.
        return googleService.getGooglePlaces(key, input)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(googlePlacesList -> googlePlacesList);
    }

    public Observable<NepGoogleGeocodeResponse> getPlaceInfoData(String key, String placeId) {
        // Uses the same scheduling as getGooglePlacesData: the request runs off the main thread
        // and the geocode response arrives on it.
        return googleService.getPlaceInfo(key, placeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(geoCode -> geoCode);
    }
}
