/*
 * Supplies NotificationsRepository instances to Dagger. It holds a provider for the local Realm
 * database and one for the notifications service, and touches neither until get() is called, so
 * resolving them is deferred.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotificationsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRepository_Factory implements Factory<NotificationsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public NotificationsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.dbProvider = dbProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public NotificationsRepository get() {
    // Builds a new repository on each call from the current provider values, database first. Any
    // reuse of a single instance has to come from outside this class.
    return new NotificationsRepository(dbProvider.get(), notificationsServiceProvider.get());
  }

  public static NotificationsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new NotificationsRepository_Factory(dbProvider, notificationsServiceProvider);
  }

  public static NotificationsRepository newNotificationsRepository(LocalRealmDatabase db,
      NotificationsService notificationsService) {
    return new NotificationsRepository(db, notificationsService);
  }
}
