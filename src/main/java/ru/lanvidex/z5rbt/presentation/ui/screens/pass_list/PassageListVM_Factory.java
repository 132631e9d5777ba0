/*
 * Builds PassageListVM objects for the dependency graph. The graph passes five use-case providers
 * to create() or to the constructor. Each get() then pulls one object from every provider and
 * hands all five to newInstance, which runs the view model constructor. The factory stores only
 * the providers, so no use case is fetched before get() runs. Callers that already hold the five
 * use cases can call newInstance directly and bypass the providers.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.DeletePassUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LoadPassUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RenameCertUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;

public final class PassageListVM_Factory implements Factory<PassageListVM> {
  private final Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider;

  private final Provider<LoadPassUserUseCase> loadPassUserUseCaseProvider;

  private final Provider<DeletePassUserUseCase> deletePassUserUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<RenameCertUserUseCase> renameCertUserUseCaseProvider;

  public PassageListVM_Factory(Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<LoadPassUserUseCase> loadPassUserUseCaseProvider,
      Provider<DeletePassUserUseCase> deletePassUserUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<RenameCertUserUseCase> renameCertUserUseCaseProvider) {
    this.collectNetDataUseCaseProvider = collectNetDataUseCaseProvider;
    this.loadPassUserUseCaseProvider = loadPassUserUseCaseProvider;
    this.deletePassUserUseCaseProvider = deletePassUserUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.renameCertUserUseCaseProvider = renameCertUserUseCaseProvider;
  }

  @Override
  public PassageListVM get() {
    // The providers are called in the same order as the constructor parameters, and this happens
    // on every get(). A javax.inject Provider may return either a fresh object or a shared one, so
    // whether two PassageListVM instances share a use case depends on how that use case is bound,
    // not on this factory.
    return newInstance(collectNetDataUseCaseProvider.get(), loadPassUserUseCaseProvider.get(), deletePassUserUseCaseProvider.get(), resetDataUseCaseProvider.get(), renameCertUserUseCaseProvider.get());
  }

  public static PassageListVM_Factory create(
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<LoadPassUserUseCase> loadPassUserUseCaseProvider,
      Provider<DeletePassUserUseCase> deletePassUserUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<RenameCertUserUseCase> renameCertUserUseCaseProvider) {
    // Only wraps the providers and calls none of them, so building the factory creates no use
    // case.
    return new PassageListVM_Factory(collectNetDataUseCaseProvider, loadPassUserUseCaseProvider, deletePassUserUseCaseProvider, resetDataUseCaseProvider, renameCertUserUseCaseProvider);
  }

  public static PassageListVM newInstance(CollectNetDataUseCase cnduc,
      LoadPassUserUseCase lpuuc, DeletePassUserUseCase dpuuc, ResetDataUseCase rduc,
      RenameCertUserUseCase rcuuc) {
    return new PassageListVM(cnduc, lpuuc, dpuuc, rduc, rcuuc);
  }
}
