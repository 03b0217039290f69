/*
 * Fills a ProfileFragment's dependency fields from five providers. The constructor or `create`
 * stores the providers. `injectMembers` then calls `get()` on each one and assigns the result: the
 * navigator through `BaseFragment_MembersInjector`, and the four profile fields through the static
 * methods in this class. Those static methods can also be called on their own to set a single
 * field.
 */
package com.pridavio.nep.ui.fragments;

import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.managers.DeviceManager;
import com.pridavio.nep.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  /**
   * Providers are queried on every `injectMembers` call, so whether a fragment gets a fresh or a
   * shared instance depends on how each provider is bound.
   */
  private final Provider<Navigator> navigatorProvider;

  private final Provider<SystemUsersRepository> systemUsersRepositoryProvider;

  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  public ProfileFragment_MembersInjector(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.systemUsersRepositoryProvider = systemUsersRepositoryProvider;
    this.documentsRepositoryProvider = documentsRepositoryProvider;
    this.userSessionProvider = userSessionProvider;
    this.deviceManagerProvider = deviceManagerProvider;
  }

  /**
   * Static factory that returns the same injector the constructor would build, holding the same
   * five providers.
   */
  public static MembersInjector<ProfileFragment> create(
      Provider<Navigator> navigatorProvider,
      Provider<SystemUsersRepository> systemUsersRepositoryProvider,
      Provider<DocumentsRepository> documentsRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<DeviceManager> deviceManagerProvider) {
    return new ProfileFragment_MembersInjector(
        navigatorProvider,
        systemUsersRepositoryProvider,
        documentsRepositoryProvider,
        userSessionProvider,
        deviceManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The inherited navigator field is set first, through the base class injector. After that come
    // the fragment's own four fields, so all five are assigned before this method returns.
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectSystemUsersRepository(instance, systemUsersRepositoryProvider.get());
    injectDocumentsRepository(instance, documentsRepositoryProvider.get());
    injectUserSession(instance, userSessionProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Writes the field directly, so `systemUsersRepository` in ProfileFragment must be visible from
   * this package. The same holds for the other three inject methods.
   */
  public static void injectSystemUsersRepository(
      ProfileFragment instance, SystemUsersRepository systemUsersRepository) {
    instance.systemUsersRepository = systemUsersRepository;
  }

  public static void injectDocumentsRepository(
      ProfileFragment instance, DocumentsRepository documentsRepository) {
    instance.documentsRepository = documentsRepository;
  }

  public static void injectUserSession(ProfileFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }

  public static void injectDeviceManager(ProfileFragment instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
