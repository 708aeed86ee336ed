/*
 * Supplies an ApaExceptionHandler built by AppModule.createRemoteSource from a Context resolved
 * through contextProvider. get() looks up the Context on every call and then uses the static
 * provideConfig, which can also be called directly with an existing Context and throws a
 * NullPointerException when the module returns null.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import errors.ApaExceptionHandler;

public final class ConfigFactory implements Provider<ApaExceptionHandler> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ConfigFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApaExceptionHandler get() {
    return provideConfig(module, contextProvider.get());
  }

  public static ConfigFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ConfigFactory(module, contextProvider);
  }

  public static ApaExceptionHandler provideConfig(AppModule module, Context context) {
    return Preconditions.checkNotNull(module.createRemoteSource(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
