/*
 * Registers KeysVM in two map multibindings keyed by its class. KeyModule puts a true flag under
 * that key, and BindsModule puts the injected KeysVM, typed as ViewModel, under the same key.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KeysVM_HiltModules {
  private KeysVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KeysVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KeysVM.class)
    public abstract ViewModel binds(KeysVM vm);
  }
}
