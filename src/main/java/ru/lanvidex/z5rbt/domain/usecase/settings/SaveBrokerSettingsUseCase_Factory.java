/*
 * Supplies SaveBrokerSettingsUseCase instances for Dagger injection. The Provider of
 * DataStoreRepository is kept, not resolved, at construction; every get resolves it afresh and
 * passes the result to the constructor, so each call builds a separate use case object.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class SaveBrokerSettingsUseCase_Factory implements Factory<SaveBrokerSettingsUseCase> {
  private final Provider<DataStoreRepository> repoProvider;

  public SaveBrokerSettingsUseCase_Factory(Provider<DataStoreRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SaveBrokerSettingsUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static SaveBrokerSettingsUseCase_Factory create(
      Provider<DataStoreRepository> repoProvider) {
    return new SaveBrokerSettingsUseCase_Factory(repoProvider);
  }

  public static SaveBrokerSettingsUseCase newInstance(DataStoreRepository repo) {
    return new SaveBrokerSettingsUseCase(repo);
  }
}
