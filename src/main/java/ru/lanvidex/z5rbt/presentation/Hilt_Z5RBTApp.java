/*
 * Holds the application's ApplicationComponentManager. Its supplier builds the Dagger singleton
 * component, with this application as the ApplicationContextModule. generatedComponent() reads the
 * component from that manager. hiltInternalInject() casts it to the injector and injects Z5RBTApp.
 */
package ru.lanvidex.z5rbt.presentation;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of Z5RBTApp: builds the application's singleton component from its own context and injects
 * the application once, on onCreate.
 */
public abstract class Hilt_Z5RBTApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerZ5RBTApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_Z5RBTApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so injected fields are set before any later onCreate
    // work.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // Setting the flag first makes repeated calls inject only once.
      injected = true;
      ((Z5RBTApp_GeneratedInjector) generatedComponent()).injectZ5RBTApp(UnsafeCasts.<Z5RBTApp>unsafeCast(this));
    }
  }
}
