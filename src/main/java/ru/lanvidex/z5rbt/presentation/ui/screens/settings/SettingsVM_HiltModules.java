/*
 * Puts SettingsVM into two Dagger multibinding maps keyed lazily by its class: as a ViewModel
 * through BindsModule and as the value true through KeyModule.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SettingsVM_HiltModules {
  private SettingsVM_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SettingsVM.class)
    public abstract ViewModel binds(SettingsVM input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
