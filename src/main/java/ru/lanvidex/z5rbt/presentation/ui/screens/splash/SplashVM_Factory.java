/*
 * Builds SplashVM objects for Dagger from five use-case providers. The constructor and create only
 * store the providers. get resolves each provider and hands the results to newInstance, which
 * calls the SplashVM constructor. newInstance can also be used directly with instances that are
 * already built.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.gw.CollectStateBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.gw.ConnectToBrokerUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetKeyFormatUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetThemeModeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.PingNetworkUseCase;

public final class SplashVM_Factory implements Factory<SplashVM> {
  /**
   * Each provider field is set once in the constructor and never reassigned, so one factory serves
   * any number of get calls.
   */
  private final Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider;

  private final Provider<PingNetworkUseCase> pingNetworkUseCaseProvider;

  private final Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider;

  private final Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider;

  private final Provider<GetKeyFormatUseCase> getKeyFormatUseCaseProvider;

  public SplashVM_Factory(Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<PingNetworkUseCase> pingNetworkUseCaseProvider,
      Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider,
      Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider,
      Provider<GetKeyFormatUseCase> getKeyFormatUseCaseProvider) {
    this.getThemeModeUseCaseProvider = getThemeModeUseCaseProvider;
    this.pingNetworkUseCaseProvider = pingNetworkUseCaseProvider;
    this.connectToBrokerUseCaseProvider = connectToBrokerUseCaseProvider;
    this.collectStateBrokerUseCaseProvider = collectStateBrokerUseCaseProvider;
    this.getKeyFormatUseCaseProvider = getKeyFormatUseCaseProvider;
  }

  @Override
  public SplashVM get() {
    // Resolves the providers in the SplashVM constructor's parameter order and builds a new
    // SplashVM on every call. A null provider fails here with a NullPointerException.
    return newInstance(getThemeModeUseCaseProvider.get(), pingNetworkUseCaseProvider.get(), connectToBrokerUseCaseProvider.get(), collectStateBrokerUseCaseProvider.get(), getKeyFormatUseCaseProvider.get());
  }

  public static SplashVM_Factory create(Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<PingNetworkUseCase> pingNetworkUseCaseProvider,
      Provider<ConnectToBrokerUseCase> connectToBrokerUseCaseProvider,
      Provider<CollectStateBrokerUseCase> collectStateBrokerUseCaseProvider,
      Provider<GetKeyFormatUseCase> getKeyFormatUseCaseProvider) {
    return new SplashVM_Factory(getThemeModeUseCaseProvider, pingNetworkUseCaseProvider, connectToBrokerUseCaseProvider, collectStateBrokerUseCaseProvider, getKeyFormatUseCaseProvider);
  }

  /**
   * Passes the five use cases straight to the SplashVM constructor. A change to that constructor's
   * parameters must be mirrored in the fields, this class's constructor, get, create and here.
   */
  public static SplashVM newInstance(GetThemeModeUseCase gtmuc, PingNetworkUseCase pnuc,
      ConnectToBrokerUseCase ctbuc, CollectStateBrokerUseCase csbuc, GetKeyFormatUseCase gkfuc) {
    return new SplashVM(gtmuc, pnuc, ctbuc, csbuc, gkfuc);
  }
}
