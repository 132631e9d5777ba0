/*
 * Builds PassageEditVM objects by keeping one Provider for each of four use cases. On every get it
 * takes a value from each provider and hands them to the constructor through newInstance. create
 * wires the providers in, and the factory holds no other state.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.db.GetDeviceWithKeysDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.OrderedPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;

public final class PassageEditVM_Factory implements Factory<PassageEditVM> {
  private final Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider;

  private final Provider<GetDeviceWithKeysDbUseCase> getDeviceWithKeysDbUseCaseProvider;

  private final Provider<OrderedPassUseCase> orderedPassUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  /**
   * Only stores the providers, so no use case is created until get runs. A null provider surfaces
   * as a NullPointerException there.
   */
  public PassageEditVM_Factory(Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<GetDeviceWithKeysDbUseCase> getDeviceWithKeysDbUseCaseProvider,
      Provider<OrderedPassUseCase> orderedPassUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider) {
    this.collectNetDataUseCaseProvider = collectNetDataUseCaseProvider;
    this.getDeviceWithKeysDbUseCaseProvider = getDeviceWithKeysDbUseCaseProvider;
    this.orderedPassUseCaseProvider = orderedPassUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
  }

  @Override
  public PassageEditVM get() {
    // The providers are called in constructor order on each call. Whether a use case such as
    // ResetDataUseCase is shared between instances depends only on how its provider is scoped.
    return newInstance(collectNetDataUseCaseProvider.get(), getDeviceWithKeysDbUseCaseProvider.get(), orderedPassUseCaseProvider.get(), resetDataUseCaseProvider.get());
  }

  public static PassageEditVM_Factory create(
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<GetDeviceWithKeysDbUseCase> getDeviceWithKeysDbUseCaseProvider,
      Provider<OrderedPassUseCase> orderedPassUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider) {
    return new PassageEditVM_Factory(collectNetDataUseCaseProvider, getDeviceWithKeysDbUseCaseProvider, orderedPassUseCaseProvider, resetDataUseCaseProvider);
  }

  /**
   * Arguments are passed by position. The four parameter types are distinct, so a reordered
   * PassageEditVM constructor fails to compile here.
   */
  public static PassageEditVM newInstance(CollectNetDataUseCase cnduc,
      GetDeviceWithKeysDbUseCase gdwkduc, OrderedPassUseCase opuc, ResetDataUseCase rduc) {
    return new PassageEditVM(cnduc, gdwkduc, opuc, rduc);
  }
}
