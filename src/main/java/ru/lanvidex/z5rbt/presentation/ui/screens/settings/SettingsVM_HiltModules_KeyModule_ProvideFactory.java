/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. The factory keeps no state, so create
 * always returns one shared instance.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings;

import dagger.internal.Factory;

public final class SettingsVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SettingsVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on first access from create, so the single instance is
   * built lazily without locking.
   */
  private static final class InstanceHolder {
    private static final SettingsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
