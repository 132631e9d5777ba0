/*
 * Registers DiagnosticsVM in Dagger's ViewModel multibinding maps, keyed lazily by its class.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DiagnosticsVM_HiltModules {
  private DiagnosticsVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds DiagnosticsVM to the map of ViewModel bindings under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DiagnosticsVM.class)
    public abstract ViewModel binds(DiagnosticsVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same class key, marking DiagnosticsVM as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DiagnosticsVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
