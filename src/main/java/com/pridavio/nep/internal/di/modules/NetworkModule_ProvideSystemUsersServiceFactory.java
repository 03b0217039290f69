/*
 * Wraps NetworkModule.provideSystemUsersService so the dependency graph can obtain a
 * SystemUsersService through the Factory interface. The only input is a Retrofit, which get()
 * takes fresh from retrofitProvider on every call. The module's result must be non-null, or
 * checkNotNull throws a NullPointerException with the message shown.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.SystemUsersService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSystemUsersServiceFactory implements Factory<SystemUsersService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSystemUsersServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SystemUsersService get() {
    return Preconditions.checkNotNull(
        module.provideSystemUsersService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideSystemUsersServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSystemUsersServiceFactory(module, retrofitProvider);
  }

  /**
   * For callers that already hold a Retrofit: one module call, one null check and no provider.
   */
  public static SystemUsersService proxyProvideSystemUsersService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideSystemUsersService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
