/*
 * Fills the injected fields of a ChangePasswordActivity from three providers. The inherited
 * navigator is set through BaseActivity's injector, then the account repository and user session
 * are assigned directly. Each injectMembers call asks every provider for a fresh value, so whether
 * instances are shared is decided by the providers. The static inject methods write the activity's
 * package-visible fields, which is why those fields cannot be private.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public ChangePasswordActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ChangePasswordActivity_MembersInjector(navigatorProvider, accountRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // The inherited navigator is set first, before this class's own two fields.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectAccountRepository(ChangePasswordActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectUserSession(ChangePasswordActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
