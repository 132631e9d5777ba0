/*
 * Lets Dagger inject a SettingsRepository that depends on a Context, the DbRepository, the
 * DataStoreRepository and the NetRepository. get() resolves the providers in that order and hands
 * the values to SettingsModule's provideSettingsRepository through the static helper. Its non-null
 * check turns a null module result into a NullPointerException. Because the helper is static and
 * takes plain values, it can build a repository without any providers at all.
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;
import ru.lanvidex.z5rbt.domain.repository.NetRepository;
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository;

/**
 * Builds a SettingsRepository from its four providers. Nothing is cached, so every get() asks
 * the module again.
 */
public final class SettingsModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DbRepository> dbProvider;

  private final Provider<DataStoreRepository> storeProvider;

  private final Provider<NetRepository> netProvider;

  /**
   * Each argument is stored as a provider, not a value, so no dependency is built until get()
   * runs.
   */
  public SettingsModule_ProvideSettingsRepositoryFactory(Provider<Context> contextProvider,
      Provider<DbRepository> dbProvider, Provider<DataStoreRepository> storeProvider,
      Provider<NetRepository> netProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.storeProvider = storeProvider;
    this.netProvider = netProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideSettingsRepository(contextProvider.get(), dbProvider.get(), storeProvider.get(), netProvider.get());
  }

  public static SettingsModule_ProvideSettingsRepositoryFactory create(
      Provider<Context> contextProvider, Provider<DbRepository> dbProvider,
      Provider<DataStoreRepository> storeProvider, Provider<NetRepository> netProvider) {
    return new SettingsModule_ProvideSettingsRepositoryFactory(contextProvider, dbProvider, storeProvider, netProvider);
  }

  public static SettingsRepository provideSettingsRepository(Context context, DbRepository db,
      DataStoreRepository store, NetRepository net) {
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.provideSettingsRepository(context, db, store, net));
  }
}
