/*
 * Sets a SettingsFragment's navigator, system users repository, notifications repository and user
 * session from four providers. The injector keeps the providers. `injectMembers` calls `get()` on
 * each one and assigns the results: the navigator through `BaseFragment_MembersInjector`, and the
 * other three through the static methods below, which write the fields directly. The static
 * methods can also be used on their own to set one field.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Final provider references, set once by the constructor and read on every injection.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public SettingsFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory, equivalent to the constructor with the same four providers.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new SettingsFragment_MembersInjector(
        navigatorProvider,
        systemUsersRepositoryProvider,
        notificationsRepositoryProvider,
        userSessionProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // These are the fields `SettingsFragment.onCreate` passes to its view model right after its
    // inject call, so all four must be set by then or the view model receives nulls.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Direct field assignment, which relies on the SettingsFragment fields being package-visible;
   * the two methods below work the same way.
   */
  public static void injectSystemUsersRepository(
      SettingsFragment instance, SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectNotificationsRepository(
      SettingsFragment instance, NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(SettingsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
