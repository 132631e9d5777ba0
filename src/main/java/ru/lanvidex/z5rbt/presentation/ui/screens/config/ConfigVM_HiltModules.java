/*
 * Registers ConfigVM in two Dagger map multibindings under the same lazy ConfigVM class key:
 * BindsModule puts the ConfigVM itself in as a ViewModel, and KeyModule puts the constant true in
 * a separate Boolean map.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConfigVM_HiltModules {
  private ConfigVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConfigVM.class)
    public abstract ViewModel binds(ConfigVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConfigVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
