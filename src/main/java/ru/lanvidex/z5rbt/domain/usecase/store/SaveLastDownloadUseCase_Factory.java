/*
 * Dagger factory for SaveLastDownloadUseCase. get() resolves the DataStoreRepository through the
 * held provider and routes it through newInstance, so both paths share one construction point.
 */
package ru.lanvidex.z5rbt.domain.usecase.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class SaveLastDownloadUseCase_Factory implements Factory<SaveLastDownloadUseCase> {
  private final Provider<DataStoreRepository> storeProvider;

  public SaveLastDownloadUseCase_Factory(Provider<DataStoreRepository> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public SaveLastDownloadUseCase get() {
    return newInstance(storeProvider.get());
  }

  public static SaveLastDownloadUseCase_Factory create(Provider<DataStoreRepository> storeProvider) {
    return new SaveLastDownloadUseCase_Factory(storeProvider);
  }

  /**
   * Static and needs no provider, so a caller that already holds a repository can build the use
   * case directly.
   */
  public static SaveLastDownloadUseCase newInstance(DataStoreRepository store) {
    return new SaveLastDownloadUseCase(store);
  }
}
