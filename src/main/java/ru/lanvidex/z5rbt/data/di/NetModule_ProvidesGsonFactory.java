/*
 * Gives Dagger a Gson from NetModule's providesGson, checked to be non-null. The factory holds no
 * state, so create() returns one shared instance that InstanceHolder creates on first use.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class NetModule_ProvidesGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return providesGson();
  }

  public static NetModule_ProvidesGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson providesGson() {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.providesGson());
  }

  private static final class InstanceHolder {
    private static final NetModule_ProvidesGsonFactory INSTANCE = new NetModule_ProvidesGsonFactory();
  }
}
