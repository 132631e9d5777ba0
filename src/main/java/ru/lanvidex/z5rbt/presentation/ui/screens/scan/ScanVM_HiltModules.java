/*
 * Registers ScanVM under one class key in two maps. BindsModule adds the view model to the
 * ViewModel binding map, and KeyModule adds a true flag that marks that key as present.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScanVM_HiltModules {
  private ScanVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScanVM.class)
    public abstract ViewModel binds(ScanVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScanVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
