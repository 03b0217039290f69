/*
 * Hands out CalendarEventsService by fetching a Retrofit from its provider and passing it to the
 * module's provideCalendarEventsService, with null results turned into NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.CalendarEventsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCalendarEventsServiceFactory
    implements Factory<CalendarEventsService> {
  private final NetworkModule module;

  /**
   * This should be the "nepRetrofit" provider; nothing in the Provider type checks that qualifier.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCalendarEventsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CalendarEventsService get() {
    // Nothing is stored between calls: every get() resolves a Retrofit and the module builds a new
    // service proxy. A null from the module fails here with the message below.
    return Preconditions.checkNotNull(
        module.provideCalendarEventsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideCalendarEventsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCalendarEventsServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideCalendarEventsService(Retrofit)}. */
  public static CalendarEventsService proxyProvideCalendarEventsService(
      NetworkModule instance, Retrofit retrofit) {
    // Static route for callers that already have the Retrofit, keeping the same null check.
    return Preconditions.checkNotNull(
        instance.provideCalendarEventsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
