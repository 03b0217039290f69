/*
 * Builds DocumentsRepository instances for Dagger from two providers, one for the local Realm
 * database and one for the documents service. The constructor only stores the providers, and
 * neither is resolved until get() runs.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentsRepository_Factory implements Factory<DocumentsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DocumentsService> documentsServiceProvider;

  public DocumentsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentsService> documentsServiceProvider) {
    this.dbProvider = dbProvider;
    this.documentsServiceProvider = documentsServiceProvider;
  }

  @Override
  public DocumentsRepository get() {
    // Each call asks both providers again, database first by Java's left-to-right argument order,
    // and builds a new repository, since this factory keeps no instance.
    return new DocumentsRepository(dbProvider.get(), documentsServiceProvider.get());
  }

  public static DocumentsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentsService> documentsServiceProvider) {
    return new DocumentsRepository_Factory(dbProvider, documentsServiceProvider);
  }

  /**
   * Skips the providers and passes dependencies the caller already holds straight to the
   * constructor.
   */
  public static DocumentsRepository newDocumentsRepository(LocalRealmDatabase db,
      DocumentsService documentsService) {
    return new DocumentsRepository(db, documentsService);
  }
}
