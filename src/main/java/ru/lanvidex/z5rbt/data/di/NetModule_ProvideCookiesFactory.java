/*
 * Supplies a PersistentCookieJar built by NetModule.INSTANCE.provideCookies from a Context read on
 * each get(). The download-manager factory takes this jar as one of its inputs.
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar;

public final class NetModule_ProvideCookiesFactory implements Factory<PersistentCookieJar> {
  private final Provider<Context> contextProvider;

  public NetModule_ProvideCookiesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentCookieJar get() {
    return provideCookies(contextProvider.get());
  }

  public static NetModule_ProvideCookiesFactory create(Provider<Context> contextProvider) {
    return new NetModule_ProvideCookiesFactory(contextProvider);
  }

  /**
   * A null jar from the module is rejected with a NullPointerException rather than returned.
   */
  public static PersistentCookieJar provideCookies(Context context) {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideCookies(context));
  }
}
