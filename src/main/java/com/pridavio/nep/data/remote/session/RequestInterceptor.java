/*
 * Copies each outgoing request, sets headers on the copy from the shared RequestHeaders and passes
 * the copy down the chain. The values are read on every call, so a token or key set later applies
 * to the next request without rebuilding the client.
 */
package com.pridavio.nep.data.remote.session;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session token, and the application key and secret when they are set, to each request.
 */
public class RequestInterceptor implements Interceptor {

    private final RequestHeaders requestHeaders;

    public RequestInterceptor(RequestHeaders requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = requestHeaders.getSessionToken();
        // Empty tokens are skipped as well as null ones, so no bare "Bearer " header is sent.
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        // Key and secret are checked only for null, so an empty value is still sent.
        if (requestHeaders.getApplicationKey() != null) {
            builder.header("ApplicationKey", requestHeaders.getApplicationKey());
        }
        if (requestHeaders.getApplicationSecret() != null) {
            builder.header("ApplicationSecret", requestHeaders.getApplicationSecret());
        }
        return chain.proceed(builder.build());
    }
}
