/*
 * Builds ScanVM objects from ten use cases supplied by the dependency graph. The graph passes ten
 * providers to create() or to the constructor. Each get() fetches one object from every provider,
 * in a fixed order, and newInstance hands them to the ScanVM constructor. The factory keeps only
 * the providers, so no use case is requested until a view model is actually asked for. Callers
 * already holding all ten use cases can call newInstance directly.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.gw.ClearScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearedAppUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectToBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.StartScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.StopScanningUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ShareDeviceUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.UnlinkDeviceUserUseCase;

/**
 * Each field holds exactly one provider. The order of the fields, the constructor parameters, the
 * create() parameters and the newInstance arguments all follow the ScanVM constructor, and get()
 * relies on that order.
 */
public final class ScanVM_Factory implements Factory<ScanVM> {
  private final Provider<StartScanningUseCase> startScanningUseCaseProvider;

  private final Provider<StopScanningUseCase> stopScanningUseCaseProvider;

  private final Provider<ClearedAppUseCase> clearedAppUseCaseProvider;

  private final Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider;

  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<UnlinkDeviceUserUseCase> unlinkDeviceUserUseCaseProvider;

  private final Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider;

  private final Provider<ResetDataUseCase> resetDataUseCaseProvider;

  private final Provider<ClearScanningUseCase> clearScanningUseCaseProvider;

  private final Provider<ShareDeviceUserUseCase> shareDeviceUserUseCaseProvider;

  public ScanVM_Factory(Provider<StartScanningUseCase> startScanningUseCaseProvider,
      Provider<StopScanningUseCase> stopScanningUseCaseProvider,
      Provider<ClearedAppUseCase> clearedAppUseCaseProvider,
      Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<UnlinkDeviceUserUseCase> unlinkDeviceUserUseCaseProvider,
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<ClearScanningUseCase> clearScanningUseCaseProvider,
      Provider<ShareDeviceUserUseCase> shareDeviceUserUseCaseProvider) {
    this.startScanningUseCaseProvider = startScanningUseCaseProvider;
    this.stopScanningUseCaseProvider = stopScanningUseCaseProvider;
    this.clearedAppUseCaseProvider = clearedAppUseCaseProvider;
    this.connectToBrokerUseCaseProvider = connectToBrokerUseCaseProvider;
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.unlinkDeviceUserUseCaseProvider = unlinkDeviceUserUseCaseProvider;
    this.collectNetDataUseCaseProvider = collectNetDataUseCaseProvider;
    this.resetDataUseCaseProvider = resetDataUseCaseProvider;
    this.clearScanningUseCaseProvider = clearScanningUseCaseProvider;
    this.shareDeviceUserUseCaseProvider = shareDeviceUserUseCaseProvider;
  }

  @Override
  public ScanVM get() {
    // Every call queries all ten providers, in the ScanVM constructor's parameter order. A
    // javax.inject Provider may return a fresh or a shared object on each call, so whether two
    // ScanVM instances share a use case is decided by that use case's binding, not here.
    return newInstance(startScanningUseCaseProvider.get(), stopScanningUseCaseProvider.get(), clearedAppUseCaseProvider.get(), connectToBrokerUseCaseProvider.get(), collectDevicesUseCaseProvider.get(), unlinkDeviceUserUseCaseProvider.get(), collectNetDataUseCaseProvider.get(), resetDataUseCaseProvider.get(), clearScanningUseCaseProvider.get(), shareDeviceUserUseCaseProvider.get());
  }

  public static ScanVM_Factory create(
      Provider<StartScanningUseCase> startScanningUseCaseProvider,
      Provider<StopScanningUseCase> stopScanningUseCaseProvider,
      Provider<ClearedAppUseCase> clearedAppUseCaseProvider,
      Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider,
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<UnlinkDeviceUserUseCase> unlinkDeviceUserUseCaseProvider,
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<ResetDataUseCase> resetDataUseCaseProvider,
      Provider<ClearScanningUseCase> clearScanningUseCaseProvider,
      Provider<ShareDeviceUserUseCase> shareDeviceUserUseCaseProvider) {
    // Only stores the providers and calls none of them, so building the factory triggers no
    // use-case creation.
    return new ScanVM_Factory(startScanningUseCaseProvider, stopScanningUseCaseProvider, clearedAppUseCaseProvider, connectToBrokerUseCaseProvider, collectDevicesUseCaseProvider, unlinkDeviceUserUseCaseProvider, collectNetDataUseCaseProvider, resetDataUseCaseProvider, clearScanningUseCaseProvider, shareDeviceUserUseCaseProvider);
  }

  /**
   * Static entry point for callers that already hold the ten use cases and do not need providers.
   */
  public static ScanVM newInstance(StartScanningUseCase startScanningUseCase,
      StopScanningUseCase stopScanningUseCase, ClearedAppUseCase cauc,
      ConnectToBrokerUseCase ctbuc, CollectDevicesUseCase cduc, UnlinkDeviceUserUseCase uduuc,
      CollectNetDataUseCase cnduc, ResetDataUseCase rduc, ClearScanningUseCase csuc,
      ShareDeviceUserUseCase sduuc) {
    // The arguments go through unchanged and in the order received. Nothing is checked for null
    // here, so a null use case reaches the ScanVM constructor as it is.
    return new ScanVM(startScanningUseCase, stopScanningUseCase, cauc, ctbuc, cduc, uduuc, cnduc, rduc, csuc, sduuc);
  }
}
