/*
 * Supplies the true flag from KeysVM_HiltModules.KeyModule as a Factory. create always returns one
 * shared instance from a nested holder class, which the JVM initializes lazily and only once, on
 * first access.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys;

import dagger.internal.Factory;

public final class KeysVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KeysVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KeysVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final KeysVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new KeysVM_HiltModules_KeyModule_ProvideFactory();
  }
}
