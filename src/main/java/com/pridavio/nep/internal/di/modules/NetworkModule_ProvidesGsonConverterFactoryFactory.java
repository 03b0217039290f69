/*
 * Hands out the GsonConverterFactory built by NetworkModule.providesGsonConverterFactory, which
 * takes no arguments. Each get() calls the module once more, so the factory adds no caching of its
 * own. A null return fails with a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(
        module.providesGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesGsonConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonConverterFactoryFactory(module);
  }

  /**
   * Static equivalent of get() for code that holds only the module.
   */
  public static GsonConverterFactory proxyProvidesGsonConverterFactory(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.providesGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
