/*
 * Supplies KeyModule's boolean map entry for DiagnosticsVM by forwarding to KeyModule.provide(),
 * which always returns true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics;

import dagger.internal.Factory;

public final class DiagnosticsVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DiagnosticsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DiagnosticsVM_HiltModules.KeyModule.provide();
  }

  /**
   * This holder delays creating the single shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DiagnosticsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new DiagnosticsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
