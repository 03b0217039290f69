/*
 * Exposes the RxJava2CallAdapterFactory from NetworkModule.providesRxJava2CallAdapterFactory as a
 * Factory that needs only the module. Its output is the type both Retrofit factories here take
 * through their rxJava2CallAdapterFactoryProvider fields. Each get() calls the module again and
 * throws NullPointerException on null.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory implements Factory<RxJava2CallAdapterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.providesRxJava2CallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesRxJava2CallAdapterFactoryFactory(module);
  }

  /**
   * Static shortcut for the same module call, with the module passed in.
   */
  public static RxJava2CallAdapterFactory proxyProvidesRxJava2CallAdapterFactory(
      NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providesRxJava2CallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
