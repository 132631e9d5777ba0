/*
 * Builds SupportVM objects for Dagger. The factory keeps one provider per use case, and get()
 * resolves both providers and passes the results through newInstance to the SupportVM constructor.
 * create is a static wrapper around the constructor, and newInstance also lets callers build the
 * view model directly from use cases they already hold.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.support;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileLogsUseCase;

public final class SupportVM_Factory implements Factory<SupportVM> {
  private final Provider<ClearCacheUseCase> clearCacheUseCaseProvider;

  private final Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider;

  public SupportVM_Factory(Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider) {
    this.clearCacheUseCaseProvider = clearCacheUseCaseProvider;
    this.getFileLogsUseCaseProvider = getFileLogsUseCaseProvider;
  }

  /**
   * Providers are read on every call rather than at construction. Each SupportVM therefore gets
   * whatever instances the providers return at that moment, passed in the constructor's argument
   * order.
   */
  @Override
  public SupportVM get() {
    return newInstance(clearCacheUseCaseProvider.get(), getFileLogsUseCaseProvider.get());
  }

  public static SupportVM_Factory create(Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider) {
    return new SupportVM_Factory(clearCacheUseCaseProvider, getFileLogsUseCaseProvider);
  }

  public static SupportVM newInstance(ClearCacheUseCase clearCacheUseCase,
      GetFileLogsUseCase getFileLogsUseCase) {
    return new SupportVM(clearCacheUseCase, getFileLogsUseCase);
  }
}
