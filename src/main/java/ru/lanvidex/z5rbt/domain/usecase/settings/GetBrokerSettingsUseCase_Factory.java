/*
 * Supplies GetBrokerSettingsUseCase instances for Dagger injection. The stored Provider of
 * DataStoreRepository is asked again on every get, and the repository it returns is handed to the
 * constructor, so each call builds a separate use case object.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class GetBrokerSettingsUseCase_Factory implements Factory<GetBrokerSettingsUseCase> {
  private final Provider<DataStoreRepository> repoProvider;

  public GetBrokerSettingsUseCase_Factory(Provider<DataStoreRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetBrokerSettingsUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetBrokerSettingsUseCase_Factory create(
      Provider<DataStoreRepository> repoProvider) {
    return new GetBrokerSettingsUseCase_Factory(repoProvider);
  }

  public static GetBrokerSettingsUseCase newInstance(DataStoreRepository repo) {
    return new GetBrokerSettingsUseCase(repo);
  }
}
