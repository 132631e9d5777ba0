/*
 * Builds PermissionVM from a single ping use case. create() wraps the provider, and each get()
 * fetches a use case from it and passes it to newInstance, which runs the constructor.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lanvidex.z5rbt.domain.usecase.settings.PingNetworkUseCase;

public final class PermissionVM_Factory implements Factory<PermissionVM> {
  private final Provider<PingNetworkUseCase> pingNetworkUseCaseProvider;

  public PermissionVM_Factory(Provider<PingNetworkUseCase> pingNetworkUseCaseProvider) {
    this.pingNetworkUseCaseProvider = pingNetworkUseCaseProvider;
  }

  @Override
  public PermissionVM get() {
    // The provider is called again on every get(), so whether instances share the use case depends
    // on its binding.
    return newInstance(pingNetworkUseCaseProvider.get());
  }

  public static PermissionVM_Factory create(
      Provider<PingNetworkUseCase> pingNetworkUseCaseProvider) {
    return new PermissionVM_Factory(pingNetworkUseCaseProvider);
  }

  public static PermissionVM newInstance(PingNetworkUseCase pnuc) {
    return new PermissionVM(pnuc);
  }
}
