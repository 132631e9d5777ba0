/*
 * Registers PassageListVM through two map entries under one class key. BindsModule puts the view
 * model into a map of ViewModel bindings, and KeyModule puts true into a map that marks the key as
 * present.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PassageListVM_HiltModules {
  private PassageListVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PassageListVM.class)
    public abstract ViewModel binds(PassageListVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PassageListVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
