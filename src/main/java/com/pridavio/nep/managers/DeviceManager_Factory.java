/*
 * Builds DeviceManager for Dagger from providers of its two constructor dependencies. get()
 * resolves both providers and passes the results straight to the @Inject constructor. This class
 * keeps no DeviceManager, so any single-instance reuse happens outside it.
 */
package com.pridavio.nep.managers;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManager_Factory implements Factory<DeviceManager> {
  private final Provider<UserSession> userSessionProvider;

  private final Provider<ApplicationRepository> applicationRepositoryProvider;

  public DeviceManager_Factory(
      Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    this.userSessionProvider = userSessionProvider;
    this.applicationRepositoryProvider = applicationRepositoryProvider;
  }

  /**
   * A new DeviceManager is created on every call, with whatever UserSession and
   * ApplicationRepository the providers return at that moment.
   */
  @Override
  public DeviceManager get() {
    return new DeviceManager(userSessionProvider.get(), applicationRepositoryProvider.get());
  }

  /**
   * Stores the providers only; none are resolved until get() runs.
   */
  public static DeviceManager_Factory create(
      Provider<UserSession> userSessionProvider,
      Provider<ApplicationRepository> applicationRepositoryProvider) {
    return new DeviceManager_Factory(userSessionProvider, applicationRepositoryProvider);
  }
}
