/*
 * Fills the injected fields of SponsorCategoryListFragment from three providers. The constructor
 * and create only store the providers. Each injectMembers call takes one value from every
 * provider: the navigator is assigned through BaseFragment's injector, and the session and service
 * go directly into the fragment's package-private fields.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.navigation.Navigator;
import com.pridavio.nep.ui.fragments.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SponsorCategoryListFragment_MembersInjector implements MembersInjector<SponsorCategoryListFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<SponsorsService> sponsorsServiceProvider;

  public SponsorCategoryListFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<UserSession> userSessionProvider, Provider<SponsorsService> sponsorsServiceProvider) {
    this.navigatorProvider = navigatorProvider;
    this.userSessionProvider = userSessionProvider;
    this.sponsorsServiceProvider = sponsorsServiceProvider;
  }

  public static MembersInjector<SponsorCategoryListFragment> create(
      Provider<Navigator> navigatorProvider, Provider<UserSession> userSessionProvider, Provider<SponsorsService> sponsorsServiceProvider) {
    return new SponsorCategoryListFragment_MembersInjector(navigatorProvider, userSessionProvider, sponsorsServiceProvider);
  }

  @Override
  public void injectMembers(SponsorCategoryListFragment instance) {
    // The base class's navigator is assigned first, then this class's own fields.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectSponsorsService(instance, sponsorsServiceProvider.get());
  }

  /**
   * These static setters assign a single field from a ready value without needing the providers.
   */
  public static void injectUserSession(SponsorCategoryListFragment instance,
      UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectSponsorsService(SponsorCategoryListFragment instance,
      SponsorsService sponsorsService) {
    instance.sponsorsService = sponsorsService;
  }
}
