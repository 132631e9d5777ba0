/*
 * Wraps the constant true from PassageEditVM_HiltModules.KeyModule as a Factory of Boolean, and
 * get autoboxes that flag. create returns a single shared instance from the holder class, built
 * once on first use.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit;

import dagger.internal.Factory;

public final class PassageEditVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PassageEditVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PassageEditVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PassageEditVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PassageEditVM_HiltModules_KeyModule_ProvideFactory();
  }
}
