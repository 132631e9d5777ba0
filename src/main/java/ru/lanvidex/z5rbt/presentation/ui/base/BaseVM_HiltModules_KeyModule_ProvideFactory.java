/*
 * Exposes KeyModule.provide as a Factory of Boolean, so get always boxes the constant true. create
 * hands out one shared instance, which InstanceHolder builds lazily on first access and keeps for
 * every later call.
 */
package ru.lanvidex.z5rbt.presentation.ui.base;

import dagger.internal.Factory;

public final class BaseVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BaseVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BaseVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BaseVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new BaseVM_HiltModules_KeyModule_ProvideFactory();
  }
}
