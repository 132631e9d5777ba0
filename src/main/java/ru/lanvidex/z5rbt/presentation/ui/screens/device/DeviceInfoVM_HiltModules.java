/*
 * Registers DeviceInfoVM in Dagger's ViewModel multibinding maps, keyed lazily by its class.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceInfoVM_HiltModules {
  private DeviceInfoVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds DeviceInfoVM to the map of ViewModel bindings under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DeviceInfoVM.class)
    public abstract ViewModel binds(DeviceInfoVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same class key, marking DeviceInfoVM as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DeviceInfoVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
