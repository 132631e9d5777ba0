/*
 * Supplies a LogDao by calling DbModule.INSTANCE.provideLogDao with the AppDatabase read from its
 * provider whenever get() runs. The DAO feeds the DbRepositoryImpl factory.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao;

public final class DbModule_ProvideLogDaoFactory implements Factory<LogDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideLogDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LogDao get() {
    return provideLogDao(appDatabaseProvider.get());
  }

  /**
   * Builds a new factory around the given provider. The provider itself is not called until get().
   */
  public static DbModule_ProvideLogDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideLogDaoFactory(appDatabaseProvider);
  }

  public static LogDao provideLogDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideLogDao(appDatabase));
  }
}
