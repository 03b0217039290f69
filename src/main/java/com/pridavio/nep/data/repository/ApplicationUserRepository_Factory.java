/*
 * Lets the injector create ApplicationUserRepository from providers of its database and
 * group-service dependencies. get() builds a new repository on every call from whatever the
 * providers return, so a single shared instance relies on the @Singleton scope on the repository
 * class, not on this factory.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.ApplicationUserGroupsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationUserRepository_Factory implements Factory<ApplicationUserRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider;

  public ApplicationUserRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider) {
    this.dbProvider = dbProvider;
    this.applicationUserGroupsServiceProvider = applicationUserGroupsServiceProvider;
  }

  /**
   * Each call asks both providers again; if they are unscoped, each repository receives its own
   * dependency instances.
   */
  @Override
  public ApplicationUserRepository get() {
    return new ApplicationUserRepository(dbProvider.get(), applicationUserGroupsServiceProvider.get());
  }

  /**
   * Static shortcut that builds the factory from the two providers without calling either one.
   */
  public static ApplicationUserRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<ApplicationUserGroupsService> applicationUserGroupsServiceProvider) {
    return new ApplicationUserRepository_Factory(dbProvider, applicationUserGroupsServiceProvider);
  }

  /**
   * Constructs a repository straight from concrete instances, with no Provider involved.
   */
  public static ApplicationUserRepository newApplicationUserRepository(LocalRealmDatabase db,
      ApplicationUserGroupsService applicationUserGroupsService) {
    return new ApplicationUserRepository(db, applicationUserGroupsService);
  }
}
