/*
 * Supplies an OkHttpClient by pulling a Context and a RequestInterceptor from their providers and
 * passing them to the module's getOkHttpClient, rejecting a null result. The static create and
 * proxy methods offer the same construction and call without an existing instance or without going
 * through get().
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  public NetworkModule_GetOkHttpClientFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each get() builds a new client with its own Cache. A null return
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getOkHttpClient(contextProvider.get(), requestInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetOkHttpClientFactory create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    return new NetworkModule_GetOkHttpClientFactory(
        module, contextProvider, requestInterceptorProvider);
  }

  /** Proxies {@link NetworkModule#getOkHttpClient(Context, RequestInterceptor)}. */
  public static OkHttpClient proxyGetOkHttpClient(
      NetworkModule instance, Context context, RequestInterceptor requestInterceptor) {
    return Preconditions.checkNotNull(
        instance.getOkHttpClient(context, requestInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
