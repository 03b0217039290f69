/*
 * Runs getOkHttpClient, which is marked @Inject, on a given NetworkModule, drawing its Context and
 * RequestInterceptor from the two held providers.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.data.remote.session.RequestInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_MembersInjector implements MembersInjector<NetworkModule> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestInterceptor> requestInterceptorProvider;

  public NetworkModule_MembersInjector(
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    this.contextProvider = contextProvider;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  public static MembersInjector<NetworkModule> create(
      Provider<Context> contextProvider,
      Provider<RequestInterceptor> requestInterceptorProvider) {
    return new NetworkModule_MembersInjector(contextProvider, requestInterceptorProvider);
  }

  @Override
  public void injectMembers(NetworkModule instance) {
    // Both providers are resolved on every injection, context first and then the interceptor, in
    // argument order.
    injectGetOkHttpClient(
        instance, contextProvider.get(), requestInterceptorProvider.get());
  }

  public static OkHttpClient injectGetOkHttpClient(
      NetworkModule instance, Context context, RequestInterceptor requestInterceptor) {
    // Unlike the factory's proxy, this path returns the module's result without a null check.
    return instance.getOkHttpClient(context, requestInterceptor);
  }
}
