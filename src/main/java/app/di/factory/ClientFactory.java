package app.di.factory;

import android.content.Context;

import app.config.AppConfig;

/**
 * Supplies AppConfig from DataModule.providePrefs.
 */
public final class ClientFactory implements z7.a_2 {
  private final DataModule module;

  private final z7.a_2<Context> contextProvider;

  public ClientFactory(DataModule module, z7.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfig get() {
    return provideClient(module, contextProvider.get());
  }

  public static ClientFactory create(DataModule module, z7.a_2<Context> contextProvider) {
    return new ClientFactory(module, contextProvider);
  }

  /**
   * Each call yields a new AppConfig, since providePrefs constructs one every time and nothing
   * here keeps it.
   */
  public static AppConfig provideClient(DataModule module, Context context) {
    return s5.b_2.c(module.providePrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
