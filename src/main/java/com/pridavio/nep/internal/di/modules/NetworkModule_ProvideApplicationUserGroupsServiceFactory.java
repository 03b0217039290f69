/*
 * Hands out ApplicationUserGroupsService by fetching a Retrofit from its provider and passing it
 * to the module's provideApplicationUserGroupsService, with a null result rejected.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApplicationUserGroupsServiceFactory
    implements Factory<ApplicationUserGroupsService> {
  private final NetworkModule module;

  /**
   * This must be the "nepRetrofit" provider; the unqualified Provider type leaves that match to
   * the caller.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApplicationUserGroupsServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApplicationUserGroupsService get() {
    // Each get() asks the provider for a Retrofit and the module for a new service. A null from
    // the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideApplicationUserGroupsService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideApplicationUserGroupsServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApplicationUserGroupsServiceFactory(module, retrofitProvider);
  }

  /**
   * Static path for callers holding a resolved Retrofit, with the same null check and no factory
   * instance.
   */
  public static ApplicationUserGroupsService proxyProvideApplicationUserGroupsService(
      NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApplicationUserGroupsService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
