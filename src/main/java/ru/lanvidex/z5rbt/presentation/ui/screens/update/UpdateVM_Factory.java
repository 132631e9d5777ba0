/*
 * Builds UpdateVM objects for Dagger from eleven use cases. The constructor stores one provider
 * per use case. get() resolves all eleven providers at call time and hands the results to
 * newInstance, which calls the UpdateVM constructor in the same fixed order. create is a static
 * wrapper around the constructor, and newInstance can also be called directly when the use cases
 * are already at hand.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.download.CollectProgressDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ClearStateDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.CollectDevicesUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.DisconnectDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.GetDeviceByUUIDUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.OnSendCommandUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ResponseDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.GetLastFmwDeviceUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.StartDownloadUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.ClearCacheUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.LoadFileZipUseCase;

public final class UpdateVM_Factory implements Factory<UpdateVM> {
  /**
   * Providers are kept instead of resolved instances, so nothing is looked up until get() runs.
   * All eleven fields are final and are set once by the constructor.
   */
  private final Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider;

  private final Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider;

  private final Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider;

  private final Provider<LoadFileZipUseCase> loadFileZipUseCaseProvider;

  /**
   * The same ClearCacheUseCase type is also injected into SupportVM by its factory.
   */
  private final Provider<ClearCacheUseCase> clearCacheUseCaseProvider;

  private final Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider;

  private final Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider;

  private final Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider;

  /**
   * StartDownloadUseCase and CollectProgressDownloadUseCase are also passed into UpdateAppVM by
   * its factory.
   */
  private final Provider<StartDownloadUseCase> startDownloadUseCaseProvider;

  private final Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider;

  private final Provider<GetLastFmwDeviceUseCase> getLastFmwDeviceUseCaseProvider;

  /**
   * Takes the providers in the same order as UpdateVM's constructor takes the use cases. Every
   * Provider type here is distinct, so swapping two arguments in a call fails to compile instead
   * of silently mixing up dependencies.
   */
  public UpdateVM_Factory(Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<LoadFileZipUseCase> loadFileZipUseCaseProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<StartDownloadUseCase> startDownloadUseCaseProvider,
      Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider,
      Provider<GetLastFmwDeviceUseCase> getLastFmwDeviceUseCaseProvider) {
    // These lines only assign fields and call no provider, so building the factory never triggers
    // creation of any use case.
    this.collectDevicesUseCaseProvider = collectDevicesUseCaseProvider;
    this.responseDeviceUseCaseProvider = responseDeviceUseCaseProvider;
    this.onSendCommandUseCaseProvider = onSendCommandUseCaseProvider;
    this.loadFileZipUseCaseProvider = loadFileZipUseCaseProvider;
    this.clearCacheUseCaseProvider = clearCacheUseCaseProvider;
    this.disconnectDeviceUseCaseProvider = disconnectDeviceUseCaseProvider;
    this.clearStateDeviceUseCaseProvider = clearStateDeviceUseCaseProvider;
    this.getDeviceByUUIDUseCaseProvider = getDeviceByUUIDUseCaseProvider;
    this.startDownloadUseCaseProvider = startDownloadUseCaseProvider;
    this.collectProgressDownloadUseCaseProvider = collectProgressDownloadUseCaseProvider;
    this.getLastFmwDeviceUseCaseProvider = getLastFmwDeviceUseCaseProvider;
  }

  /**
   * Each call asks all eleven providers for an instance, from left to right, before UpdateVM is
   * built. If any provider throws, no UpdateVM is created. Whether two calls share use case
   * objects depends only on what each provider returns.
   */
  @Override
  public UpdateVM get() {
    return newInstance(collectDevicesUseCaseProvider.get(), responseDeviceUseCaseProvider.get(), onSendCommandUseCaseProvider.get(), loadFileZipUseCaseProvider.get(), clearCacheUseCaseProvider.get(), disconnectDeviceUseCaseProvider.get(), clearStateDeviceUseCaseProvider.get(), getDeviceByUUIDUseCaseProvider.get(), startDownloadUseCaseProvider.get(), collectProgressDownloadUseCaseProvider.get(), getLastFmwDeviceUseCaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It does no caching, so each call yields a new factory
   * holding the given providers.
   */
  public static UpdateVM_Factory create(
      Provider<CollectDevicesUseCase> collectDevicesUseCaseProvider,
      Provider<ResponseDeviceUseCase> responseDeviceUseCaseProvider,
      Provider<OnSendCommandUseCase> onSendCommandUseCaseProvider,
      Provider<LoadFileZipUseCase> loadFileZipUseCaseProvider,
      Provider<ClearCacheUseCase> clearCacheUseCaseProvider,
      Provider<DisconnectDeviceUseCase> disconnectDeviceUseCaseProvider,
      Provider<ClearStateDeviceUseCase> clearStateDeviceUseCaseProvider,
      Provider<GetDeviceByUUIDUseCase> getDeviceByUUIDUseCaseProvider,
      Provider<StartDownloadUseCase> startDownloadUseCaseProvider,
      Provider<CollectProgressDownloadUseCase> collectProgressDownloadUseCaseProvider,
      Provider<GetLastFmwDeviceUseCase> getLastFmwDeviceUseCaseProvider) {
    return new UpdateVM_Factory(collectDevicesUseCaseProvider, responseDeviceUseCaseProvider, onSendCommandUseCaseProvider, loadFileZipUseCaseProvider, clearCacheUseCaseProvider, disconnectDeviceUseCaseProvider, clearStateDeviceUseCaseProvider, getDeviceByUUIDUseCaseProvider, startDownloadUseCaseProvider, collectProgressDownloadUseCaseProvider, getLastFmwDeviceUseCaseProvider);
  }

  /**
   * Builds an UpdateVM straight from resolved use cases and bypasses the providers. get() routes
   * through here, so the constructor's argument order is written out in one place.
   */
  public static UpdateVM newInstance(CollectDevicesUseCase collectDevicesUseCase,
      ResponseDeviceUseCase responseDeviceUseCase, OnSendCommandUseCase onSendCommandUseCase,
      LoadFileZipUseCase loadFileZipUseCase, ClearCacheUseCase clearCacheUseCase,
      DisconnectDeviceUseCase disconnectDeviceUseCase,
      ClearStateDeviceUseCase clearStateDeviceUseCase,
      GetDeviceByUUIDUseCase getDeviceByUUIDUseCase, StartDownloadUseCase startDownloadUseCase,
      CollectProgressDownloadUseCase collectProgressDownloadUseCase,
      GetLastFmwDeviceUseCase getLastFmwDeviceUseCase) {
    return new UpdateVM(collectDevicesUseCase, responseDeviceUseCase, onSendCommandUseCase, loadFileZipUseCase, clearCacheUseCase, disconnectDeviceUseCase, clearStateDeviceUseCase, getDeviceByUUIDUseCase, startDownloadUseCase, collectProgressDownloadUseCase, getLastFmwDeviceUseCase);
  }
}
