/*
 * Adapts DataModule.provideConfig to the javax.inject Provider interface so AppPreferences can be
 * obtained on demand. The constructor or create binds a module and a Context provider, get()
 * resolves the Context, and the static provideAppPreferences makes the module call and rejects a
 * null result.
 */
package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies AppPreferences from DataModule.provideConfig using the provided Context. Each get()
 * asks for the Context again and repeats the module call.
 */
public final class AppPreferencesFactory implements Provider<AppPreferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public AppPreferencesFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return provideAppPreferences(module, contextProvider.get());
  }

  public static AppPreferencesFactory create(DataModule module, Provider<Context> contextProvider) {
    return new AppPreferencesFactory(module, contextProvider);
  }

  public static AppPreferences provideAppPreferences(DataModule instance, Context context) {
    // A null result from provideConfig becomes a NullPointerException with this message, so get()
    // never hands back null.
    return Preconditions.checkNotNull(instance.provideConfig(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
