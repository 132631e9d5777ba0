/*
 * Supplies GetSavedUserUseCase instances to Dagger by pairing a stored DataStoreRepository
 * provider with the use case constructor. create() wraps a provider, while newInstance() takes a
 * ready repository.
 */
package ru.lanvidex.z5rbt.domain.usecase.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class GetSavedUserUseCase_Factory implements Factory<GetSavedUserUseCase> {
  private final Provider<DataStoreRepository> storeProvider;

  public GetSavedUserUseCase_Factory(Provider<DataStoreRepository> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public GetSavedUserUseCase get() {
    // Each call fetches the repository again and returns a new, uncached use case.
    return newInstance(storeProvider.get());
  }

  public static GetSavedUserUseCase_Factory create(Provider<DataStoreRepository> storeProvider) {
    return new GetSavedUserUseCase_Factory(storeProvider);
  }

  public static GetSavedUserUseCase newInstance(DataStoreRepository store) {
    return new GetSavedUserUseCase(store);
  }
}
