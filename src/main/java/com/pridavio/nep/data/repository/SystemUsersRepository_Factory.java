/*
 * Supplies SystemUsersRepository instances to Dagger from a provider of the local Realm database
 * and one of the system users service. It lives in the same package as the package-private @Inject
 * constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.SystemUsersService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemUsersRepository_Factory implements Factory<SystemUsersRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<SystemUsersService> systemUsersServiceProvider;

  public SystemUsersRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<SystemUsersService> systemUsersServiceProvider) {
    this.dbProvider = dbProvider;
    this.systemUsersServiceProvider = systemUsersServiceProvider;
  }

  @Override
  public SystemUsersRepository get() {
    // Asks both providers afresh, database first, and builds a new repository on each call; the
    // factory holds no instance.
    return new SystemUsersRepository(dbProvider.get(), systemUsersServiceProvider.get());
  }

  public static SystemUsersRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<SystemUsersService> systemUsersServiceProvider) {
    return new SystemUsersRepository_Factory(dbProvider, systemUsersServiceProvider);
  }

  /**
   * Constructs the repository directly from already resolved dependencies, bypassing the
   * providers.
   */
  public static SystemUsersRepository newSystemUsersRepository(LocalRealmDatabase db,
      SystemUsersService systemUsersService) {
    return new SystemUsersRepository(db, systemUsersService);
  }
}
