/*
 * Supplies a Retrofit to Dagger from a MultipleConverterFactory and an OkHttpClient. get()
 * resolves both providers, then NetModule's providesRetrofit builds the instance and the static
 * helper rejects null. Among this package's factories it sits between the converter and client
 * factories and the HttpApi factory, which consumes its Retrofit.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import ru.lanvidex.z5rbt.data.repository.net.tools.MultipleConverterFactory;

public final class NetModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final Provider<MultipleConverterFactory> multipleConverterFactoryProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetModule_ProvidesRetrofitFactory(Provider<MultipleConverterFactory> multipleConverterFactoryProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.multipleConverterFactoryProvider = multipleConverterFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every call, so the client and the converter are whatever those
    // providers yield at that moment.
    return providesRetrofit(multipleConverterFactoryProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvidesRetrofitFactory create(Provider<MultipleConverterFactory> multipleConverterFactoryProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvidesRetrofitFactory(multipleConverterFactoryProvider, okHttpClientProvider);
  }

  public static Retrofit providesRetrofit(MultipleConverterFactory multipleConverterFactory, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.providesRetrofit(multipleConverterFactory, okHttpClient));
  }
}
