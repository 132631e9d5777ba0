/*
 * Creates DeviceInfoVM objects through Dagger's Factory contract. The ten use-case providers are
 * stored when the factory is built, either by the constructor or by the static create method, and
 * are called only when get() runs. get() then passes one instance from each provider to
 * newInstance, which calls the DeviceInfoVM constructor. The argument order is the same in the
 * constructor, create, get and newInstance, and each position has its own type, so a reordering
 * fails to compile rather than wiring in the wrong use case.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.gw.ClearProtocolDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectProtocolConnectionUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectByDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RenameDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;

/**
 * The factory holds no state besides the providers, so one factory can serve any number of get()
 * calls, and each call produces a separate DeviceInfoVM.
 */
public final class DeviceInfoVM_Factory implements Factory<DeviceInfoVM> {
  /**
   * Each field keeps a Provider rather than a use case, so no use case is obtained until get()
   * asks for it. Whether a call returns a new or a shared object is decided by the provider, not
   * by this class.
   */
  private final Provider<ConnectByDeviceUseCase> connectByDeviceUseCaseProvider;

  private final Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider;

  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider;

  private final Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<CollectProtocolConnectionUseCase> collectProtocolConnectionUseCaseProvider;

  private final Provider<RenameDeviceUseCase> renameDeviceUseCaseProvider;

  private final Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider;

  private final Provider<ClearProtocolDataUseCase> clearProtocolDataUseCaseProvider;

  /**
   * Only copies the ten providers into fields and resolves or checks nothing, so a null provider
   * would fail only when get() calls it.
   */
  public DeviceInfoVM_Factory(Provider<ConnectByDeviceUseCase> connectByDeviceUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<CollectProtocolConnectionUseCase> collectProtocolConnectionUseCaseProvider,
      Provider<RenameDeviceUseCase> renameDeviceUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<ClearProtocolDataUseCase> clearProtocolDataUseCaseProvider) {
    this.connectByDeviceUseCaseProvider = connectByDeviceUseCaseProvider;
    this.disconnectDeviceUseCaseProvider = disconnectDeviceUseCaseProvider;
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.responseDeviceUseCaseProvider = responseDeviceUseCaseProvider;
    this.onSendCommandUseCaseProvider = onSendCommandUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.collectProtocolConnectionUseCaseProvider = collectProtocolConnectionUseCaseProvider;
    this.renameDeviceUseCaseProvider = renameDeviceUseCaseProvider;
    this.getDeviceByUUIDUseCaseProvider = getDeviceByUUIDUseCaseProvider;
    this.clearProtocolDataUseCaseProvider = clearProtocolDataUseCaseProvider;
  }

  @Override
  public DeviceInfoVM get() {
    // Resolves the dependencies in the order of DeviceInfoVM's constructor parameters, from
    // connectByDeviceUseCaseProvider to clearProtocolDataUseCaseProvider. It builds a new view
    // model on every call, and the factory itself caches nothing.
    return newInstance(connectByDeviceUseCaseProvider.get(), disconnectDeviceUseCaseProvider.get(), collectDevicesUseCaseProvider.get(), responseDeviceUseCaseProvider.get(), onSendCommandUseCaseProvider.get(), resetDataUseCaseProvider.get(), collectProtocolConnectionUseCaseProvider.get(), renameDeviceUseCaseProvider.get(), getDeviceByUUIDUseCaseProvider.get(), clearProtocolDataUseCaseProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, so callers can obtain a factory
   * without calling the constructor directly.
   */
  public static DeviceInfoVM_Factory create(Provider<ConnectByDeviceUseCase> connectByDeviceUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<CollectProtocolConnectionUseCase> collectProtocolConnectionUseCaseProvider,
      Provider<RenameDeviceUseCase> renameDeviceUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<ClearProtocolDataUseCase> clearProtocolDataUseCaseProvider) {
    return new DeviceInfoVM_Factory(connectByDeviceUseCaseProvider, disconnectDeviceUseCaseProvider, collectDevicesUseCaseProvider, responseDeviceUseCaseProvider, onSendCommandUseCaseProvider, resetDataUseCaseProvider, collectProtocolConnectionUseCaseProvider, renameDeviceUseCaseProvider, getDeviceByUUIDUseCaseProvider, clearProtocolDataUseCaseProvider);
  }

  /**
   * Builds a DeviceInfoVM from use cases that are already resolved, without touching the
   * providers. get() delegates here, and callers that already hold the instances can use it
   * directly.
   */
  public static DeviceInfoVM newInstance(ConnectByDeviceUseCase connectByDeviceUseCase,
      DisconnectDeviceUseCase disconnectDeviceUseCase, CollectDevicesUseCase collectDevicesUseCase,
      ResponseDeviceUseCase responseDeviceUseCase, OnSendCommandUseCase onSendCommandUseCase,
      ResetDataUseCase resetDataUseCase,
      CollectProtocolConnectionUseCase collectProtocolConnectionUseCase,
      RenameDeviceUseCase renameDeviceUseCase, GetDeviceByUUIDUseCase getDeviceByUUIDUseCase,
      ClearProtocolDataUseCase clearProtocolDataUseCase) {
    return new DeviceInfoVM(connectByDeviceUseCase, disconnectDeviceUseCase, collectDevicesUseCase, responseDeviceUseCase, onSendCommandUseCase, resetDataUseCase, collectProtocolConnectionUseCase, renameDeviceUseCase, getDeviceByUUIDUseCase, clearProtocolDataUseCase);
  }
}
