/*
 * Hands out ApplicationsService by taking a Retrofit from its provider and calling the module's
 * provideApplicationsService, rejecting a null result with NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ApplicationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApplicationsServiceFactory
    implements Factory<ApplicationsService> {
  private final NetworkModule module;

  /**
   * The type cannot carry the "nepRetrofit" qualifier, so the caller that builds this factory must
   * supply that provider.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApplicationsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationsService get() {
    // No caching happens here: each get() resolves a Retrofit again and the module creates a new
    // service proxy from it.
    return Preconditions.checkNotNull(
        module.provideApplicationsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApplicationsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApplicationsServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideApplicationsService(Retrofit)}. */
  public static ApplicationsService proxyProvideApplicationsService(
      NetworkModule instance, Retrofit retrofit) {
    // Same call and null check as get(), for a Retrofit the caller has already resolved.
    return Preconditions.checkNotNull(
        instance.provideApplicationsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
