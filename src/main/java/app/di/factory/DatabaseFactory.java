package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.config.PreferenceMigrator;
import s5.b_2;
import z7.a_2;

/**
 * Supplies a PreferenceMigrator from DataModule.provideResourceLoader, which is built from a
 * Context and AppPreferences.
 */
public final class DatabaseFactory implements a_2 {
  private final DataModule dataModule;

  private final a_2<Context> contextProvider;

  private final a_2<AppPreferences> appPreferencesProvider;

  public DatabaseFactory(DataModule dataModule, a_2<Context> contextProvider,
      a_2<AppPreferences> appPreferencesProvider) {
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public PreferenceMigrator get() {
    // The Context provider is asked before the AppPreferences provider, so if the first throws,
    // the second is never asked. Each call repeats both requests.
    return provideDatabase(dataModule, contextProvider.get(), appPreferencesProvider.get());
  }

  public static DatabaseFactory create(DataModule dataModule, a_2<Context> contextProvider,
      a_2<AppPreferences> appPreferencesProvider) {
    return new DatabaseFactory(dataModule, contextProvider, appPreferencesProvider);
  }

  public static PreferenceMigrator provideDatabase(DataModule instance, Context context,
      AppPreferences appPreferences) {
    return b_2.c(instance.provideResourceLoader(context, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
