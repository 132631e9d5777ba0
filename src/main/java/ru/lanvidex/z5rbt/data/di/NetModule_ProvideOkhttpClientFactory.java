/*
 * Supplies an OkHttpClient to Dagger, built from the HTTP logging interceptor and the persistent
 * cookie jar. get() resolves both providers and passes them to NetModule's provideOkhttpClient
 * through the static helper, which throws if the module returns null. The NetRepository factory
 * also asks for the cookie jar, so how that provider is scoped decides whether the client and the
 * repository share one jar.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.lanvidex.z5rbt.data.repository.net.tools.PersistentCookieJar;

public final class NetModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  private final Provider<PersistentCookieJar> persistentCookieJarProvider;

  public NetModule_ProvideOkhttpClientFactory(Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<PersistentCookieJar> persistentCookieJarProvider) {
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.persistentCookieJarProvider = persistentCookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkhttpClient(loggingInterceptorProvider.get(), persistentCookieJarProvider.get());
  }

  public static NetModule_ProvideOkhttpClientFactory create(Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<PersistentCookieJar> persistentCookieJarProvider) {
    return new NetModule_ProvideOkhttpClientFactory(loggingInterceptorProvider, persistentCookieJarProvider);
  }

  public static OkHttpClient provideOkhttpClient(HttpLoggingInterceptor loggingInterceptor, PersistentCookieJar persistentCookieJar) {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideOkhttpClient(loggingInterceptor, persistentCookieJar));
  }
}
