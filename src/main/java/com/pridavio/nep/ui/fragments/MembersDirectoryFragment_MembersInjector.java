/*
 * Sets the injectable fields of a MembersDirectoryFragment from three providers. The navigator
 * goes through BaseFragment_MembersInjector, and the system users repository and the user session
 * are assigned to the fragment's fields directly. Each injectMembers call asks every provider for
 * a value, so whether instances are shared depends on how the providers are scoped. The static
 * helpers write the fragment's fields from the same package, which is why those fields are not
 * private.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembersDirectoryFragment_MembersInjector implements MembersInjector<MembersDirectoryFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public MembersDirectoryFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the providers are only queried when
   * injectMembers runs.
   */
  public static MembersInjector<MembersDirectoryFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new MembersDirectoryFragment_MembersInjector(
        navigatorProvider, systemUsersRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(MembersDirectoryFragment instance) {
    // The base class field is set first, then this fragment's own two fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectSystemUsersRepository(
      MembersDirectoryFragment instance, SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectUserSession(MembersDirectoryFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
