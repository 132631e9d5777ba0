/*
 * Supplies KeyModule's marker value through a Factory whose get() boxes the true that provide()
 * returns. create() hands out one shared instance kept in InstanceHolder, which the JVM
 * initializes the first time that class is used.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support;

import dagger.internal.Factory;

public final class SupportVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SupportVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SupportVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SupportVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SupportVM_HiltModules_KeyModule_ProvideFactory();
  }
}
