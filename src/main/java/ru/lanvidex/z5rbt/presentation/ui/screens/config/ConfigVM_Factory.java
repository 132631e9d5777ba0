/*
 * Builds ConfigVM objects for Dagger's dependency graph out of seven use-case providers. The
 * constructor or create only stores the providers. Each get asks every provider once, in a fixed
 * order, and passes the results to newInstance, which calls the ConfigVM constructor. Every get
 * returns a new ConfigVM, and the providers decide whether the use cases are shared.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.config;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectStateBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;

public final class ConfigVM_Factory implements Factory<ConfigVM> {
  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider;

  private final Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider;

  private final Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider;

  private final Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider;

  /**
   * Stores the providers without calling them, so no use case exists until get; a null provider
   * fails only later, with a NullPointerException inside get.
   */
  public ConfigVM_Factory(Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider) {
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.responseDeviceUseCaseProvider = responseDeviceUseCaseProvider;
    this.onSendCommandUseCaseProvider = onSendCommandUseCaseProvider;
    this.collectStateBrokerUseCaseProvider = collectStateBrokerUseCaseProvider;
    this.disconnectDeviceUseCaseProvider = disconnectDeviceUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.getDeviceByUUIDUseCaseProvider = getDeviceByUUIDUseCaseProvider;
  }

  @Override
  public ConfigVM get() {
    // Arguments are evaluated left to right: devices, response, send command, broker state,
    // disconnect, reset, lookup by UUID; if one provider throws, the ones after it are not called
    // and no ConfigVM is built.
    return newInstance(collectDevicesUseCaseProvider.get(), responseDeviceUseCaseProvider.get(), onSendCommandUseCaseProvider.get(), collectStateBrokerUseCaseProvider.get(), disconnectDeviceUseCaseProvider.get(), resetDataUseCaseProvider.get(), getDeviceByUUIDUseCaseProvider.get());
  }

  /**
   * Does the same as the constructor, returning a new factory each time with the providers in the
   * same order.
   */
  public static ConfigVM_Factory create(
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider) {
    return new ConfigVM_Factory(collectDevicesUseCaseProvider, responseDeviceUseCaseProvider, onSendCommandUseCaseProvider, collectStateBrokerUseCaseProvider, disconnectDeviceUseCaseProvider, resetDataUseCaseProvider, getDeviceByUUIDUseCaseProvider);
  }

  /**
   * Builds a ConfigVM directly from use cases that are already built; the parameter order copies
   * the ConfigVM constructor, so a change there needs matching changes here, in get and in create.
   */
  public static ConfigVM newInstance(CollectDevicesUseCase collectDevicesUseCase,
      ResponseDeviceUseCase responseDeviceUseCase, OnSendCommandUseCase onSendCommandUseCase,
      CollectStateBrokerUseCase collectStateBrokerUseCase,
      DisconnectDeviceUseCase disconnectDeviceUseCase, ResetDataUseCase resetDataUseCase,
      GetDeviceByUUIDUseCase getDeviceByUUIDUseCase) {
    return new ConfigVM(collectDevicesUseCase, responseDeviceUseCase, onSendCommandUseCase, collectStateBrokerUseCase, disconnectDeviceUseCase, resetDataUseCase, getDeviceByUUIDUseCase);
  }
}
