/*
 * Builds the HTTP stack for Dagger in a chain: RequestHeaders go into a RequestInterceptor, which
 * goes into the cached OkHttpClient, which backs the "nepRetrofit" instance. The "basicRetrofit"
 * and "googleApiRetrofit" instances each build their own client, with neither that interceptor nor
 * the cache. Each service interface is created from one of the three Retrofit instances, chosen by
 * its @Named qualifier. All three share the singleton RxJava2 call adapter factory and Gson
 * converter factory. With @Singleton, the component keeps one RequestHeaders, so the object the
 * interceptor holds is the same one any other consumer injects.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.pridavio.nep.data.remote.services.AccountService;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;
import com.pridavio.nep.data.remote.services.ApplicationsService;
import com.pridavio.nep.data.remote.services.CalendarEventsService;
import com.pridavio.nep.data.remote.services.CalendarsService;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;
import com.pridavio.nep.data.remote.services.DocumentsService;
import com.pridavio.nep.data.remote.services.DownloadService;
import com.pridavio.nep.data.remote.services.GoogleService;
import com.pridavio.nep.data.remote.services.NotesService;
import com.pridavio.nep.data.remote.services.NotificationsService;
import com.pridavio.nep.data.remote.services.PostsService;
import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.services.SystemUsersService;
import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.RequestInterceptor;
import com.pridavio.nep.internal.di.AppContext;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module(includes = {UserModule.class})
public class NetworkModule {
    // Seconds, applied separately to connect, write and read, so each phase of a call may take up
    // to 120 s (2 minutes) before it fails.
    private static final int NETWORK_TIMEOUT = 120;
    // Bytes: 4 * 1024 * 1024 = 4,194,304, a 4 MiB cap on the on-disk response cache, which only
    // the main client uses.
    private final static int CACHE_SIZE = 4 * 1024 * 1024;

    /**
     * Account Related Services
     **/

    @Provides
    @Singleton
    AccountService provideAccountService(@Named("basicRetrofit") Retrofit basicRetrofit) {
        // Account calls go through basicRetrofit, so they skip RequestInterceptor and the response
        // cache.
        return basicRetrofit.create(AccountService.class);
    }

    @Provides
    @Singleton
    SystemUsersService provideSystemUsersService(@Named("nepRetrofit") Retrofit retrofit) {
        // The "nepRetrofit" string must match the @Named on providesRetrofit exactly, or Dagger
        // reports a missing binding.
        return retrofit.create(SystemUsersService.class);
    }

    /**
     * Application Services
     **/

    @Provides
    @Singleton
    ApplicationsService provideApplicationsService(@Named("nepRetrofit") Retrofit retrofit) {
        // Retrofit.create returns a dynamic proxy for the interface, so each call is shaped by the
        // interface's annotations plus the nepRetrofit adapter and converter.
        return retrofit.create(ApplicationsService.class);
    }

    @Provides
    @Singleton
    CalendarsService provideCalendarsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(CalendarsService.class);
    }

    @Provides
    @Singleton
    DocumentsService provideDocumentsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(DocumentsService.class);
    }

    @Provides
    @Singleton
    CalendarEventsService provideCalendarEventsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(CalendarEventsService.class);
    }

    @Provides
    @Singleton
    ApplicationUserGroupsService provideApplicationUserGroupsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(ApplicationUserGroupsService.class);
    }

    @Provides
    @Singleton
    NotesService provideNotesService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(NotesService.class);
    }

    @Provides
    @Singleton
    NotificationsService provideNotificationsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(NotificationsService.class);
    }

    @Provides
    @Singleton
    DocumentCategoriesService provideDocumentCategoriesService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(DocumentCategoriesService.class);
    }

    @Provides
    @Singleton
    DownloadService provideDownloadService(@Named("basicRetrofit") Retrofit basicRetrofit) {
        // Downloads also use basicRetrofit: no RequestInterceptor, no cache, and OkHttp's default
        // retry on connection failure.
        return basicRetrofit.create(DownloadService.class);
    }

    @Provides
    @Singleton
    PostsService providePostsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(PostsService.class);
    }

    @Provides
    @Singleton
    GoogleService provideGoogleService(@Named("googleApiRetrofit") Retrofit retrofit) {
        // Only GoogleService uses googleApiRetrofit, whose base URL comes from the nep.google.url
        // property.
        return retrofit.create(GoogleService.class);
    }

    @Provides
    @Singleton
    SponsorsService provideSponsorsService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(SponsorsService.class);
    }

    @Provides
    @Singleton
    ShuttlesService provideShuttlesService(@Named("nepRetrofit") Retrofit retrofit) {
        return retrofit.create(ShuttlesService.class);
    }

    /**
     * REQUEST HEADER & INTERCEPTOR SETUP
     **/

    @Provides
    @Singleton
    @NonNull
    RequestHeaders provideRequestHeaders() {
        // There is one RequestHeaders per component, so changes made through any holder are
        // visible to the interceptor.
        return new RequestHeaders();
    }

    @Provides
    @Singleton
    @NonNull
    RequestInterceptor providesRequestInterceptor(@NonNull RequestHeaders requestHeaders) {
        // Dagger passes in the singleton RequestHeaders, tying the interceptor to that shared
        // object.
        return new RequestInterceptor(requestHeaders);
    }

    /**
     * OKHTTP CLIENT
     **/

    @Provides
    @Inject
    @Singleton
    OkHttpClient getOkHttpClient(@AppContext Context context, RequestInterceptor requestInterceptor) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing; raising it turns on logging for every
        // call on this client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request after requestInterceptor has handled it. The cache lives in the
        // "https" subfolder of the app cache directory. With retryOnConnectionFailure(false), a
        // failed connection reaches the caller at once instead of being retried.
        return new OkHttpClient.Builder()
                .addInterceptor(requestInterceptor)
                .cache(new Cache(new File(context.getCacheDir(), "https"), CACHE_SIZE))
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(false)
                .connectTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * RETROFIT SETUPS
     **/
    @Provides
    @Named("nepRetrofit")
    @Singleton
    Retrofit providesRetrofit(OkHttpClient okHttpClient, RxJava2CallAdapterFactory rxJava2CallAdapterFactory, GsonConverterFactory gsonConverterFactory) {
        // The base URL comes from the nep.backend.url system property, with a built-in default.
        // Retrofit rejects a base URL whose path does not end in "/", so an override must keep the
        // trailing slash. This is the only Retrofit built on the shared OkHttpClient binding.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("nep.backend.url", "https://backend.example/"))
                .client(okHttpClient)
                // Call callbacks on the main thread, as Retrofit does on a device (it tells one by
                // the VM's name, which a JVM host does not share).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    @Provides
    @Named("basicRetrofit")
    @Singleton
    Retrofit provideBasicRetrofit(RxJava2CallAdapterFactory rxJava2CallAdapterFactory, GsonConverterFactory gsonConverterFactory) {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // This client has neither RequestInterceptor nor a cache, and it leaves retry on
        // connection failure at OkHttp's default; @Singleton means Dagger builds it once per
        // component.
        final OkHttpClient client =  new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // This uses the same base URL property as nepRetrofit, so the two differ only in client
        // and callback executor.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("nep.backend.url", "https://backend.example/"))
                .client(client)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    @Provides
    @Named("googleApiRetrofit")
    @Singleton
    Retrofit providesMapsGoogleAPIRetrofit(RxJava2CallAdapterFactory rxJava2CallAdapterFactory, GsonConverterFactory gsonConverterFactory) {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        final OkHttpClient client =  new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NETWORK_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // Like the backend URL, an override of nep.google.url must end in "/" for Retrofit to
        // accept it.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("nep.google.url", "https://maps.googleapis.com/maps/api/"))
                .client(client)
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .addConverterFactory(gsonConverterFactory)
                .build();
    }

    /**
     * RETROFIT ADAPTER FACTORIES
     **/

    @Provides
    @Singleton
    RxJava2CallAdapterFactory providesRxJava2CallAdapterFactory() {
        // One call adapter factory is shared by all three Retrofit instances; it lets service
        // methods return RxJava 2 types.
        return RxJava2CallAdapterFactory.create();
    }

    @Provides
    @Singleton
    GsonConverterFactory providesGsonConverterFactory() {
        // Built with a default Gson and shared by all three Retrofit instances for request and
        // response bodies.
        return GsonConverterFactory.create();
    }

}
