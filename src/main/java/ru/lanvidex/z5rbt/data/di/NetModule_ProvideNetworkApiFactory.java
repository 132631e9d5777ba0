/*
 * Hands Dagger the HttpApi: get() takes a Retrofit from its provider and passes it to NetModule's
 * provideNetworkApi, and the static helper checks that the result is not null.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.lanvidex.z5rbt.data.repository.net.http.HttpApi;

public final class NetModule_ProvideNetworkApiFactory implements Factory<HttpApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideNetworkApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HttpApi get() {
    return provideNetworkApi(retrofitProvider.get());
  }

  public static NetModule_ProvideNetworkApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideNetworkApiFactory(retrofitProvider);
  }

  public static HttpApi provideNetworkApi(Retrofit retrofit) {
    // A null HttpApi from the module surfaces here as a NullPointerException instead of reaching
    // the places it is injected.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideNetworkApi(retrofit));
  }
}
