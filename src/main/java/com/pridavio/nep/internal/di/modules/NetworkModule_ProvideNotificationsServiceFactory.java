/*
 * Supplies NotificationsService by calling NetworkModule.provideNotificationsService with a
 * Retrofit taken from retrofitProvider at the moment get() runs. Nothing is memoised here, so each
 * get() call produces whatever the module returns for that call. A null result is turned into a
 * NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.NotificationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotificationsServiceFactory implements Factory<NotificationsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotificationsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsService get() {
    return Preconditions.checkNotNull(
        module.provideNotificationsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideNotificationsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationsServiceFactory(module, retrofitProvider);
  }

  /**
   * Makes the same module call as get(), but the Retrofit is passed in directly, so no provider
   * lookup takes place.
   */
  public static NotificationsService proxyProvideNotificationsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideNotificationsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
