/*
 * Provides ShuttlesService by feeding the current Retrofit from retrofitProvider into
 * NetworkModule.provideShuttlesService. The provider is dereferenced inside get(), not in the
 * constructor, so building the factory never touches Retrofit. Each get() call yields a checked,
 * non-null service.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ShuttlesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideShuttlesServiceFactory implements Factory<ShuttlesService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideShuttlesServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShuttlesService get() {
    return Preconditions.checkNotNull(
        module.provideShuttlesService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideShuttlesServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideShuttlesServiceFactory(module, retrofitProvider);
  }

  /**
   * Uses the given Retrofit as it is and applies the same null check as get().
   */
  public static ShuttlesService proxyProvideShuttlesService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideShuttlesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
