package app.di.factory;

import android.content.Context;

import app.audio.bus.MessageBus;
import app.data.DataManager;
import app.ui.DeviceHelper;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.util.DateHelper;

/**
 * Supplies BookmarkSync via DataModule.provideRemoteDataSource. It keeps eight providers, one per
 * constructor argument, in the same order as that method's parameters.
 */
public final class RemoteDataSourceFactory implements z7.a_2 {
  private final DataModule module;

  private final z7.a_2<Context> contextProvider;

  private final z7.a_2<DataManager> sessionProvider;

  private final z7.a_2<AppPreferences> appPreferencesProvider;

  private final z7.a_2<AppConfig> prefsProvider;

  private final z7.a_2<StatisticsManager> workProvider;

  private final z7.a_2<MessageBus> cacheProvider;

  private final z7.a_2<DateHelper> storageProvider;

  private final z7.a_2<DeviceHelper> localDataProvider;

  public RemoteDataSourceFactory(DataModule module, z7.a_2<Context> contextProvider,
      z7.a_2<DataManager> sessionProvider, z7.a_2<AppPreferences> appPreferencesProvider,
      z7.a_2<AppConfig> prefsProvider, z7.a_2<StatisticsManager> workProvider,
      z7.a_2<MessageBus> cacheProvider, z7.a_2<DateHelper> storageProvider,
      z7.a_2<DeviceHelper> localDataProvider) {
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
    // Every provider is read on each call, so one get() may cause StatisticsManager, DeviceHelper
    // and DateHelper to be built if their providers construct on demand.
    return provideRemoteDataSource(module, contextProvider.get(), sessionProvider.get(), appPreferencesProvider.get(), prefsProvider.get(), workProvider.get(), cacheProvider.get(), storageProvider.get(), localDataProvider.get());
  }

  public static RemoteDataSourceFactory create(DataModule module,
      z7.a_2<Context> contextProvider, z7.a_2<DataManager> sessionProvider,
      z7.a_2<AppPreferences> appPreferencesProvider, z7.a_2<AppConfig> prefsProvider,
      z7.a_2<StatisticsManager> workProvider, z7.a_2<MessageBus> cacheProvider,
      z7.a_2<DateHelper> storageProvider, z7.a_2<DeviceHelper> localDataProvider) {
    return new RemoteDataSourceFactory(module, contextProvider, sessionProvider, appPreferencesProvider, prefsProvider, workProvider, cacheProvider, storageProvider, localDataProvider);
  }

  /**
   * Arguments are forwarded positionally. Every parameter has a distinct type, so a reordering in
   * provideRemoteDataSource shows up as a compile error here rather than values landing in the
   * wrong slots.
   */
  public static BookmarkSync provideRemoteDataSource(DataModule module, Context context,
      DataManager session, AppPreferences appPreferences, AppConfig prefs, StatisticsManager work,
      MessageBus cache, DateHelper storage, DeviceHelper localData) {
    return s5.b_2.c(module.provideRemoteDataSource(context, session, appPreferences, prefs, work, cache, storage, localData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
