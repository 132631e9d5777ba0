/*
 * Registers PassageEditVM under its own class key in two map multibindings. KeyModule contributes
 * a constant true flag, and BindsModule contributes the injected PassageEditVM as a ViewModel, so
 * both maps gain matching entries.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PassageEditVM_HiltModules {
  private PassageEditVM_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PassageEditVM.class)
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
    @LazyClassKey(PassageEditVM.class)
    public abstract ViewModel binds(PassageEditVM vm);
  }
}
