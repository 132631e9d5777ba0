/*
 * Supplies a ConfigDao by reading the AppDatabase provider inside get() and passing the database
 * to DbModule.INSTANCE.provideConfigDao. The resulting DAO is one of the six inputs that the
 * DbRepositoryImpl factory takes.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao;

public final class DbModule_ProvideConfigDaoFactory implements Factory<ConfigDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideConfigDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ConfigDao get() {
    return provideConfigDao(appDatabaseProvider.get());
  }

  public static DbModule_ProvideConfigDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideConfigDaoFactory(appDatabaseProvider);
  }

  /**
   * checkNotNullFromProvides turns a null result from the module into a NullPointerException
   * instead of handing null to callers.
   */
  public static ConfigDao provideConfigDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideConfigDao(appDatabase));
  }
}
