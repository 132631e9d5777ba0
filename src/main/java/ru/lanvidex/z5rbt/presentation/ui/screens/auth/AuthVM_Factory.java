/*
 * Builds AuthVM objects for Dagger's dependency graph out of eight use-case providers. A caller
 * first builds the factory with create or the constructor, which only stores the providers. Each
 * call to get then pulls one value from every provider in a fixed order and passes them to
 * newInstance, which calls the AuthVM constructor. The factory keeps no state besides the
 * providers, so every get returns a new AuthVM, while the providers decide whether the use cases
 * are shared.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.net.CollectNetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.LoginUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RegisterUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResendVerificationCodeUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.ResetDataUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.RestoreUserPassUseCase;
import ru.lanvidex.z5rbt.domain.usecase.net.VerificationUserUseCase;
import ru.lanvidex.z5rbt.domain.usecase.store.GetSavedUserUseCase;

public final class AuthVM_Factory implements Factory<AuthVM> {
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider;

  private final Provider<GetSavedUserUseCase> getSavedUserUseCaseProvider;

  private final Provider<RegisterUserUseCase> registerUserUseCaseProvider;

  private final Provider<VerificationUserUseCase> verificationUserUseCaseProvider;

  /**
   * Supplies the sixth AuthVM constructor argument, of type ResetDataUseCase.
   */
  private final Provider<ResetDataUseCase> resetMockDataUseCaseProvider;

  private final Provider<ResendVerificationCodeUseCase> resendVerificationCodeUseCaseProvider;

  private final Provider<RestoreUserPassUseCase> restoreUserPassUseCaseProvider;

  /**
   * Providers are only stored here, not called, so no use case is built until get runs; a null
   * provider is not rejected now and only fails with a NullPointerException inside get.
   */
  public AuthVM_Factory(Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<GetSavedUserUseCase> getSavedUserUseCaseProvider,
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<VerificationUserUseCase> verificationUserUseCaseProvider,
      Provider<ResetDataUseCase> resetMockDataUseCaseProvider,
      Provider<ResendVerificationCodeUseCase> resendVerificationCodeUseCaseProvider,
      Provider<RestoreUserPassUseCase> restoreUserPassUseCaseProvider) {
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.collectNetDataUseCaseProvider = collectNetDataUseCaseProvider;
    this.getSavedUserUseCaseProvider = getSavedUserUseCaseProvider;
    this.registerUserUseCaseProvider = registerUserUseCaseProvider;
    this.verificationUserUseCaseProvider = verificationUserUseCaseProvider;
    this.resetMockDataUseCaseProvider = resetMockDataUseCaseProvider;
    this.resendVerificationCodeUseCaseProvider = resendVerificationCodeUseCaseProvider;
    this.restoreUserPassUseCaseProvider = restoreUserPassUseCaseProvider;
  }

  @Override
  public AuthVM get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order login,
    // collect, saved user, register, verification, reset, resend, restore; if one throws, the
    // later ones are never called and no AuthVM is built.
    return newInstance(loginUserUseCaseProvider.get(), collectNetDataUseCaseProvider.get(), getSavedUserUseCaseProvider.get(), registerUserUseCaseProvider.get(), verificationUserUseCaseProvider.get(), resetMockDataUseCaseProvider.get(), resendVerificationCodeUseCaseProvider.get(), restoreUserPassUseCaseProvider.get());
  }

  /**
   * Does the same as the constructor, returning a new factory on every call with the same eight
   * providers in the same order.
   */
  public static AuthVM_Factory create(Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<CollectNetDataUseCase> collectNetDataUseCaseProvider,
      Provider<GetSavedUserUseCase> getSavedUserUseCaseProvider,
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<VerificationUserUseCase> verificationUserUseCaseProvider,
      Provider<ResetDataUseCase> resetMockDataUseCaseProvider,
      Provider<ResendVerificationCodeUseCase> resendVerificationCodeUseCaseProvider,
      Provider<RestoreUserPassUseCase> restoreUserPassUseCaseProvider) {
    return new AuthVM_Factory(loginUserUseCaseProvider, collectNetDataUseCaseProvider, getSavedUserUseCaseProvider, registerUserUseCaseProvider, verificationUserUseCaseProvider, resetMockDataUseCaseProvider, resendVerificationCodeUseCaseProvider, restoreUserPassUseCaseProvider);
  }

  /**
   * Lets callers that already hold built use cases get an AuthVM without providers; the parameter
   * order copies the AuthVM constructor, so changing that constructor means changing this method,
   * get and create together.
   */
  public static AuthVM newInstance(LoginUserUseCase loginUserUseCase,
      CollectNetDataUseCase collectNetDataUseCase, GetSavedUserUseCase getSavedUserUseCase,
      RegisterUserUseCase registerUserUseCase, VerificationUserUseCase verificationUserUseCase,
      ResetDataUseCase resetMockDataUseCase,
      ResendVerificationCodeUseCase resendVerificationCodeUseCase,
      RestoreUserPassUseCase restoreUserPassUseCase) {
    return new AuthVM(loginUserUseCase, collectNetDataUseCase, getSavedUserUseCase, registerUserUseCase, verificationUserUseCase, resetMockDataUseCase, resendVerificationCodeUseCase, restoreUserPassUseCase);
  }
}
