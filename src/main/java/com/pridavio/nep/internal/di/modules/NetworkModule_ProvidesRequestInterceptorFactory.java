/*
 * Supplies a RequestInterceptor by passing RequestHeaders from requestHeadersProvider into
 * NetworkModule.providesRequestInterceptor. The headers are fetched when get() runs, not when the
 * factory is built. NetworkModule_ProvideRequestHeadersFactory yields that type, but which
 * provider is actually wired in is set by whoever calls create() or the constructor.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesRequestInterceptorFactory implements Factory<RequestInterceptor> {
  private final NetworkModule module;

  private final Provider<RequestHeaders> requestHeadersProvider;

  public NetworkModule_ProvidesRequestInterceptorFactory(NetworkModule module,
      Provider<RequestHeaders> requestHeadersProvider) {
    this.module = module;
    this.requestHeadersProvider = requestHeadersProvider;
  }

  @Override
  public RequestInterceptor get() {
    return Preconditions.checkNotNull(
        module.providesRequestInterceptor(requestHeadersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRequestInterceptorFactory create(NetworkModule module,
      Provider<RequestHeaders> requestHeadersProvider) {
    return new NetworkModule_ProvidesRequestInterceptorFactory(module, requestHeadersProvider);
  }

  /**
   * Takes RequestHeaders directly instead of through a provider, then applies the same non-null
   * check.
   */
  public static RequestInterceptor proxyProvidesRequestInterceptor(NetworkModule instance,
      RequestHeaders requestHeaders) {
    return Preconditions.checkNotNull(
        instance.providesRequestInterceptor(requestHeaders), "Cannot return null from a non-@Nullable @Provides method");
  }
}
