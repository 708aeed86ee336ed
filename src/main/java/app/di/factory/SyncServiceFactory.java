/*
 * Builds a DeviceHelper through DataModule.provideLocalDataSource from a Context, AppPreferences,
 * AppConfig and a LocalDataStore. The constructor only stores the four providers. get() pulls one
 * value from each and passes them to the static provideSyncService, which null-checks the module's
 * result.
 */
package app.di.factory;

import android.content.Context;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncServiceFactory implements Provider<DeviceHelper> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * Yields the LocalDataStore passed to provideLocalDataSource as localStore, fetched again on
   * every get().
   */
  private final Provider<LocalDataStore> localStoreProvider;

  public SyncServiceFactory(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<LocalDataStore> localStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appConfigProvider = appConfigProvider;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public DeviceHelper get() {
    // Arguments are evaluated left to right, so context, preferences, config and local store are
    // resolved in that order, once per get(). An exception from any provider stops the build
    // before the module is called.
    return provideSyncService(module, contextProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), localStoreProvider.get());
  }

  public static SyncServiceFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider,
      Provider<LocalDataStore> localStoreProvider) {
    return new SyncServiceFactory(module, contextProvider, appPreferencesProvider, appConfigProvider, localStoreProvider);
  }

  public static DeviceHelper provideSyncService(DataModule instance, Context context,
      AppPreferences appPreferences, AppConfig appConfig, LocalDataStore localStore) {
    // Null from provideLocalDataSource becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLocalDataSource(context, appPreferences, appConfig, localStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
