/*
 * Supplies RenameCertUserUseCase instances for Dagger injection. It keeps a Provider of
 * DbRepository, and each call to get asks that provider for a repository and passes it to the
 * constructor, so every get builds a new use case.
 */
package ru.lanvidex.z5rbt.domain.usecase.db;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.repository.DbRepository;

public final class RenameCertUserUseCase_Factory implements Factory<RenameCertUserUseCase> {
  private final Provider<DbRepository> dbProvider;

  public RenameCertUserUseCase_Factory(Provider<DbRepository> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RenameCertUserUseCase get() {
    return newInstance(dbProvider.get());
  }

  public static RenameCertUserUseCase_Factory create(Provider<DbRepository> dbProvider) {
    return new RenameCertUserUseCase_Factory(dbProvider);
  }

  public static RenameCertUserUseCase newInstance(DbRepository db) {
    return new RenameCertUserUseCase(db);
  }
}
