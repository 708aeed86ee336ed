/*
 * Supplies a BookmarkSync by resolving eight dependencies from their providers and passing them,
 * with the DataModule, to the static provideRemoteDataSource, which calls
 * DataModule.provideRemoteDataSource and rejects a null result. The constructor and create() take
 * the module plus the eight providers in one fixed order, and that same order runs through get(),
 * the static method and the module call down to the BookmarkSync constructor. Nothing is cached
 * here: each get() resolves every provider again and builds a new object through the module.
 */
package app.di.factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import android.content.Context;

import app.audio.bus.MessageBus;
import app.data.DataManager;
import app.ui.DeviceHelper;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.util.DateHelper;

public final class RemoteDataSourceFactory implements Provider<BookmarkSync> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DataManager> sessionProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppConfig> prefsProvider;

  private final Provider<StatisticsManager> workProvider;

  private final Provider<MessageBus> cacheProvider;

  private final Provider<DateHelper> storageProvider;

  private final Provider<DeviceHelper> localDataProvider;

  public RemoteDataSourceFactory(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> sessionProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<AppConfig> prefsProvider, Provider<StatisticsManager> workProvider,
      Provider<MessageBus> cacheProvider, Provider<DateHelper> storageProvider,
      Provider<DeviceHelper> localDataProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.prefsProvider = prefsProvider;
    this.workProvider = workProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.localDataProvider = localDataProvider;
  }

  @Override
  public BookmarkSync get() {
    // Providers are invoked left to right; if one throws, the ones after it are never called and
    // no BookmarkSync is built.
    return provideRemoteDataSource(module, contextProvider.get(), sessionProvider.get(), appPreferencesProvider.get(), prefsProvider.get(), workProvider.get(), cacheProvider.get(), storageProvider.get(), localDataProvider.get());
  }

  public static RemoteDataSourceFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<DataManager> sessionProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> prefsProvider,
      Provider<StatisticsManager> workProvider, Provider<MessageBus> cacheProvider,
      Provider<DateHelper> storageProvider, Provider<DeviceHelper> localDataProvider) {
    return new RemoteDataSourceFactory(module, contextProvider, sessionProvider, appPreferencesProvider, prefsProvider, workProvider, cacheProvider, storageProvider, localDataProvider);
  }

  public static BookmarkSync provideRemoteDataSource(DataModule module, Context context,
      DataManager session, AppPreferences appPreferences, AppConfig prefs, StatisticsManager work,
      MessageBus cache, DateHelper storage, DeviceHelper localData) {
    // Every argument has a distinct type, so passing them in the wrong order fails to compile
    // rather than silently mixing them up.
    return Preconditions.checkNotNull(module.provideRemoteDataSource(context, session, appPreferences, prefs, work, cache, storage, localData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
