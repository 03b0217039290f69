/*
 * Bridges NetworkModule.providePostsService into a Factory<PostsService>. The Retrofit comes from
 * retrofitProvider, the service comes from the module, and checkNotNull guards the result.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.PostsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePostsServiceFactory implements Factory<PostsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Both arguments are stored as given and neither is null-checked here, so a null module or
   * provider fails only later, inside get().
   */
  public NetworkModule_ProvidePostsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostsService get() {
    return Preconditions.checkNotNull(
        module.providePostsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidePostsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePostsServiceFactory(module, retrofitProvider);
  }

  /**
   * Direct entry point that takes the Retrofit as an argument instead of through a provider.
   */
  public static PostsService proxyProvidePostsService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providePostsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
