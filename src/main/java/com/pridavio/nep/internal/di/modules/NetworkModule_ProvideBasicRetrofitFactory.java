/*
 * Produces the "basicRetrofit" instance by fetching the call adapter and converter factories from
 * their providers and handing them to provideBasicRetrofit, with a null result rejected. create
 * builds the factory from its three inputs, and proxyProvideBasicRetrofit makes the same call with
 * arguments already in hand.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideBasicRetrofitFactory
    implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Resolved on every get(), before the converter provider, matching the module method's parameter
   * order.
   */
  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  /**
   * Supplies the Gson converter factory, which the module places on the Retrofit after the call
   * adapter.
   */
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvideBasicRetrofitFactory(
      NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() runs provideBasicRetrofit again, building a new OkHttpClient and Retrofit every
    // time. A null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideBasicRetrofit(
            rxJava2CallAdapterFactoryProvider.get(), gsonConverterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideBasicRetrofitFactory create(
      NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvideBasicRetrofitFactory(
        module, rxJava2CallAdapterFactoryProvider, gsonConverterFactoryProvider);
  }

  /** Proxies {@link NetworkModule#provideBasicRetrofit(RxJava2CallAdapterFactory, GsonConverterFactory)}. */
  public static Retrofit proxyProvideBasicRetrofit(
      NetworkModule instance,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      GsonConverterFactory gsonConverterFactory) {
    // Same construction as get(), but with factories the caller has already resolved, so no
    // providers are involved.
    return Preconditions.checkNotNull(
        instance.provideBasicRetrofit(rxJava2CallAdapterFactory, gsonConverterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
