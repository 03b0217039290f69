/*
 * Sets the three dependencies of a ContactFragment from providers. The navigator goes through
 * BaseFragment_MembersInjector because that field sits on the base class. The notifications
 * repository and user session are written straight into the fragment's package-visible fields.
 * Each injectMembers call asks every provider for a new get(), so whether instances are shared
 * depends on the provider's scope.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactFragment_MembersInjector implements MembersInjector<ContactFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public ContactFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ContactFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ContactFragment_MembersInjector(
        navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ContactFragment instance) {
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Static so the component can assign this one field without building an injector; it writes the
   * value as given, null included.
   */
  public static void injectNotificationsRepository(
      ContactFragment instance, NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(ContactFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
