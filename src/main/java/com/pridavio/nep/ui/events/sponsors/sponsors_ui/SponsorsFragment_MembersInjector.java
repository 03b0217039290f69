/*
 * Injects a SponsorsFragment's dependencies. The three providers given to create or to the
 * constructor are kept, and injectMembers takes one instance from each and assigns it to the
 * fragment. The navigator goes in first, through the base fragment's injector, and then the user
 * session and the sponsors service through the static methods here. Those static methods can also
 * be called on their own to set a single field.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link dagger.MembersInjector} implementation for {@link SponsorsFragment}.
 *
 */
public final class SponsorsFragment_MembersInjector implements MembersInjector<SponsorsFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<SponsorsService> mSponsorsServiceProvider;

  public SponsorsFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> mSponsorsServiceProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.mSponsorsServiceProvider = mSponsorsServiceProvider;
  }

  public static MembersInjector<SponsorsFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider,
      Provider<SponsorsService> mSponsorsServiceProvider) {
    return new SponsorsFragment_MembersInjector(
        navigatorProvider, userSessionProvider, mSponsorsServiceProvider);
  }

  @Override
  public void injectMembers(SponsorsFragment instance) {
    // Each provider's get is called once per injection, so whether fragments share one object
    // depends on the provider.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectMSponsorsService(instance, mSponsorsServiceProvider.get());
  }

  public static void injectUserSession(
      SponsorsFragment instance, UserSession userSession) {
    // Writes the field directly, which needs the field to be visible from this package.
    instance.userSession = userSession;
  }

  public static void injectMSponsorsService(
      SponsorsFragment instance, SponsorsService mSponsorsService) {
    instance.mSponsorsService = mSponsorsService;
  }
}
