/*
 * Hands out AccountService by passing a Retrofit from its provider to provideAccountService,
 * throwing NullPointerException if the module returns null.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAccountServiceFactory
    implements Factory<AccountService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAccountServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    // get() keeps nothing between calls: each call fetches a Retrofit and has the module create a
    // new service proxy.
    return Preconditions.checkNotNull(
        module.provideAccountService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideAccountServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAccountServiceFactory(module, retrofitProvider);
  }

  /**
   * Static entry point for callers that already hold a Retrofit; it applies the same null check.
   */
  public static AccountService proxyProvideAccountService(
      NetworkModule instance, Retrofit basicRetrofit) {
    return Preconditions.checkNotNull(
        instance.provideAccountService(basicRetrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
