/*
 * Registers AuthVM in two Dagger map multibindings under the same lazy AuthVM class key:
 * BindsModule puts the AuthVM itself in as a ViewModel, and KeyModule puts the constant true in a
 * separate Boolean map.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthVM_HiltModules {
  private AuthVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuthVM.class)
    public abstract ViewModel binds(AuthVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
