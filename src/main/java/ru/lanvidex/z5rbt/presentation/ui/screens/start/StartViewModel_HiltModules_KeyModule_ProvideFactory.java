/*
 * Adapts KeyModule.provide to a Dagger Factory of Boolean. It holds no state, so create hands out
 * one shared instance.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start;

import dagger.internal.Factory;

public final class StartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder is initialized by the JVM once, on first access from create, so the single
   * instance is created lazily and without locking.
   */
  private static final class InstanceHolder {
    private static final StartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
