/*
 * Wraps ConfigVM's KeyModule.provide as a Factory of Boolean; create returns a single shared
 * instance, and get and provide both return the constant true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config;

import dagger.internal.Factory;

public final class ConfigVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConfigVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConfigVM_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class on its first use, so INSTANCE is built once, when create
   * is first called.
   */
  private static final class InstanceHolder {
    private static final ConfigVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConfigVM_HiltModules_KeyModule_ProvideFactory();
  }
}
