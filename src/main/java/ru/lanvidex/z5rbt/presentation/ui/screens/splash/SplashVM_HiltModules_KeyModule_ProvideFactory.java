/*
 * Exposes KeyModule.provide as a stateless Dagger Factory of Boolean, so create always returns the
 * same shared instance.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.splash;

import dagger.internal.Factory;

public final class SplashVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SplashVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested class once, on first use, which creates the shared factory
   * lazily without any locking.
   */
  private static final class InstanceHolder {
    private static final SplashVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashVM_HiltModules_KeyModule_ProvideFactory();
  }
}
