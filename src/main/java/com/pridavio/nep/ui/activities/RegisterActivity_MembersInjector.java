/*
 * Assigns RegisterActivity's injected dependencies: injectMembers takes a Navigator and an
 * AccountRepository from their providers, sets the navigator through BaseActivity's injector, then
 * writes the repository field.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Stores the providers without calling them; values are fetched on each injectMembers call, so
   * one injector can fill several activity instances.
   */
  public RegisterActivity_MembersInjector(Provider<Navigator> navigatorProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<RegisterActivity> create(Provider<Navigator> navigatorProvider, Provider<AccountRepository> accountRepositoryProvider) {
    return new RegisterActivity_MembersInjector(navigatorProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // Each call asks the providers again, so whether instances are shared depends on how those
    // providers are scoped.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  /**
   * Writes the field directly, which needs accountRepository to be non-private and in this
   * package; being static, it can be called without any provider.
   */
  public static void injectAccountRepository(RegisterActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
