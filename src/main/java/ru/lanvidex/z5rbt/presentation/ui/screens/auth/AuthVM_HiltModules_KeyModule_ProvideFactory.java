/*
 * Wraps KeyModule.provide as a Factory of Boolean; create returns a single shared instance, and
 * get and provide both return the module's constant true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth;

import dagger.internal.Factory;

public final class AuthVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on its first use, so INSTANCE is built once, when create
   * is first called.
   */
  private static final class InstanceHolder {
    private static final AuthVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthVM_HiltModules_KeyModule_ProvideFactory();
  }
}
