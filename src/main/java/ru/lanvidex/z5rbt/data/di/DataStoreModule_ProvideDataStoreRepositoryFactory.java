/*
 * Supplies a DataStoreRepository by passing the DataSource from its provider to
 * DataStoreModule.INSTANCE.provideDataStoreRepository. The provider is read only inside get().
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource;
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class DataStoreModule_ProvideDataStoreRepositoryFactory implements Factory<DataStoreRepository> {
  private final Provider<DataSource> dataSourceProvider;

  public DataStoreModule_ProvideDataStoreRepositoryFactory(
      Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public DataStoreRepository get() {
    return provideDataStoreRepository(dataSourceProvider.get());
  }

  public static DataStoreModule_ProvideDataStoreRepositoryFactory create(
      Provider<DataSource> dataSourceProvider) {
    return new DataStoreModule_ProvideDataStoreRepositoryFactory(dataSourceProvider);
  }

  /**
   * Callers that already hold a DataSource can use this without a factory instance. A null from
   * the module method raises a NullPointerException through checkNotNullFromProvides.
   */
  public static DataStoreRepository provideDataStoreRepository(DataSource dataSource) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideDataStoreRepository(dataSource));
  }
}
