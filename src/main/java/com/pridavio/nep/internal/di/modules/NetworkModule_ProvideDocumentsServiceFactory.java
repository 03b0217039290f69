/*
 * Supplies DocumentsService for injection: get() asks retrofitProvider for a Retrofit, hands it to
 * NetworkModule.provideDocumentsService and refuses a null result. Nothing is cached, so every
 * get() calls the module again. create() only wraps its arguments in a new factory, while the
 * static proxy makes the same module call with a Retrofit the caller already holds.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.DocumentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDocumentsServiceFactory implements Factory<DocumentsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDocumentsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentsService get() {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideDocumentsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideDocumentsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDocumentsServiceFactory(module, retrofitProvider);
  }

  public static DocumentsService proxyProvideDocumentsService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideDocumentsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
