/*
 * Supplies a KeyDao, obtained from DbModule.INSTANCE.provideKeyDao with the AppDatabase that its
 * provider returns at get() time. The DAO serves as one of the inputs of the DbRepositoryImpl
 * factory.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao;

public final class DbModule_ProvideKeyDaoFactory implements Factory<KeyDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideKeyDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public KeyDao get() {
    return provideKeyDao(appDatabaseProvider.get());
  }

  public static DbModule_ProvideKeyDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideKeyDaoFactory(appDatabaseProvider);
  }

  /**
   * checkNotNullFromProvides makes a null DAO fail at once with a NullPointerException.
   */
  public static KeyDao provideKeyDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideKeyDao(appDatabase));
  }
}
