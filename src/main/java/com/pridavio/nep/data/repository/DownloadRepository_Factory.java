/*
 * Supplies DownloadRepository instances to Dagger from a provider of the local Realm database and
 * one of the download service. It sits in the repository's package because the @Inject constructor
 * is package-private.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DownloadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadRepository_Factory implements Factory<DownloadRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  public DownloadRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<DownloadService> downloadServiceProvider) {
    this.dbProvider = dbProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public DownloadRepository get() {
    // Resolves the database provider before the service provider, by Java's left-to-right argument
    // order, and returns a new repository on every call.
    return new DownloadRepository(dbProvider.get(), downloadServiceProvider.get());
  }

  public static DownloadRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<DownloadService> downloadServiceProvider) {
    return new DownloadRepository_Factory(dbProvider, downloadServiceProvider);
  }

  public static DownloadRepository newDownloadRepository(LocalRealmDatabase db,
      DownloadService downloadService) {
    return new DownloadRepository(db, downloadService);
  }
}
