/*
 * Supplies LogoutUserUseCase instances for Dagger injection. Each get asks the stored Provider for
 * a DataStoreRepository and passes it to newInstance, so every call builds a new use case around
 * whatever the provider returns.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class LogoutUserUseCase_Factory implements Factory<LogoutUserUseCase> {
  private final Provider<DataStoreRepository> repoProvider;

  public LogoutUserUseCase_Factory(Provider<DataStoreRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public LogoutUserUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static LogoutUserUseCase_Factory create(Provider<DataStoreRepository> repoProvider) {
    return new LogoutUserUseCase_Factory(repoProvider);
  }

  public static LogoutUserUseCase newInstance(DataStoreRepository repo) {
    return new LogoutUserUseCase(repo);
  }
}
