/*
 * Supplies the HttpLoggingInterceptor from NetModule.INSTANCE.provideLoggingInterceptor. The
 * factory has no dependencies, so it needs no providers and is shared as a single instance.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  /**
   * Always returns the one instance held by InstanceHolder. The JVM creates that instance lazily,
   * the first time the nested class is used.
   */
  public static NetModule_ProvideLoggingInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideLoggingInterceptor());
  }

  private static final class InstanceHolder {
    private static final NetModule_ProvideLoggingInterceptorFactory INSTANCE = new NetModule_ProvideLoggingInterceptorFactory();
  }
}
