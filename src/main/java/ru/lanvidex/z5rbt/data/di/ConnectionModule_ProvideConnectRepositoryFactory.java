/*
 * Supplies a ConnectionRepository by taking a Context, a DataStoreRepository, a DbRepository and a
 * NetRepository from their providers and passing them to
 * ConnectionModule.INSTANCE.provideConnectRepository. The constructor only stores the four
 * providers, and get() is the only place they are read, so building this factory builds none of
 * its dependencies.
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository;
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;
import ru.lanvidex.z5rbt.domain.repository.NetRepository;

public final class ConnectionModule_ProvideConnectRepositoryFactory implements Factory<ConnectionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStoreRepository> dataStoreRepositoryProvider;

  private final Provider<DbRepository> dbRepositoryProvider;

  private final Provider<NetRepository> netProvider;

  public ConnectionModule_ProvideConnectRepositoryFactory(Provider<Context> contextProvider,
      Provider<DataStoreRepository> dataStoreRepositoryProvider,
      Provider<DbRepository> dbRepositoryProvider, Provider<NetRepository> netProvider) {
    this.contextProvider = contextProvider;
    this.dataStoreRepositoryProvider = dataStoreRepositoryProvider;
    this.dbRepositoryProvider = dbRepositoryProvider;
    this.netProvider = netProvider;
  }

  /**
   * Every call reads all four providers again, in the order context, data store, database,
   * network, and calls the module again. This class keeps no instance of its own.
   */
  @Override
  public ConnectionRepository get() {
    return provideConnectRepository(contextProvider.get(), dataStoreRepositoryProvider.get(), dbRepositoryProvider.get(), netProvider.get());
  }

  public static ConnectionModule_ProvideConnectRepositoryFactory create(
      Provider<Context> contextProvider, Provider<DataStoreRepository> dataStoreRepositoryProvider,
      Provider<DbRepository> dbRepositoryProvider, Provider<NetRepository> netProvider) {
    return new ConnectionModule_ProvideConnectRepositoryFactory(contextProvider, dataStoreRepositoryProvider, dbRepositoryProvider, netProvider);
  }

  public static ConnectionRepository provideConnectRepository(Context context,
      DataStoreRepository dataStoreRepository, DbRepository dbRepository, NetRepository net) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository from here.
    return Preconditions.checkNotNullFromProvides(ConnectionModule.INSTANCE.provideConnectRepository(context, dataStoreRepository, dbRepository, net));
  }
}
