/*
 * Lets the injector build DocumentCategoriesRepository from providers of its two dependencies.
 * get() creates a new repository on each call using fresh reads of both providers. create produces
 * the factory itself, and newDocumentCategoriesRepository builds a repository from instances
 * already in hand.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.DocumentCategoriesService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentCategoriesRepository_Factory implements Factory<DocumentCategoriesRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<DocumentCategoriesService> documentCategoriesServiceProvider;

  public DocumentCategoriesRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentCategoriesService> documentCategoriesServiceProvider) {
    this.dbProvider = dbProvider;
    this.documentCategoriesServiceProvider = documentCategoriesServiceProvider;
  }

  /**
   * Arguments follow the constructor order, database then service; swapping the providers would
   * not compile because their types differ.
   */
  @Override
  public DocumentCategoriesRepository get() {
    return new DocumentCategoriesRepository(dbProvider.get(), documentCategoriesServiceProvider.get());
  }

  public static DocumentCategoriesRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<DocumentCategoriesService> documentCategoriesServiceProvider) {
    return new DocumentCategoriesRepository_Factory(dbProvider, documentCategoriesServiceProvider);
  }

  /**
   * Static path that builds a repository without any Provider wrappers.
   */
  public static DocumentCategoriesRepository newDocumentCategoriesRepository(LocalRealmDatabase db,
      DocumentCategoriesService documentCategoriesService) {
    return new DocumentCategoriesRepository(db, documentCategoriesService);
  }
}
