/*
 * Fills the six injected fields of CentralisedLoginActivity from one Provider each. create and the
 * constructor only keep the providers, and nothing is fetched until injectMembers runs. Each
 * injectMembers call takes one value from every provider and assigns it. The navigator field
 * belongs to BaseActivity, so it is set through BaseActivity_MembersInjector.injectNavigator, and
 * the other five fields use this class's static setters. Because the activity reads these fields
 * in onCreate right after its inject call, every provider must be able to return a value by then.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CentralisedLoginActivity_MembersInjector implements MembersInjector<CentralisedLoginActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  /**
   * Stores the providers in the same order that injectMembers later uses them.
   */
  public CentralisedLoginActivity_MembersInjector(Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider, Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
  }

  public static MembersInjector<CentralisedLoginActivity> create(
      Provider<Navigator> navigatorProvider, Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider, Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    return new CentralisedLoginActivity_MembersInjector(navigatorProvider, deviceManagerProvider, accountRepositoryProvider, requestHeadersProvider, userSessionProvider, applicationRepositoryProvider);
  }

  @Override
  public void injectMembers(CentralisedLoginActivity instance) {
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectApplicationRepository(instance, applicationRepositoryProvider.get());
  }

  /**
   * Each static setter assigns one field directly. It can be called on its own, as this class does
   * for the base navigator.
   */
  public static void injectDeviceManager(CentralisedLoginActivity instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectAccountRepository(CentralisedLoginActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectRequestHeaders(CentralisedLoginActivity instance,
      RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  public static void injectUserSession(CentralisedLoginActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectApplicationRepository(CentralisedLoginActivity instance,
      ApplicationRepository applicationRepository) {
    instance.applicationRepository = applicationRepository;
  }
}
