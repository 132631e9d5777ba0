/*
 * Supplies the DataSource that the DataStoreRepository factory consumes.
 * DataStoreModule.INSTANCE.provideDataStoreSource builds it from a Context, which is read from the
 * provider on each get().
 */
package ru.lanvidex.z5rbt.data.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.store.datasource.DataSource;

public final class DataStoreModule_ProvideDataStoreSourceFactory implements Factory<DataSource> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideDataStoreSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataSource get() {
    return provideDataStoreSource(contextProvider.get());
  }

  public static DataStoreModule_ProvideDataStoreSourceFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideDataStoreSourceFactory(contextProvider);
  }

  /**
   * A null result from the module method is not passed on: checkNotNullFromProvides rejects it
   * with a NullPointerException.
   */
  public static DataSource provideDataStoreSource(Context context) {
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideDataStoreSource(context));
  }
}
