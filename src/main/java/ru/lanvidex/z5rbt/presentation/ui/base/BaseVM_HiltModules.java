/*
 * Declares two Dagger modules that register BaseVM under the BaseVM.class key. BindsModule puts
 * BaseVM into a map of ViewModel, and KeyModule puts true into a map of booleans under the same
 * key. Both private constructors keep the holder and modules from being instantiated.
 */
package ru.lanvidex.z5rbt.presentation.ui.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BaseVM_HiltModules {
  private BaseVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BaseVM.class)
    public abstract ViewModel binds(BaseVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BaseVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
