/*
 * Hands out DocumentCategoriesService by taking a Retrofit from its provider and passing it to the
 * module's provideDocumentCategoriesService, with a null result rejected by NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DocumentCategoriesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDocumentCategoriesServiceFactory
    implements Factory<DocumentCategoriesService> {
  private final NetworkModule module;

  /**
   * This is expected to be the "nepRetrofit" provider; the plain Provider type leaves choosing the
   * right binding to whoever constructs this factory.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDocumentCategoriesServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentCategoriesService get() {
    // No result is kept: every get() resolves a Retrofit and the module creates a new service
    // proxy from it. A null from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideDocumentCategoriesService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDocumentCategoriesServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDocumentCategoriesServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link NetworkModule#provideDocumentCategoriesService(Retrofit)}. */
  public static DocumentCategoriesService proxyProvideDocumentCategoriesService(
      NetworkModule instance, Retrofit retrofit) {
    // Static form of get() for callers with a resolved Retrofit; the null check is identical.
    return Preconditions.checkNotNull(
        instance.provideDocumentCategoriesService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
