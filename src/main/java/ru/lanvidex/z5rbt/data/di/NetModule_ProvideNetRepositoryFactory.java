/*
 * Supplies a NetRepository to Dagger by combining four dependencies: the HttpApi, the persistent
 * cookie jar, the DbRepository and a Context. get() resolves each provider in that order at call
 * time and passes the values to NetModule's provideNetRepository through the static helper, which
 * refuses a null result. No instance is held here, so each get() call asks the providers and the
 * module again.
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi;
import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;
import ru.lanvidex.z5rbt.domain.repository.NetRepository;

public final class NetModule_ProvideNetRepositoryFactory implements Factory<NetRepository> {
  private final Provider<HttpApi> httpProvider;
  private final Provider<PersistentCookieJar> persistentCookieJarProvider;
  private final Provider<DbRepository> dbProvider;
  private final Provider<Context> contextProvider;

  public NetModule_ProvideNetRepositoryFactory(Provider<HttpApi> httpProvider, Provider<PersistentCookieJar> persistentCookieJarProvider, Provider<DbRepository> dbProvider, Provider<Context> contextProvider) {
    this.httpProvider = httpProvider;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
    this.dbProvider = dbProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetRepository get() {
    // The four providers are resolved on every call, so a provider that builds fresh objects
    // yields fresh dependencies for every repository.
    return provideNetRepository(httpProvider.get(), persistentCookieJarProvider.get(), dbProvider.get(), contextProvider.get());
  }

  public static NetModule_ProvideNetRepositoryFactory create(Provider<HttpApi> httpProvider, Provider<PersistentCookieJar> persistentCookieJarProvider, Provider<DbRepository> dbProvider, Provider<Context> contextProvider) {
    return new NetModule_ProvideNetRepositoryFactory(httpProvider, persistentCookieJarProvider, dbProvider, contextProvider);
  }

  public static NetRepository provideNetRepository(HttpApi http, PersistentCookieJar persistentCookieJar, DbRepository db, Context context) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideNetRepository(http, persistentCookieJar, db, context));
  }
}
