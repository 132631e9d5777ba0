/*
 * Builds a StartViewModel from a single CheckLogicUseCase provider. The provider is resolved on
 * each get call and passed through newInstance to the constructor.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.settings.CheckLogicUseCase;

public final class StartViewModel_Factory implements Factory<StartViewModel> {
  private final Provider<CheckLogicUseCase> checkLogicUseCaseProvider;

  public StartViewModel_Factory(Provider<CheckLogicUseCase> checkLogicUseCaseProvider) {
    this.checkLogicUseCaseProvider = checkLogicUseCaseProvider;
  }

  @Override
  public StartViewModel get() {
    // The provider is queried on every call, and newInstance builds a new StartViewModel each
    // time.
    return newInstance(checkLogicUseCaseProvider.get());
  }

  public static StartViewModel_Factory create(
      Provider<CheckLogicUseCase> checkLogicUseCaseProvider) {
    return new StartViewModel_Factory(checkLogicUseCaseProvider);
  }

  public static StartViewModel newInstance(CheckLogicUseCase cluc) {
    return new StartViewModel(cluc);
  }
}
