/*
 * Builds BaseVM objects, which need no dependencies; get creates a new BaseVM on every call.
 */
package ru.lanvidex.z5rbt.presentation.ui.base;

import dagger.internal.Factory;

public final class BaseVM_Factory implements Factory<BaseVM> {
  @Override
  public BaseVM get() {
    return newInstance();
  }

  public static BaseVM_Factory create() {
    // All callers share one factory, created the first time InstanceHolder is loaded.
    return InstanceHolder.INSTANCE;
  }

  public static BaseVM newInstance() {
    return new BaseVM();
  }

  private static final class InstanceHolder {
    private static final BaseVM_Factory INSTANCE = new BaseVM_Factory();
  }
}
