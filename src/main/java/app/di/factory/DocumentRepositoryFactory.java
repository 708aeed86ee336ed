/*
 * Assembles an AboLoginManager from twelve provided dependencies by passing them, together with
 * the DataModule, to provideLocalRepository. The constructor only stores the module and the
 * providers, and nothing is resolved until get() runs. get() pulls one value from each provider
 * and forwards them to the static provideDatabase, which can also be called on its own with values
 * already in hand. A null result from the module is turned into a NullPointerException with a
 * fixed message, so callers never receive null.
 */
package app.di.factory;

import android.content.Context;

import app.audio.bus.MessageBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.dao.AboUserInfoDao;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.remote.BookmarkSync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DocumentRepositoryFactory implements Provider<AboLoginManager> {
    private final DataModule module;

    /**
     * Each Provider field from here on is queried once per get(), in the order they are declared.
     * None is resolved at construction, so a failing provider only shows up when an
     * AboLoginManager is requested.
     */
    private final Provider<Context> contextProvider;

    private final Provider<DataManager> dataManagerProvider;

    private final Provider<StatisticsManager> statisticsManagerProvider;

    private final Provider<AppPreferences> appPreferencesProvider;

    private final Provider<AppConfig> appConfigProvider;

    private final Provider<BookmarkSync> bookmarkSyncProvider;

    private final Provider<MessageBus> messageBusProvider;

    private final Provider<DeviceHelper> deviceHelperProvider;

    /**
     * The RSS, podcast and web view reload bus providers are three distinct types, and
     * SettingsFactory2 in this package is one Provider<WebViewWidgetsReloadBus>.
     */
    private final Provider<RssWidgetsReloadBus> rssWidgetsReloadBusProvider;

    private final Provider<PodcastWidgetsReloadBus> podcastWidgetsReloadBusProvider;

    private final Provider<WebViewWidgetsReloadBus> webViewWidgetsReloadBusProvider;

    private final Provider<AboUserInfoDao> aboUserInfoDaoProvider;

    /**
     * Stores references only and does not check arguments for null, so a null module or provider
     * fails with a NullPointerException only when get() runs.
     */
    public DocumentRepositoryFactory(DataModule module, Provider<Context> contextProvider,
                                     Provider<DataManager> dataManagerProvider,
                                     Provider<StatisticsManager> statisticsManagerProvider,
                                     Provider<AppPreferences> appPreferencesProvider,
                                     Provider<AppConfig> appConfigProvider,
                                     Provider<BookmarkSync> bookmarkSyncProvider, Provider<MessageBus> messageBusProvider,
                                     Provider<DeviceHelper> deviceHelperProvider,
                                     Provider<RssWidgetsReloadBus> rssWidgetsReloadBusProvider,
                                     Provider<PodcastWidgetsReloadBus> podcastWidgetsReloadBusProvider,
                                     Provider<WebViewWidgetsReloadBus> webViewWidgetsReloadBusProvider,
                                     Provider<AboUserInfoDao> aboUserInfoDaoProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.appConfigProvider = appConfigProvider;
        this.bookmarkSyncProvider = bookmarkSyncProvider;
        this.messageBusProvider = messageBusProvider;
        this.deviceHelperProvider = deviceHelperProvider;
        this.rssWidgetsReloadBusProvider = rssWidgetsReloadBusProvider;
        this.podcastWidgetsReloadBusProvider = podcastWidgetsReloadBusProvider;
        this.webViewWidgetsReloadBusProvider = webViewWidgetsReloadBusProvider;
        this.aboUserInfoDaoProvider = aboUserInfoDaoProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same thirteen parameters in the same order
     * and adding no checks or caching.
     */
    public static DocumentRepositoryFactory create(DataModule module, Provider<Context> contextProvider,
                                                   Provider<DataManager> dataManagerProvider,
                                                   Provider<StatisticsManager> statisticsManagerProvider,
                                                   Provider<AppPreferences> appPreferencesProvider,
                                                   Provider<AppConfig> appConfigProvider,
                                                   Provider<BookmarkSync> bookmarkSyncProvider,
                                                   Provider<MessageBus> messageBusProvider,
                                                   Provider<DeviceHelper> deviceHelperProvider,
                                                   Provider<RssWidgetsReloadBus> rssWidgetsReloadBusProvider,
                                                   Provider<PodcastWidgetsReloadBus> podcastWidgetsReloadBusProvider,
                                                   Provider<WebViewWidgetsReloadBus> webViewWidgetsReloadBusProvider,
                                                   Provider<AboUserInfoDao> aboUserInfoDaoProvider) {
        return new DocumentRepositoryFactory(module, contextProvider, dataManagerProvider, statisticsManagerProvider, appPreferencesProvider, appConfigProvider, bookmarkSyncProvider, messageBusProvider, deviceHelperProvider, rssWidgetsReloadBusProvider, podcastWidgetsReloadBusProvider, webViewWidgetsReloadBusProvider, aboUserInfoDaoProvider);
    }

    /**
     * Passes the twelve values positionally to DataModule.provideLocalRepository in the order
     * received. Callers holding resolved values can use it without building a factory.
     */
    public static AboLoginManager provideDatabase(DataModule module, Context context,
                                                  DataManager dataManager, StatisticsManager statisticsManager,
                                                  AppPreferences appPreferences, AppConfig appConfig,
                                                  BookmarkSync bookmarkSync, MessageBus messageBus,
                                                  DeviceHelper deviceHelper,
                                                  RssWidgetsReloadBus rssWidgetsReloadBus,
                                                  PodcastWidgetsReloadBus podcastWidgetsReloadBus,
                                                  WebViewWidgetsReloadBus webViewWidgetsReloadBus,
                                                  AboUserInfoDao aboUserInfoDao) {
        // checkNotNull hands the module's result back unchanged when it is non-null; a null throws
        // NullPointerException with the given message.
        return Preconditions.checkNotNull(module.provideLocalRepository(context, dataManager, statisticsManager, appPreferences, appConfig, bookmarkSync, messageBus, deviceHelper, rssWidgetsReloadBus, podcastWidgetsReloadBus, webViewWidgetsReloadBus, aboUserInfoDao), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AboLoginManager get() {
        // Java evaluates these arguments left to right, so context is fetched first and
        // aboUserInfoDao last. If the sixth, bookmarkSyncProvider.get(), throws, the remaining six
        // providers and the module are never called. No result is cached, so two get() calls run
        // the whole chain twice.
        return provideDatabase(module, contextProvider.get(), dataManagerProvider.get(), statisticsManagerProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), bookmarkSyncProvider.get(), messageBusProvider.get(), deviceHelperProvider.get(), rssWidgetsReloadBusProvider.get(), podcastWidgetsReloadBusProvider.get(), webViewWidgetsReloadBusProvider.get(), aboUserInfoDaoProvider.get());
    }
}
