/*
 * Supplies ThemeIsDarkUseCase instances for Dagger injection. Each get asks the stored Provider
 * for a DataStoreRepository and builds a new use case from it, so the repository is resolved per
 * call rather than once.
 */
package ru.lanvidex.z5rbt.domain.usecase.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository;

public final class ThemeIsDarkUseCase_Factory implements Factory<ThemeIsDarkUseCase> {
  private final Provider<DataStoreRepository> repoProvider;

  public ThemeIsDarkUseCase_Factory(Provider<DataStoreRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ThemeIsDarkUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static ThemeIsDarkUseCase_Factory create(Provider<DataStoreRepository> repoProvider) {
    return new ThemeIsDarkUseCase_Factory(repoProvider);
  }

  public static ThemeIsDarkUseCase newInstance(DataStoreRepository repo) {
    return new ThemeIsDarkUseCase(repo);
  }
}
