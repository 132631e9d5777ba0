/*
 * Builds UpdateAppVM objects for Dagger from five use cases. get() resolves each provider at call
 * time and passes the results to newInstance, which calls the UpdateAppVM constructor. create is a
 * static wrapper around the constructor, and newInstance also serves callers that already hold the
 * use cases.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.download.ClearStateDownloaderUseCase;
import ru.lanvidex.z5rbt.domain.usecase.download.CollectProgressDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.StartDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.GetLastDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.SaveLastDownloadUseCase;

public final class UpdateAppVM_Factory implements Factory<UpdateAppVM> {
  /**
   * Only providers are stored, so no use case is created until get() runs. The five fields never
   * change after construction.
   */
  private final Provider<StartDownloadUseCase> startDownloadUseCaseProvider;

  private final Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider;

  private final Provider<GetLastDownloadUseCase> getLastDownloadUseCaseProvider;

  private final Provider<SaveLastDownloadUseCase> saveLastDownloadUseCaseProvider;

  private final Provider<ClearStateDownloaderUseCase> clearStateDownloaderUseCaseProvider;

  /**
   * The parameter order here, in create and in newInstance follows the UpdateAppVM constructor.
   * The five Provider types differ, so reordering arguments in a call is a compile error.
   */
  public UpdateAppVM_Factory(Provider<StartDownloadUseCase> startDownloadUseCaseProvider,
      Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider,
      Provider<GetLastDownloadUseCase> getLastDownloadUseCaseProvider,
      Provider<SaveLastDownloadUseCase> saveLastDownloadUseCaseProvider,
      Provider<ClearStateDownloaderUseCase> clearStateDownloaderUseCaseProvider) {
    this.startDownloadUseCaseProvider = startDownloadUseCaseProvider;
    this.collectProgressDownloadUseCaseProvider = collectProgressDownloadUseCaseProvider;
    this.getLastDownloadUseCaseProvider = getLastDownloadUseCaseProvider;
    this.saveLastDownloadUseCaseProvider = saveLastDownloadUseCaseProvider;
    this.clearStateDownloaderUseCaseProvider = clearStateDownloaderUseCaseProvider;
  }

  /**
   * Providers are called from left to right on every request, so each new UpdateAppVM receives
   * whatever instances the providers return at that moment. An exception from any provider stops
   * construction.
   */
  @Override
  public UpdateAppVM get() {
    return newInstance(startDownloadUseCaseProvider.get(), collectProgressDownloadUseCaseProvider.get(), getLastDownloadUseCaseProvider.get(), saveLastDownloadUseCaseProvider.get(), clearStateDownloaderUseCaseProvider.get());
  }

  /**
   * Creates a new factory on every call. Unlike the KeyModule factory, there is no shared
   * instance.
   */
  public static UpdateAppVM_Factory create(
      Provider<StartDownloadUseCase> startDownloadUseCaseProvider,
      Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider,
      Provider<GetLastDownloadUseCase> getLastDownloadUseCaseProvider,
      Provider<SaveLastDownloadUseCase> saveLastDownloadUseCaseProvider,
      Provider<ClearStateDownloaderUseCase> clearStateDownloaderUseCaseProvider) {
    return new UpdateAppVM_Factory(startDownloadUseCaseProvider, collectProgressDownloadUseCaseProvider, getLastDownloadUseCaseProvider, saveLastDownloadUseCaseProvider, clearStateDownloaderUseCaseProvider);
  }

  /**
   * The direct construction path that get() uses. It can also be called when the five use cases
   * are already resolved.
   */
  public static UpdateAppVM newInstance(StartDownloadUseCase startDownloadUseCase,
      CollectProgressDownloadUseCase collectProgressDownloadUseCase,
      GetLastDownloadUseCase getLastDownloadUseCase,
      SaveLastDownloadUseCase saveLastDownloadUseCase,
      ClearStateDownloaderUseCase clearStateDownloaderUseCase) {
    return new UpdateAppVM(startDownloadUseCase, collectProgressDownloadUseCase, getLastDownloadUseCase, saveLastDownloadUseCase, clearStateDownloaderUseCase);
  }
}
