/*
 * Exposes a DbRepositoryImpl under the DbRepository interface. get() obtains the implementation
 * from its provider and passes it through DbModule.INSTANCE.provideDbRepository.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.data.repository.db.DbRepositoryImpl;
import ru.lanvidex.z5rbt.domain.repository.DbRepository;

public final class DbModule_ProvideDbRepositoryFactory implements Factory<DbRepository> {
  private final Provider<DbRepositoryImpl> repositoryProvider;

  public DbModule_ProvideDbRepositoryFactory(Provider<DbRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DbRepository get() {
    return provideDbRepository(repositoryProvider.get());
  }

  public static DbModule_ProvideDbRepositoryFactory create(
      Provider<DbRepositoryImpl> repositoryProvider) {
    return new DbModule_ProvideDbRepositoryFactory(repositoryProvider);
  }

  /**
   * The connection and download-manager factories here take a DbRepository, which has the type
   * this method returns. A null from the module raises a NullPointerException.
   */
  public static DbRepository provideDbRepository(DbRepositoryImpl repository) {
    return Preconditions.checkNotNullFromProvides(DbModule.INSTANCE.provideDbRepository(repository));
  }
}
