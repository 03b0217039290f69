/*
 * Supplies PostsRepository instances to Dagger from a database provider and a posts service
 * provider. It shares the repository's package so it can reach the package-private constructor.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.PostsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostsRepository_Factory implements Factory<PostsRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<PostsService> postsServiceProvider;

  public PostsRepository_Factory(Provider<LocalRealmDatabase> dbProvider,
      Provider<PostsService> postsServiceProvider) {
    this.dbProvider = dbProvider;
    this.postsServiceProvider = postsServiceProvider;
  }

  @Override
  public PostsRepository get() {
    // Builds a new instance per call, resolving the database before the service; nothing is cached
    // here.
    return new PostsRepository(dbProvider.get(), postsServiceProvider.get());
  }

  public static PostsRepository_Factory create(Provider<LocalRealmDatabase> dbProvider,
      Provider<PostsService> postsServiceProvider) {
    return new PostsRepository_Factory(dbProvider, postsServiceProvider);
  }

  /**
   * Builds the repository directly from ready-made dependencies without consulting any provider.
   */
  public static PostsRepository newPostsRepository(LocalRealmDatabase db, PostsService postsService) {
    return new PostsRepository(db, postsService);
  }
}
