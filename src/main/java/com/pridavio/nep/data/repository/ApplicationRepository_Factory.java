/*
 * Supplies ApplicationRepository to the Dagger graph. Each get() call pulls the current database
 * and service from their providers and constructs a fresh repository. The static create method
 * builds the factory from providers, while newApplicationRepository skips providers and takes
 * instances directly.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.ApplicationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationRepository_Factory implements Factory<ApplicationRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<ApplicationsService> applicationsServiceProvider;

  public ApplicationRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationsService> applicationsServiceProvider) {
    this.dbProvider = dbProvider;
    this.applicationsServiceProvider = applicationsServiceProvider;
  }

  /**
   * Calls dbProvider first, then applicationsServiceProvider, matching the constructor's parameter
   * order.
   */
  @Override
  public ApplicationRepository get() {
    return new ApplicationRepository(dbProvider.get(), applicationsServiceProvider.get());
  }

  public static ApplicationRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationsService> applicationsServiceProvider) {
    return new ApplicationRepository_Factory(dbProvider, applicationsServiceProvider);
  }

  public static ApplicationRepository newApplicationRepository(LocalRealmDatabase db,
      ApplicationsService applicationsService) {
    return new ApplicationRepository(db, applicationsService);
  }
}
