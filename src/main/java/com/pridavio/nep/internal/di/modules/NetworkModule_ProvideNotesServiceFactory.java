/*
 * Produces NotesService for the dependency graph. get() reads retrofitProvider, passes the result
 * to NetworkModule.provideNotesService and checks that the return is not null. create() only wraps
 * the two arguments in a new factory, and proxyProvideNotesService makes the same module call with
 * a Retrofit the caller supplies.
 */
package com.pridavio.nep.internal.di.modules;

import com.pridavio.nep.data.remote.services.NotesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotesServiceFactory implements Factory<NotesService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNotesServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotesService get() {
    return Preconditions.checkNotNull(
        module.provideNotesService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideNotesServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotesServiceFactory(module, retrofitProvider);
  }

  public static NotesService proxyProvideNotesService(NetworkModule instance, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideNotesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
