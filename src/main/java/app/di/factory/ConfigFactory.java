package app.di.factory;

import android.content.Context;

import app.error.ApaExceptionHandler;

/**
 * Yields an ApaExceptionHandler built by AppModule.createRemoteSource. get() reads the context
 * provider and asks the module again on every call, caching nothing.
 */
public final class ConfigFactory implements z7.a_2 {
  private final AppModule module;

  private final z7.a_2<Context> contextProvider;

  public ConfigFactory(AppModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApaExceptionHandler get() {
    return provideConfig(module, contextProvider.get());
  }

  public static ConfigFactory create(AppModule module, z7.a_2<Context> contextProvider) {
    return new ConfigFactory(module, contextProvider);
  }

  public static ApaExceptionHandler provideConfig(AppModule module, Context context) {
    return s5.b_2.c(module.createRemoteSource(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
