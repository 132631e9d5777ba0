/*
 * Adds SplashVM to two Dagger map multibindings under a lazy SplashVM class key: as a ViewModel
 * through BindsModule and as the constant true through KeyModule.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SplashVM_HiltModules {
  private SplashVM_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This method has no body. Dagger binds the map entry's ViewModel value to the SplashVM
     * binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SplashVM.class)
    public abstract ViewModel binds(SplashVM input);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SplashVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
