package app.di.factory;

import android.content.Context;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.DateHelper;

/**
 * Supplies DateHelper via DataModule.provideFileStorage. Several DataModule providers take a
 * DateHelper, and each get() here builds a separate one.
 */
public final class FileStorageFactory implements z7.a_2 {
  private final DataModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<AppPreferences> appPreferencesProvider;

  private final z7.a_2<LocalDataStore> localProvider;

  public FileStorageFactory(DataModule module, z7.a_2<Context> contextProvider,
      z7.a_2<AppPreferences> appPreferencesProvider, z7.a_2<LocalDataStore> localProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.localProvider = localProvider;
  }

  @Override
  public DateHelper get() {
    // All three providers are read per call, so LocalDataStore and preferences are fetched again
    // each time.
    return provideFileStorage(module, contextProvider.get(), appPreferencesProvider.get(), localProvider.get());
  }

  public static FileStorageFactory create(DataModule module, z7.a_2<Context> contextProvider,
      z7.a_2<AppPreferences> appPreferencesProvider, z7.a_2<LocalDataStore> localProvider) {
    return new FileStorageFactory(module, contextProvider, appPreferencesProvider, localProvider);
  }

  /**
   * The parameter types are distinct, so a reordering in provideFileStorage fails to compile here
   * instead of passing values into the wrong slots.
   */
  public static DateHelper provideFileStorage(DataModule module, Context context, AppPreferences appPreferences,
      LocalDataStore local) {
    return s5.b_2.c(module.provideFileStorage(context, appPreferences, local), "Cannot return null from a non-@Nullable @Provides method");
  }
}
