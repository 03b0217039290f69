/*
 * Builds AccountRepository instances for the Dagger graph from providers of its two dependencies.
 * get() asks each provider for an instance and constructs a new repository every time it is
 * called. create wraps the providers in a factory, and newAccountRepository builds a repository
 * directly from ready instances.
 */
package com.pridavio.nep.data.repository;

import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.data.remote.services.AccountService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountRepository_Factory implements Factory<AccountRepository> {
  private final Provider<LocalRealmDatabase> dbProvider;

  private final Provider<AccountService> accountServiceProvider;

  public AccountRepository_Factory(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<AccountService> accountServiceProvider) {
    this.dbProvider = dbProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  /**
   * Provider order must match the constructor: the database comes first, then the service.
   */
  @Override
  public AccountRepository get() {
    return new AccountRepository(dbProvider.get(), accountServiceProvider.get());
  }

  public static AccountRepository_Factory create(
      Provider<LocalRealmDatabase> dbProvider,
      Provider<AccountService> accountServiceProvider) {
    return new AccountRepository_Factory(dbProvider, accountServiceProvider);
  }

  public static AccountRepository newAccountRepository(LocalRealmDatabase db,
      AccountService accountService) {
    return new AccountRepository(db, accountService);
  }
}
