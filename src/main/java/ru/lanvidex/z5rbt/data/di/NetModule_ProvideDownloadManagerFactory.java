/*
 * Supplies a DownloaderRepository built by NetModule.INSTANCE.provideDownloadManager from a
 * Context, a PersistentCookieJar and a DbRepository. The jar is the type the cookies factory
 * produces, and DbRepository is the interface the DbRepository factory exposes, so this object
 * depends on both the network and database layers. All three providers are read only inside get().
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository;

public final class NetModule_ProvideDownloadManagerFactory implements Factory<DownloaderRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<PersistentCookieJar> persistentCookieJarProvider;

  private final Provider<DbRepository> dbProvider;

  public NetModule_ProvideDownloadManagerFactory(Provider<Context> contextProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<DbRepository> dbProvider) {
    this.contextProvider = contextProvider;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
    this.dbProvider = dbProvider;
  }

  /**
   * Reads the context, cookie jar and database providers in that order on every call, and asks the
   * module again each time.
   */
  @Override
  public DownloaderRepository get() {
    return provideDownloadManager(contextProvider.get(), persistentCookieJarProvider.get(), dbProvider.get());
  }

  public static NetModule_ProvideDownloadManagerFactory create(Provider<Context> contextProvider,
      Provider<PersistentCookieJar> persistentCookieJarProvider,
      Provider<DbRepository> dbProvider) {
    return new NetModule_ProvideDownloadManagerFactory(contextProvider, persistentCookieJarProvider, dbProvider);
  }

  public static DownloaderRepository provideDownloadManager(Context context,
      PersistentCookieJar persistentCookieJar, DbRepository db) {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideDownloadManager(context, persistentCookieJar, db));
  }
}
