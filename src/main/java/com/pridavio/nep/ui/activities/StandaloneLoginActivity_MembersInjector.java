/*
 * Fills the five injected fields of a StandaloneLoginActivity from Dagger providers. The
 * constructor or the static create method stores the providers, and injectMembers asks each one
 * for an instance and assigns it. The navigator is set through BaseActivity_MembersInjector's
 * helper. The device manager, account repository, request headers and user session are written
 * directly onto the activity's non-private fields. The activity calls this through its component
 * in onCreate and needs the account repository set before it hands that repository to its view
 * model.
 */
package com.pridavio.nep.ui.activities;

import com.pridavio.nep.data.remote.session.RequestHeaders;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.AccountRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StandaloneLoginActivity_MembersInjector implements MembersInjector<StandaloneLoginActivity> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<RequestHeaders> requestHeadersProvider;

  private final Provider<UserSession> userSessionProvider;

  public StandaloneLoginActivity_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    this.navigatorProvider = navigatorProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.requestHeadersProvider = requestHeadersProvider;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<StandaloneLoginActivity> create(
      Provider<Navigator> navigatorProvider,
      Provider<DeviceManager> deviceManagerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<RequestHeaders> requestHeadersProvider,
      Provider<UserSession> userSessionProvider) {
    return new StandaloneLoginActivity_MembersInjector(navigatorProvider, deviceManagerProvider, accountRepositoryProvider, requestHeadersProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(StandaloneLoginActivity instance) {
    // Assignment order carries no dependency. Each provider is queried separately when
    // injectMembers runs, so provider scoping decides whether objects are shared.
    BaseActivity_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
    injectRequestHeaders(instance, requestHeadersProvider.get());
    injectUserSession(instance, userSessionProvider.get());
  }

  /**
   * These setters are static, so a caller can set one field from a ready instance without any
   * provider. They compile only while those fields stay non-private.
   */
  public static void injectDeviceManager(StandaloneLoginActivity instance,
      DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectAccountRepository(StandaloneLoginActivity instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectRequestHeaders(StandaloneLoginActivity instance,
      RequestHeaders requestHeaders) {
    instance.requestHeaders = requestHeaders;
  }

  public static void injectUserSession(StandaloneLoginActivity instance, UserSession userSession) {
    instance.userSession = userSession;
  }
}
