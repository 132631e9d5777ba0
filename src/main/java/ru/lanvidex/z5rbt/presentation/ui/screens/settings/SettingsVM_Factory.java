/*
 * Builds SettingsVM objects for Dagger from seven use-case providers. The constructor and create
 * only store the providers, and nothing is resolved until get runs. get asks each provider for its
 * value and hands all seven to newInstance, which calls the SettingsVM constructor. Callers that
 * already hold the use cases can call newInstance directly and skip the providers.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.net.ChangeUserPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LogoutUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetFileLogsUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.GetThemeModeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.HasVersionUpdateAppUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveKeyFormatUseCase;
import ru.lanvidex.z5rbt.domain.usecase.settings.SaveThemeUseCase;

public final class SettingsVM_Factory implements Factory<SettingsVM> {
  /**
   * Each of the seven provider fields is set once in the constructor and never reassigned, so one
   * factory can serve any number of get calls.
   */
  private final Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider;

  private final Provider<SaveThemeUseCase> saveThemeUseCaseProvider;

  private final Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider;

  private final Provider<ChangeUserPassUseCase> changeUserPassUseCaseProvider;

  private final Provider<LogoutUserUseCase> logoutUserUseCaseProvider;

  private final Provider<HasVersionUpdateAppUseCase> hasVersionUpdateAppUseCaseProvider;

  private final Provider<SaveKeyFormatUseCase> saveKeyFormatUseCaseProvider;

  /**
   * No null checks are made here, so a null provider only shows up as a NullPointerException once
   * get dereferences it.
   */
  public SettingsVM_Factory(Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<SaveThemeUseCase> saveThemeUseCaseProvider,
      Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider,
      Provider<ChangeUserPassUseCase> changeUserPassUseCaseProvider,
      Provider<LogoutUserUseCase> logoutUserUseCaseProvider,
      Provider<HasVersionUpdateAppUseCase> hasVersionUpdateAppUseCaseProvider,
      Provider<SaveKeyFormatUseCase> saveKeyFormatUseCaseProvider) {
    this.getThemeModeUseCaseProvider = getThemeModeUseCaseProvider;
    this.saveThemeUseCaseProvider = saveThemeUseCaseProvider;
    this.getFileLogsUseCaseProvider = getFileLogsUseCaseProvider;
    this.changeUserPassUseCaseProvider = changeUserPassUseCaseProvider;
    this.logoutUserUseCaseProvider = logoutUserUseCaseProvider;
    this.hasVersionUpdateAppUseCaseProvider = hasVersionUpdateAppUseCaseProvider;
    this.saveKeyFormatUseCaseProvider = saveKeyFormatUseCaseProvider;
  }

  @Override
  public SettingsVM get() {
    // Resolves the providers left to right, in the SettingsVM constructor's parameter order, and
    // returns a new SettingsVM on every call.
    return newInstance(getThemeModeUseCaseProvider.get(), saveThemeUseCaseProvider.get(), getFileLogsUseCaseProvider.get(), changeUserPassUseCaseProvider.get(), logoutUserUseCaseProvider.get(), hasVersionUpdateAppUseCaseProvider.get(), saveKeyFormatUseCaseProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor with the same seven
   * providers.
   */
  public static SettingsVM_Factory create(
      Provider<GetThemeModeUseCase> getThemeModeUseCaseProvider,
      Provider<SaveThemeUseCase> saveThemeUseCaseProvider,
      Provider<GetFileLogsUseCase> getFileLogsUseCaseProvider,
      Provider<ChangeUserPassUseCase> changeUserPassUseCaseProvider,
      Provider<LogoutUserUseCase> logoutUserUseCaseProvider,
      Provider<HasVersionUpdateAppUseCase> hasVersionUpdateAppUseCaseProvider,
      Provider<SaveKeyFormatUseCase> saveKeyFormatUseCaseProvider) {
    return new SettingsVM_Factory(getThemeModeUseCaseProvider, saveThemeUseCaseProvider, getFileLogsUseCaseProvider, changeUserPassUseCaseProvider, logoutUserUseCaseProvider, hasVersionUpdateAppUseCaseProvider, saveKeyFormatUseCaseProvider);
  }

  /**
   * Passes the seven use cases straight to the SettingsVM constructor in order. A change to that
   * constructor's parameters must be mirrored in the fields, this class's constructor, get, create
   * and here.
   */
  public static SettingsVM newInstance(GetThemeModeUseCase gtmuc, SaveThemeUseCase stuc,
      GetFileLogsUseCase gfluc, ChangeUserPassUseCase cupuc, LogoutUserUseCase luuc,
      HasVersionUpdateAppUseCase hvuauc, SaveKeyFormatUseCase skfuc) {
    return new SettingsVM(gtmuc, stuc, gfluc, cupuc, luuc, hvuauc, skfuc);
  }
}
