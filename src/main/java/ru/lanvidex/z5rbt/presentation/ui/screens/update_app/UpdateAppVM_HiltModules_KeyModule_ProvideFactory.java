/*
 * Wraps KeyModule's marker in a Factory whose get() boxes the true that provide() returns.
 * create() hands out the one instance held by InstanceHolder, which the JVM initializes on first
 * access to that class.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app;

import dagger.internal.Factory;

public final class UpdateAppVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateAppVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdateAppVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UpdateAppVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateAppVM_HiltModules_KeyModule_ProvideFactory();
  }
}
