/*
 * Exposes NetworkModule.provideRequestHeaders as a Factory<RequestHeaders> that needs no input
 * beyond the module itself. Each get() calls the module again and throws NullPointerException if
 * the module returns null.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.session.RequestHeaders;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRequestHeadersFactory implements Factory<RequestHeaders> {
  private final NetworkModule module;

  public NetworkModule_ProvideRequestHeadersFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RequestHeaders get() {
    return Preconditions.checkNotNull(
        module.provideRequestHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideRequestHeadersFactory create(NetworkModule module) {
    return new NetworkModule_ProvideRequestHeadersFactory(module);
  }

  /**
   * Static form of get() for callers that hold a NetworkModule but no factory instance.
   */
  public static RequestHeaders proxyProvideRequestHeaders(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRequestHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
