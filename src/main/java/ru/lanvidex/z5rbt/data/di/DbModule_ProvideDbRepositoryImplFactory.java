/*
 * Assembles a DbRepositoryImpl from an AppDatabase and five DAOs (log, device, key, config and
 * cert), each read from its own provider, by calling DbModule.INSTANCE.provideDbRepositoryImpl.
 * The DAO factories in this package each derive their DAO from an AppDatabase. The result is the
 * type the DbRepository factory takes and exposes under its interface. Nothing is read from a
 * provider until get() runs.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.AppDatabase;
import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl;
import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao;

public final class DbModule_ProvideDbRepositoryImplFactory implements Factory<DbRepositoryImpl> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<KeyDao> keyDaoProvider;

  private final Provider<ConfigDao> configDaoProvider;

  private final Provider<CertDao> certDaoProvider;

  /**
   * Only stores the six providers and calls none of them, so constructing the factory does not ask
   * for the database or any DAO.
   */
  public DbModule_ProvideDbRepositoryImplFactory(Provider<AppDatabase> appDatabaseProvider,
      Provider<LogDao> logDaoProvider, Provider<DeviceDao> deviceDaoProvider,
      Provider<KeyDao> keyDaoProvider, Provider<ConfigDao> configDaoProvider,
      Provider<CertDao> certDaoProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.logDaoProvider = logDaoProvider;
    this.deviceDaoProvider = deviceDaoProvider;
    this.keyDaoProvider = keyDaoProvider;
    this.configDaoProvider = configDaoProvider;
    this.certDaoProvider = certDaoProvider;
  }

  /**
   * Reads the providers in the order database, log, device, key, config, cert on every call. Each
   * call can therefore yield a new repository unless the providers themselves return shared
   * instances.
   */
  @Override
  public DbRepositoryImpl get() {
    return provideDbRepositoryImpl(appDatabaseProvider.get(), logDaoProvider.get(), deviceDaoProvider.get(), keyDaoProvider.get(), configDaoProvider.get(), certDaoProvider.get());
  }

  public static DbModule_ProvideDbRepositoryImplFactory create(
      Provider<AppDatabase> appDatabaseProvider, Provider<LogDao> logDaoProvider,
      Provider<DeviceDao> deviceDaoProvider, Provider<KeyDao> keyDaoProvider,
      Provider<ConfigDao> configDaoProvider, Provider<CertDao> certDaoProvider) {
    return new DbModule_ProvideDbRepositoryImplFactory(appDatabaseProvider, logDaoProvider, deviceDaoProvider, keyDaoProvider, configDaoProvider, certDaoProvider);
  }

  public static DbRepositoryImpl provideDbRepositoryImpl(AppDatabase appDatabase, LogDao logDao,
      DeviceDao deviceDao, KeyDao keyDao, ConfigDao configDao, CertDao certDao) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideDbRepositoryImpl(appDatabase, logDao, deviceDao, keyDao, configDao, certDao));
  }
}
