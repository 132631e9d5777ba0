/*
 * Registers UpdateAppVM with Hilt's ViewModel lookup. Both modules add an entry under the
 * UpdateAppVM class key: KeyModule a true marker, and BindsModule the view model typed as
 * ViewModel.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateAppVM_HiltModules {
  private UpdateAppVM_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdateAppVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because the binding reuses however UpdateAppVM is injected and exposes it as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UpdateAppVM.class)
    public abstract ViewModel binds(UpdateAppVM vm);
  }
}
