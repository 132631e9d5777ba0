/*
 * Builds KeysVM objects for dependency injection. It keeps one javax.inject Provider for each of
 * twelve use cases. On each get it takes a value from all twelve and passes them to the KeysVM
 * constructor. The static create method wires the providers in. newInstance is the single place
 * that calls the constructor, so get and any caller holding ready use cases use the same argument
 * order. The factory keeps no state besides the twelve final provider fields.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.db.CollectKeysSizeDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.db.GetKeysFromDbUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileKeysUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.ReadKeysFromFileUseCase;

/**
 * Implementing Dagger's Factory lets the graph use this object as a Provider of KeysVM. The
 * provider fields are set once in the constructor and never reassigned.
 */
public final class KeysVM_Factory implements Factory<KeysVM> {
  /**
   * The fields follow the KeysVM constructor order. Each provider is read only in get, so a null
   * provider passed in fails there with a NullPointerException, not at construction.
   */
  private final Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider;

  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider;

  private final Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider;

  private final Provider<CollectKeysSizeDbUseCase> collectKeysSizeDbUseCaseProvider;

  private final Provider<GetKeysFromDbUseCase> getKeysFromDbUseCaseProvider;

  private final Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<GetFileKeysUseCase> getFileKeysUseCaseProvider;

  private final Provider<ClearCacheUseCase> clearCacheUseCaseProvider;

  private final Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider;

  private final Provider<ReadKeysFromFileUseCase> readKeysFromFileUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory never creates a use
   * case; creation waits until get.
   */
  public KeysVM_Factory(Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<CollectKeysSizeDbUseCase> collectKeysSizeDbUseCaseProvider,
      Provider<GetKeysFromDbUseCase> getKeysFromDbUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetFileKeysUseCase> getFileKeysUseCaseProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<ReadKeysFromFileUseCase> readKeysFromFileUseCaseProvider) {
    this.onSendCommandUseCaseProvider = onSendCommandUseCaseProvider;
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.responseDeviceUseCaseProvider = responseDeviceUseCaseProvider;
    this.clearStateDeviceUseCaseProvider = clearStateDeviceUseCaseProvider;
    this.collectKeysSizeDbUseCaseProvider = collectKeysSizeDbUseCaseProvider;
    this.getKeysFromDbUseCaseProvider = getKeysFromDbUseCaseProvider;
    this.disconnectDeviceUseCaseProvider = disconnectDeviceUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.getFileKeysUseCaseProvider = getFileKeysUseCaseProvider;
    this.clearCacheUseCaseProvider = clearCacheUseCaseProvider;
    this.getDeviceByUUIDUseCaseProvider = getDeviceByUUIDUseCaseProvider;
    this.readKeysFromFileUseCaseProvider = readKeysFromFileUseCaseProvider;
  }

  @Override
  public KeysVM get() {
    // Every call asks each provider again, so two KeysVM objects share a use case only if that
    // provider hands back the same object. The providers are called left to right in the order
    // KeysVM expects, for example onSendCommandUseCaseProvider first and
    // readKeysFromFileUseCaseProvider twelfth.
    return newInstance(onSendCommandUseCaseProvider.get(), collectDevicesUseCaseProvider.get(), responseDeviceUseCaseProvider.get(), clearStateDeviceUseCaseProvider.get(), collectKeysSizeDbUseCaseProvider.get(), getKeysFromDbUseCaseProvider.get(), disconnectDeviceUseCaseProvider.get(), resetDataUseCaseProvider.get(), getFileKeysUseCaseProvider.get(), clearCacheUseCaseProvider.get(), getDeviceByUUIDUseCaseProvider.get(), readKeysFromFileUseCaseProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. It adds no caching, so each call
   * returns a new factory.
   */
  public static KeysVM_Factory create(Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<CollectKeysSizeDbUseCase> collectKeysSizeDbUseCaseProvider,
      Provider<GetKeysFromDbUseCase> getKeysFromDbUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<GetFileKeysUseCase> getFileKeysUseCaseProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<ReadKeysFromFileUseCase> readKeysFromFileUseCaseProvider) {
    return new KeysVM_Factory(onSendCommandUseCaseProvider, collectDevicesUseCaseProvider, responseDeviceUseCaseProvider, clearStateDeviceUseCaseProvider, collectKeysSizeDbUseCaseProvider, getKeysFromDbUseCaseProvider, disconnectDeviceUseCaseProvider, resetDataUseCaseProvider, getFileKeysUseCaseProvider, clearCacheUseCaseProvider, getDeviceByUUIDUseCaseProvider, readKeysFromFileUseCaseProvider);
  }

  /**
   * Arguments are passed by position. All twelve parameter types differ, so a change to the KeysVM
   * constructor order shows up as a compile error here rather than a silent swap.
   */
  public static KeysVM newInstance(OnSendCommandUseCase oscuc, CollectDevicesUseCase cduc,
      ResponseDeviceUseCase rduc, ClearStateDeviceUseCase csduc,
      CollectKeysSizeDbUseCase cksduc, GetKeysFromDbUseCase gkfduc,
      DisconnectDeviceUseCase dduc, ResetDataUseCase resetDataUseCase,
      GetFileKeysUseCase gfkuc, ClearCacheUseCase ccuc,
      GetDeviceByUUIDUseCase gdbuuiduc, ReadKeysFromFileUseCase rkffuc) {
    return new KeysVM(oscuc, cduc, rduc, csduc, cksduc, gkfduc, dduc, resetDataUseCase, gfkuc, ccuc, gdbuuiduc, rkffuc);
  }
}
