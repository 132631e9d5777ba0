/*
 * Registers PermissionVM under one class key in two maps. BindsModule adds the view model to the
 * ViewModel binding map, and KeyModule adds a true flag that marks the key as present.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PermissionVM_HiltModules {
  private PermissionVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PermissionVM.class)
    public abstract ViewModel binds(PermissionVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PermissionVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
