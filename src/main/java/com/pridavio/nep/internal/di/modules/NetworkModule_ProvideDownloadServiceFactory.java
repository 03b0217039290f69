/*
 * Builds DownloadService instances by passing a Retrofit taken from retrofitProvider to
 * NetworkModule.provideDownloadService. Each get() fetches the Retrofit and calls the module anew,
 * and keeps nothing between calls.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDownloadServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadService get() {
    return Preconditions.checkNotNull(
        module.provideDownloadService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDownloadServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDownloadServiceFactory(module, retrofitProvider);
  }

  /**
   * Skips the provider because the caller supplies the Retrofit. A null service from the module
   * still ends in a NullPointerException carrying the message below.
   */
  public static DownloadService proxyProvideDownloadService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDownloadService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
