package com.pridavio.nep.data.remote.session;

/**
 * Session values sent with every request of the main Retrofit client. Written from Realm's
 * background thread and read on OkHttp's threads, hence volatile.
 */
public class RequestHeaders {

    private volatile String sessionToken;
    private volatile String applicationKey;
    private volatile String applicationSecret;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }

    public void setApplicationSecret(String applicationSecret) {
        this.applicationSecret = applicationSecret;
    }
}
