/*
 * Implements Dagger's MembersInjector for NotificationsFragment. Each injectMembers call takes one
 * value from each of the three providers and writes it into the navigator field inherited from
 * BaseFragment and into the fragment's notificationsRepository and userSession fields. The static
 * inject methods each set a single field and can be called directly; they assign package-private
 * fields, which only code in this package can do.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotificationsRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  public NotificationsFragment_MembersInjector(
      Provider<Navigator> navigatorProvider, Provider<NotificationsRepository> notificationsRepositoryProvider, Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<Navigator> navigatorProvider, Provider<NotificationsRepository> notificationsRepositoryProvider, Provider<UserSession> userSessionProvider) {
    return new NotificationsFragment_MembersInjector(navigatorProvider, notificationsRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // The navigator is set through BaseFragment's own injector before the two fields of this
    // class. Each get call runs once per injection, so whether fragments share an instance depends
    // on the provider's scope.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectNotificationsRepository(instance, notificationsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectNotificationsRepository(NotificationsFragment instance, NotificationsRepository notificationsRepository) {
    instance.notificationsRepository = notificationsRepository;
  }

  public static void injectUserSession(NotificationsFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
