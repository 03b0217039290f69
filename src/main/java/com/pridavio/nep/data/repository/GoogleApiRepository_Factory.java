/*
 * Supplies GoogleApiRepository instances to Dagger. It holds a provider for the local Realm
 * database and one for the Google service until an instance is needed.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.GoogleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiRepository_Factory implements Factory<GoogleApiRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<GoogleService> googleServiceProvider;

  public GoogleApiRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<GoogleService> googleServiceProvider) {
    this.dbProvider = dbProvider;
    this.googleServiceProvider = googleServiceProvider;
  }

  @Override
  public GoogleApiRepository get() {
    // Pulls both dependencies at call time and builds a new repository each time. This factory
    // keeps no instance, so on its own it does not make the @Singleton class a single instance.
    return new GoogleApiRepository(dbProvider.get(), googleServiceProvider.get());
  }

  public static GoogleApiRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<GoogleService> googleServiceProvider) {
    return new GoogleApiRepository_Factory(dbProvider, googleServiceProvider);
  }

  public static GoogleApiRepository newGoogleApiRepository(LocalRealmDatabase db,
      GoogleService googleService) {
    return new GoogleApiRepository(db, googleService);
  }
}
