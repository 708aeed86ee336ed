/*
 * Supplies an ArticleSpeaker by resolving a Context and AppPreferences from their providers and
 * passing both to DataModule.provideThemeStore; nothing is cached between calls.
 */
package app.di.factory;

import android.content.Context;

import app.audio.ArticleSpeaker;
import app.config.AppPreferences;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextAwareFactory implements Provider<ArticleSpeaker> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ContextAwareFactory(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public ArticleSpeaker get() {
    // Each call resolves both providers again, contextProvider first, before the module builds the
    // result.
    return proxyProvideContextAware(module, contextProvider.get(), appPreferencesProvider.get());
  }

  public static ContextAwareFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new ContextAwareFactory(module, contextProvider, appPreferencesProvider);
  }

  public static ArticleSpeaker proxyProvideContextAware(DataModule instance, Context context,
      AppPreferences appPreferences) {
    // Throws a NullPointerException with this message if provideThemeStore returns null, so get()
    // never yields null.
    return Preconditions.checkNotNull(instance.provideThemeStore(context, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
