/*
 * Creates DiagnosticsVM objects through Dagger's Factory contract. The seven use-case providers
 * are stored when the factory is built, either by the constructor or by create, and are called
 * only inside get(). get() passes one instance from each provider to newInstance, and newInstance
 * hands them to the DiagnosticsVM constructor. The argument order is the same in the constructor,
 * create, get and newInstance, and every position has its own type, so a reordering fails to
 * compile.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;

/**
 * The factory keeps only the providers, so repeated get() calls each produce a separate
 * DiagnosticsVM.
 */
public final class DiagnosticsVM_Factory implements Factory<DiagnosticsVM> {
  /**
   * Providers, not instances, are held so that no use case is obtained before get() runs. Whether
   * a repeated call yields a new or a shared object depends on each provider's binding.
   */
  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider;

  private final Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider;

  private final Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider;

  private final Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider;

  /**
   * Stores the seven providers without calling them, so a null provider would fail only once get()
   * invokes it.
   */
  public DiagnosticsVM_Factory(Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider) {
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.onSendCommandUseCaseProvider = onSendCommandUseCaseProvider;
    this.responseDeviceUseCaseProvider = responseDeviceUseCaseProvider;
    this.clearStateDeviceUseCaseProvider = clearStateDeviceUseCaseProvider;
    this.disconnectDeviceUseCaseProvider = disconnectDeviceUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.getDeviceByUUIDUseCaseProvider = getDeviceByUUIDUseCaseProvider;
  }

  @Override
  public DiagnosticsVM get() {
    // Resolves the use cases in DiagnosticsVM's constructor order, from
    // collectDevicesUseCaseProvider to getDeviceByUUIDUseCaseProvider, and builds a new view model
    // on each call.
    return newInstance(collectDevicesUseCaseProvider.get(), onSendCommandUseCaseProvider.get(), responseDeviceUseCaseProvider.get(), clearStateDeviceUseCaseProvider.get(), disconnectDeviceUseCaseProvider.get(), resetDataUseCaseProvider.get(), getDeviceByUUIDUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same parameters and the same behaviour.
   */
  public static DiagnosticsVM_Factory create(
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider) {
    return new DiagnosticsVM_Factory(collectDevicesUseCaseProvider, onSendCommandUseCaseProvider, responseDeviceUseCaseProvider, clearStateDeviceUseCaseProvider, disconnectDeviceUseCaseProvider, resetDataUseCaseProvider, getDeviceByUUIDUseCaseProvider);
  }

  /**
   * Builds a DiagnosticsVM from use cases that are already resolved. get() delegates here after
   * calling every provider.
   */
  public static DiagnosticsVM newInstance(CollectDevicesUseCase collectDevicesUseCase,
      OnSendCommandUseCase onSendCommandUseCase, ResponseDeviceUseCase responseDeviceUseCase,
      ClearStateDeviceUseCase clearStateDeviceUseCase,
      DisconnectDeviceUseCase disconnectDeviceUseCase, ResetDataUseCase resetDataUseCase,
      GetDeviceByUUIDUseCase getDeviceByUUIDUseCase) {
    return new DiagnosticsVM(collectDevicesUseCase, onSendCommandUseCase, responseDeviceUseCase, clearStateDeviceUseCase, disconnectDeviceUseCase, resetDataUseCase, getDeviceByUUIDUseCase);
  }
}
