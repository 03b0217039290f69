/*
 * Sets NEPApplication's device manager field from a provider. injectMembers takes a fresh value
 * from the provider on every call and passes it to the static setter, which writes the field
 * directly.
 */
package com.pridavio.nep;

import com.pridavio.nep.managers.DeviceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NEPApplication_MembersInjector implements MembersInjector<NEPApplication> {
  private final Provider<DeviceManager> deviceManagerProvider;

  public NEPApplication_MembersInjector(Provider<DeviceManager> deviceManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
  }

  public static MembersInjector<NEPApplication> create(
      Provider<DeviceManager> deviceManagerProvider) {
    return new NEPApplication_MembersInjector(deviceManagerProvider);
  }

  @Override
  public void injectMembers(NEPApplication instance) {
    injectDeviceManager(instance, deviceManagerProvider.get());
  }

  /**
   * Assigns the field directly, so NEPApplication.deviceManager must stay visible within this
   * package.
   */
  public static void injectDeviceManager(NEPApplication instance, DeviceManager deviceManager) {
    instance.deviceManager = deviceManager;
  }
}
