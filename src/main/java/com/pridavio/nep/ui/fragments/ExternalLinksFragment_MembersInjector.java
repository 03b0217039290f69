/*
 * Fills ExternalLinksFragment's injected fields from three providers. Each injectMembers call asks
 * every provider for an instance. The navigator is set through BaseFragment's injector, and the
 * repository and session are assigned straight to the fragment's package-visible fields.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExternalLinksFragment_MembersInjector implements MembersInjector<ExternalLinksFragment> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  /**
   * Only the providers are stored here; instances are fetched later, on each injectMembers call.
   */
  public ExternalLinksFragment_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<ExternalLinksFragment> create(Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<UserSession> userSessionProvider) {
    return new ExternalLinksFragment_MembersInjector(navigatorProvider, applicationRepositoryProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(ExternalLinksFragment instance) {
    // The navigator field belongs to BaseFragment, so its own injector sets it; this fragment's
    // two fields follow.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * Static setters let a field be assigned on its own, without building this injector; they rely
   * on the fields being package-visible.
   */
  public static void injectApplicationRepository(ExternalLinksFragment instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }

  public static void injectUserSession(ExternalLinksFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
