/*
 * Fills the dependencies of a ShuttleScheduleFragment from three providers: the navigator it
 * inherits from its base fragment, the shuttle service, and the user session. injectMembers asks
 * each provider for a value on every call, so scoping is decided by the providers. The static
 * inject methods assign the fields directly, which requires them to be visible from this package,
 * and lets other injectors reuse them.
 */
package com.pridavio.nep.ui.events.shuttle.shuttle_ui;

import com.pridavio.nep.data.remote.services.ShuttlesService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShuttleScheduleFragment_MembersInjector implements MembersInjector<ShuttleScheduleFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ShuttlesService> mShuttlesServiceProvider;

  private final Provider<UserSession> userSessionProvider;

  public ShuttleScheduleFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<ShuttlesService> mShuttlesServiceProvider, Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.mShuttlesServiceProvider = mShuttlesServiceProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ShuttleScheduleFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<ShuttlesService> mShuttlesServiceProvider,
      Provider<UserSession> userSessionProvider) {
    return new ShuttleScheduleFragment_MembersInjector(
        navigatorProvider, mShuttlesServiceProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ShuttleScheduleFragment instance) {
    // The base fragment's navigator is set first, then the fragment's own fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectMShuttlesService(instance, mShuttlesServiceProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  public static void injectMShuttlesService(
      ShuttleScheduleFragment instance, ShuttlesService mShuttlesService) {
    instance.mShuttlesService = mShuttlesService;
  }

  public static void injectUserSession(ShuttleScheduleFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
