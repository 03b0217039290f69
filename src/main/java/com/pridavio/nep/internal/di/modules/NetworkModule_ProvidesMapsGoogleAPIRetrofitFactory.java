/*
 * Builds a Retrofit through NetworkModule.providesMapsGoogleAPIRetrofit from two inputs, a call
 * adapter factory and a Gson converter factory. Each input is drawn from its own provider when
 * get() runs. Unlike NetworkModule_ProvidesRetrofitFactory, it takes no OkHttpClient, so the
 * client and base settings of the resulting Retrofit are decided inside the module. A null result
 * becomes a NullPointerException.
 */
package com.pridavio.nep.internal.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory(NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the adapter provider is read before the converter
    // provider; if the first throws, the second is never reached.
    return Preconditions.checkNotNull(
        module.providesMapsGoogleAPIRetrofit(rxJava2CallAdapterFactoryProvider.get(), gsonConverterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory create(NetworkModule module,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvidesMapsGoogleAPIRetrofitFactory(module, rxJava2CallAdapterFactoryProvider, gsonConverterFactoryProvider);
  }

  /**
   * Lets callers pass both factories directly; the module is called once and its result must be
   * non-null.
   */
  public static Retrofit proxyProvidesMapsGoogleAPIRetrofit(NetworkModule instance,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory,
      GsonConverterFactory gsonConverterFactory) {
    return Preconditions.checkNotNull(
        instance.providesMapsGoogleAPIRetrofit(rxJava2CallAdapterFactory, gsonConverterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
