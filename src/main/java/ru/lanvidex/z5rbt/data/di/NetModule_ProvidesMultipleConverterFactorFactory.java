/*
 * Supplies a MultipleConverterFactory to Dagger: get() takes the Gson from its provider and passes
 * it to NetModule's providesMultipleConverterFactor, and the static helper rejects a null result.
 */
package ru.lanvidex.z5rbt.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.gson.Gson;

import ru.lanvidex.z5rbt.data.repository.net.tools.MultipleConverterFactory;

public final class NetModule_ProvidesMultipleConverterFactorFactory implements Factory<MultipleConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public NetModule_ProvidesMultipleConverterFactorFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MultipleConverterFactory get() {
    // A new converter factory is requested from the module on every call, because this class keeps
    // none.
    return providesMultipleConverterFactor(gsonProvider.get());
  }

  public static NetModule_ProvidesMultipleConverterFactorFactory create(Provider<Gson> gsonProvider) {
    return new NetModule_ProvidesMultipleConverterFactorFactory(gsonProvider);
  }

  public static MultipleConverterFactory providesMultipleConverterFactor(Gson gson) {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.providesMultipleConverterFactor(gson));
  }
}
