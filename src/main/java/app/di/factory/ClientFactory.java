/*
 * Supplies the AppConfig object by fetching a Context and handing it to DataModule.providePrefs,
 * which constructs a new AppConfig from it. This factory keeps no instance, so each get() yields a
 * new AppConfig.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.config.AppConfig;

public final class ClientFactory implements Provider<AppConfig> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public ClientFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfig get() {
    return provideClient(module, contextProvider.get());
  }

  public static ClientFactory create(DataModule module, Provider<Context> contextProvider) {
    return new ClientFactory(module, contextProvider);
  }

  public static AppConfig provideClient(DataModule module, Context context) {
    return Preconditions.checkNotNull(module.providePrefs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
