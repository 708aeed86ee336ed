/*
 * Supplies a DateHelper by resolving a Context, AppPreferences and LocalDataStore and handing them
 * to DataModule.provideFileStorage, which builds a new DateHelper from exactly those three. The
 * factory stores the module and the three providers and keeps no result, so every get() triggers a
 * fresh lookup of each input and a fresh construction.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.DateHelper;

public final class FileStorageFactory implements Provider<DateHelper> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<LocalDataStore> localProvider;

  public FileStorageFactory(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<LocalDataStore> localProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
  }

  @Override
  public DateHelper get() {
    return provideFileStorage(module, contextProvider.get(), appPreferencesProvider.get(), localProvider.get());
  }

  public static FileStorageFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<LocalDataStore> localProvider) {
    return new FileStorageFactory(module, contextProvider, appPreferencesProvider, localProvider);
  }

  public static DateHelper provideFileStorage(DataModule module, Context context, AppPreferences appPreferences,
      LocalDataStore local) {
    // With the shown DataModule this check cannot fire, since provideFileStorage returns a newly
    // constructed object, but a subclass overriding that method could return null and would be
    // stopped here.
    return Preconditions.checkNotNull(module.provideFileStorage(context, appPreferences, local), "Cannot return null from a non-@Nullable @Provides method");
  }
}
