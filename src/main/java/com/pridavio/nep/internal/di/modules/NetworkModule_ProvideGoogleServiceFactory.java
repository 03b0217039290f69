/*
 * Turns a Retrofit from the injected provider into a GoogleService through
 * NetworkModule.provideGoogleService, and rejects null. The Retrofit that arrives depends on the
 * provider given to create() or the constructor; this class only forwards it.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.GoogleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGoogleServiceFactory implements Factory<GoogleService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideGoogleServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoogleService get() {
    // The provider is queried on every call, not once when the factory is constructed.
    return Preconditions.checkNotNull(
        module.provideGoogleService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideGoogleServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGoogleServiceFactory(module, retrofitProvider);
  }

  public static GoogleService proxyProvideGoogleService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideGoogleService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
