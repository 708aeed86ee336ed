/*
 * Supplies a PreferenceMigrator from DataModule.provideResourceLoader, fed a Context and
 * AppPreferences. Both providers stay unresolved until get(), which fetches the Context first and
 * AppPreferences second and then calls the static provideDatabase.
 */
package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import app.config.PreferenceMigrator;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Provider<PreferenceMigrator> {
  private final DataModule dataModule;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public DatabaseFactory(DataModule dataModule, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.dataModule = dataModule;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public PreferenceMigrator get() {
    return provideDatabase(dataModule, contextProvider.get(), appPreferencesProvider.get());
  }

  public static DatabaseFactory create(DataModule dataModule, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new DatabaseFactory(dataModule, contextProvider, appPreferencesProvider);
  }

  public static PreferenceMigrator provideDatabase(DataModule instance, Context context,
      AppPreferences appPreferences) {
    // provideResourceLoader takes the Context first and AppPreferences second; a null result
    // throws NullPointerException with this message rather than reaching the caller.
    return Preconditions.checkNotNull(instance.provideResourceLoader(context, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
