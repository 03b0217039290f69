/*
 * Hands out CalendarsService by pulling a Retrofit from its provider and calling the module's
 * provideCalendarsService, rejecting a null result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.CalendarsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCalendarsServiceFactory
    implements Factory<CalendarsService> {
  private final NetworkModule module;

  /**
   * The caller must pass the "nepRetrofit" provider here, since the unqualified type cannot
   * enforce the match.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCalendarsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CalendarsService get() {
    // Each get() resolves the Retrofit again and the module creates a new proxy. A null return
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCalendarsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideCalendarsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCalendarsServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideCalendarsService(Retrofit)}. */
  public static CalendarsService proxyProvideCalendarsService(
      NetworkModule instance, Retrofit retrofit) {
    // Performs the same checked call for a caller that already holds a Retrofit, without building
    // a factory.
    return Preconditions.checkNotNull(
        instance.provideCalendarsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
