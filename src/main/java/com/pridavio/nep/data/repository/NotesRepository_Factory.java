/*
 * Supplies NotesRepository instances to Dagger from a Realm database provider and a notes service
 * provider. It must share the package because the repository's constructor is package-private.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.NotesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesRepository_Factory implements Factory<NotesRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<NotesService> notesServiceProvider;

  public NotesRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotesService> notesServiceProvider) {
    this.dbProvider = dbProvider;
    this.notesServiceProvider = notesServiceProvider;
  }

  @Override
  public NotesRepository get() {
    // Builds a new repository on each call, resolving the database before the notes service.
    return new NotesRepository(dbProvider.get(), notesServiceProvider.get());
  }

  public static NotesRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<NotesService> notesServiceProvider) {
    return new NotesRepository_Factory(dbProvider, notesServiceProvider);
  }

  /**
   * Static shortcut for callers that already hold both dependencies; it uses no providers.
   */
  public static NotesRepository newNotesRepository(LocalRealmDatabase db, NotesService notesService) {
    return new NotesRepository(db, notesService);
  }
}
