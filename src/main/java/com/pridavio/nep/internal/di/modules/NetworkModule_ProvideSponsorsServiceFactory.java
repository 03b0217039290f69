/*
 * Creates SponsorsService objects on demand. get() looks up a Retrofit through retrofitProvider,
 * asks NetworkModule.provideSponsorsService to build the service from it, and rejects a null
 * answer with a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.SponsorsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSponsorsServiceFactory implements Factory<SponsorsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Holds the module and provider for later use; no Retrofit or service is created until get() is
   * called.
   */
  public NetworkModule_ProvideSponsorsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SponsorsService get() {
    return Preconditions.checkNotNull(
        module.provideSponsorsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideSponsorsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSponsorsServiceFactory(module, retrofitProvider);
  }

  /**
   * Calls the module directly with the supplied Retrofit, bypassing any provider.
   */
  public static SponsorsService proxyProvideSponsorsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideSponsorsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
