/*
 * Fills NotificationDetailsFragment's injected fields from three providers. The navigator is set
 * through BaseFragment's injector, and the repository and session are assigned directly to the
 * fragment's package-visible fields. Every injectMembers call asks each provider for an instance,
 * so whether objects are shared is left to the providers.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDetailsFragment_MembersInjector implements MembersInjector<NotificationDetailsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NotificationDetailsFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  /**
   * Static factory that simply forwards its three providers to the constructor.
   */
  public static MembersInjector<NotificationDetailsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new NotificationDetailsFragment_MembersInjector(navigatorProvider,
        notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(NotificationDetailsFragment instance) {
    // The base class field is filled before this class's own fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * These static setters work on their own, so a single field can be set without the other
   * providers; they depend on package-level field access.
   */
  public static void injectNotificationsRepository(NotificationDetailsFragment instance,
      NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(NotificationDetailsFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }
}
