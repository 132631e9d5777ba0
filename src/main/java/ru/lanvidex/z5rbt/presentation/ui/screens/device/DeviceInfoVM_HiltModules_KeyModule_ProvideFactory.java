/*
 * Supplies KeyModule's boolean map entry for DeviceInfoVM by forwarding to KeyModule.provide(),
 * which always returns true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device;

import dagger.internal.Factory;

public final class DeviceInfoVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceInfoVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceInfoVM_HiltModules.KeyModule.provide();
  }

  /**
   * This holder delays creating the single shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DeviceInfoVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceInfoVM_HiltModules_KeyModule_ProvideFactory();
  }
}
