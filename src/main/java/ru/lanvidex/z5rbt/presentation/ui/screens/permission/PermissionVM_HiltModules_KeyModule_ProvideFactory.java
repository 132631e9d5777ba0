/*
 * Exposes the PermissionVM KeyModule flag as a Factory. It holds no state, so create() returns a
 * single shared instance.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission;

import dagger.internal.Factory;

public final class PermissionVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PermissionVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PermissionVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create() call, and class initialization builds the
   * instance lazily and only once.
   */
  private static final class InstanceHolder {
    private static final PermissionVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PermissionVM_HiltModules_KeyModule_ProvideFactory();
  }
}
