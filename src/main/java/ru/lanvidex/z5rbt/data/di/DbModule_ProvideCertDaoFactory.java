/*
 * Supplies a CertDao by asking DbModule.INSTANCE.provideCertDao for it, using the AppDatabase that
 * the provider returns when get() runs. Each DAO factory in this package takes an AppDatabase
 * provider in the same way, and the DAO is one of the inputs of the DbRepositoryImpl factory.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao;

public final class DbModule_ProvideCertDaoFactory implements Factory<CertDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideCertDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public CertDao get() {
    return provideCertDao(appDatabaseProvider.get());
  }

  public static DbModule_ProvideCertDaoFactory create(Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideCertDaoFactory(appDatabaseProvider);
  }

  /**
   * A null DAO from the module causes a NullPointerException here instead of reaching callers.
   */
  public static CertDao provideCertDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideCertDao(appDatabase));
  }
}
