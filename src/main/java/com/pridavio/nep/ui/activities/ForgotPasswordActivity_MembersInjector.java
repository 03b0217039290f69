/*
 * Sets the injected fields of a ForgotPasswordActivity from two providers. The navigator is
 * assigned through BaseActivity_MembersInjector, and the account repository is assigned directly
 * to the activity's field.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public ForgotPasswordActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new ForgotPasswordActivity_MembersInjector(navigatorProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // The base class's navigator is set before the subclass's repository, and each provider's get
    // is called once per injectMembers call.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  public static void injectAccountRepository(ForgotPasswordActivity instance,
      AccountRepository accountRepository) {
    // Direct assignment works only because accountRepository is not private; making the field
    // private would break this line.
    instance.accountRepository = accountRepository;
  }
}
