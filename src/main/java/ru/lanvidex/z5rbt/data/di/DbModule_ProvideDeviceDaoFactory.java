/*
 * Supplies a DeviceDao by passing the AppDatabase from its provider to
 * DbModule.INSTANCE.provideDeviceDao when get() runs. The DAO is one of the inputs of the
 * DbRepositoryImpl factory.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao;

public final class DbModule_ProvideDeviceDaoFactory implements Factory<DeviceDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideDeviceDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DeviceDao get() {
    return provideDeviceDao(appDatabaseProvider.get());
  }

  public static DbModule_ProvideDeviceDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideDeviceDaoFactory(appDatabaseProvider);
  }

  /**
   * This static form serves callers that already hold an AppDatabase. A null from the module
   * becomes a NullPointerException.
   */
  public static DeviceDao provideDeviceDao(AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideDeviceDao(appDatabase));
  }
}
