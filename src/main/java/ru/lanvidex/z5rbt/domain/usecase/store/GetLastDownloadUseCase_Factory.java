/*
 * Builds GetLastDownloadUseCase objects for Dagger. The instance holds a Provider of
 * DataStoreRepository, and get() asks that provider for a repository and passes it to newInstance,
 * which calls the constructor.
 */
package ru.lanvidex.z5rbt.domain.usecase.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class GetLastDownloadUseCase_Factory implements Factory<GetLastDownloadUseCase> {
  private final Provider<DataStoreRepository> storeProvider;

  public GetLastDownloadUseCase_Factory(Provider<DataStoreRepository> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public GetLastDownloadUseCase get() {
    // Each call builds a new use case, and nothing in this class caches it.
    return newInstance(storeProvider.get());
  }

  public static GetLastDownloadUseCase_Factory create(Provider<DataStoreRepository> storeProvider) {
    return new GetLastDownloadUseCase_Factory(storeProvider);
  }

  public static GetLastDownloadUseCase newInstance(DataStoreRepository store) {
    return new GetLastDownloadUseCase(store);
  }
}
