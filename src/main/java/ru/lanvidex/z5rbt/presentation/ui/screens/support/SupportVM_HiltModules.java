/*
 * Registers SupportVM with Hilt's ViewModel lookup through two map contributions under the
 * SupportVM class key. KeyModule adds a true marker, and BindsModule maps the same key to
 * SupportVM typed as ViewModel.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SupportVM_HiltModules {
  private SupportVM_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupportVM.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because the binding reuses however SupportVM itself is injected and only
     * exposes it as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SupportVM.class)
    public abstract ViewModel binds(SupportVM vm);
  }
}
