/*
 * Registers UpdateVM with Hilt's ViewModel lookup using two map entries under the UpdateVM class
 * key. KeyModule contributes a true marker, and BindsModule contributes UpdateVM itself typed as
 * ViewModel.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateVM_HiltModules {
  private UpdateVM_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdateVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because the binding reuses however UpdateVM is injected and only widens its
     * type to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UpdateVM.class)
    public abstract ViewModel binds(UpdateVM vm);
  }
}
