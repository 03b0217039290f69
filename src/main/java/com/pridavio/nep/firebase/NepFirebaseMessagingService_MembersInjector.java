/*
 * Fills the @Inject deviceManager field of NepFirebaseMessagingService from a Provider.
 * injectMembers fetches a value from the provider on each call, and the static injectDeviceManager
 * lets a caller write the field directly.
 */
package com.pridavio.nep.firebase;

import com.pridavio.nep.managers.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NepFirebaseMessagingService_MembersInjector implements MembersInjector<NepFirebaseMessagingService> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public NepFirebaseMessagingService_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<NepFirebaseMessagingService> create(Provider<DeviceManager> deviceManagerProvider) {
    return new NepFirebaseMessagingService_MembersInjector(deviceManagerProvider);
}

  @Override
  public void injectMembers(NepFirebaseMessagingService instance) {
    // The provider is asked again on every call, so whether services share one DeviceManager
    // depends on that binding's scope.
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  public static void injectDeviceManager(NepFirebaseMessagingService instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
