/*
 * Fetches any URL, absolute or resolved against the base URL, as a raw body that is streamed
 * rather than buffered, so the caller must read it and close it.
 */
package com.pridavio.nep.data.remote.services;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit API Endpoint for File Operations
 */

public interface DownloadService {

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);
}
