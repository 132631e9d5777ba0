/*
 * Exposes KeyModule's true marker as a boxed Boolean through get(). create() always returns the
 * single instance held by InstanceHolder, which is initialized lazily the first time that class is
 * used.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update;

import dagger.internal.Factory;

public final class UpdateVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdateVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final UpdateVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateVM_HiltModules_KeyModule_ProvideFactory();
  }
}
