/*
 * Fills the injected fields of a SplashScreen from four Dagger providers. The constructor or the
 * static create method keeps the providers, and injectMembers asks each one for an instance at
 * injection time and assigns it. The navigator goes through BaseActivity_MembersInjector's helper.
 * The other three are written straight onto SplashScreen's non-private fields by the static inject
 * methods, which can also be called alone with a ready instance.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreen_MembersInjector implements MembersInjector<SplashScreen> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  public SplashScreen_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<SplashScreen> create(
      Provider<Navigator> navigatorProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    return new SplashScreen_MembersInjector(navigatorProvider, applicationRepositoryProvider, requestHeadersProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(SplashScreen instance) {
    // Each get() runs only when an activity is injected, so the provider's own scoping decides
    // whether activities share one object or receive fresh ones.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * These setters are static, so a caller can assign one field without building this injector.
   * They compile only while the target fields stay non-private.
   */
  public static void injectApplicationRepository(SplashScreen instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }

  public static void injectRequestHeaders(SplashScreen instance, RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  public static void injectUserSession(SplashScreen instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
