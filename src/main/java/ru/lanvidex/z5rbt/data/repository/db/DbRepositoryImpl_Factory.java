/*
 * Builds DbRepositoryImpl objects for dependency injection. The factory holds one Provider for the
 * AppDatabase and one for each of the five DAOs. Each get() pulls a value from every provider and
 * passes them, in constructor order, to newInstance. create() wraps the constructor, and
 * newInstance lets code that already holds all six dependencies build the repository without
 * providers.
 */
package ru.lanvidex.z5rbt.data.repository.db;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.dao.CertDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.ConfigDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.DeviceDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.KeyDao;
import ru.lanvidex.z5rbt.data.repository.db.dao.LogDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DbRepositoryImpl_Factory implements Factory<DbRepositoryImpl> {
  // Supplies the database handle, which is passed first to the repository constructor.
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<KeyDao> keyDaoProvider;

  private final Provider<ConfigDao> configDaoProvider;

  private final Provider<CertDao> certDaoProvider;

  public DbRepositoryImpl_Factory(Provider<AppDatabase> appDatabaseProvider,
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

  @Override
  public DbRepositoryImpl get() {
    // Every call queries all six providers and builds a new repository. Whether repeated calls
    // share the same DAOs depends on how those providers are scoped, because the factory caches
    // nothing.
    return newInstance(appDatabaseProvider.get(), logDaoProvider.get(), deviceDaoProvider.get(), keyDaoProvider.get(), configDaoProvider.get(), certDaoProvider.get());
  }

  public static DbRepositoryImpl_Factory create(Provider<AppDatabase> appDatabaseProvider,
      Provider<LogDao> logDaoProvider, Provider<DeviceDao> deviceDaoProvider,
      Provider<KeyDao> keyDaoProvider, Provider<ConfigDao> configDaoProvider,
      Provider<CertDao> certDaoProvider) {
    return new DbRepositoryImpl_Factory(appDatabaseProvider, logDaoProvider, deviceDaoProvider, keyDaoProvider, configDaoProvider, certDaoProvider);
  }

  // Argument order must match the DbRepositoryImpl constructor: database first, then the log,
  // device, key, config and cert DAOs.
  public static DbRepositoryImpl newInstance(AppDatabase appDatabase, LogDao logDao,
      DeviceDao deviceDao, KeyDao keyDao, ConfigDao configDao, CertDao certDao) {
    return new DbRepositoryImpl(appDatabase, logDao, deviceDao, keyDao, configDao, certDao);
  }
}
