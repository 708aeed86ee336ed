/*
 * Construction recipes for the data layer: each method takes its dependencies as parameters and
 * returns a new instance built from them, with no caching, null checks or fields of its own. The
 * methods are package-private, so the factory classes in this package call them; ClientFactory,
 * FileStorageFactory, RemoteDataSourceFactory, RepositoryFactory and SyncFactory wrap
 * providePrefs, provideFileStorage, provideRemoteDataSource, provideIssueRepository and
 * provideSyncManager and add the null check that this class does not do. Instances are shared only
 * if whatever calls these methods keeps the results; calling a method twice gives two objects.
 */
package app.di.factory;

import android.content.Context;

import androidx.work.WorkManager;

import app.audio.bus.MessageBus;
import app.callbacks.BillingManager;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import print.CacheManager;
import app.dao.AboSettingsDao;
import app.dao.ApplicationFeaturesDao;
import app.data.AuthNavigator;
import app.data.IssueDownloadManager;
import app.data.MaintenanceRepository;
import app.issue.dao.AddOnDao;
import app.issue.dao.SectionDao;
import app.issue.dao.NewsItemDao;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;
import location.Notifier;
import network.ResponseParser;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.config.PreferenceMigrator;
import app.premium.PremiumContentChecker;
import app.audio.ArticleSpeaker;
import tts.BookmarkStore;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.data.remote.download_wrapper.OkHttpDownloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;

import okhttp3.Request;
import okhttp3.Response;

public class DataModule {

    /**
     * Only the Context is needed; ClientFactory.provideClient is the caller shown, and it checks
     * for a null return although a constructor call here never yields one.
     */
    AppConfig providePrefs(Context context) {
        return new AppConfig(context);
    }

    /**
     * Arguments go to AuthNavigator in the same order they arrive; RepositoryFactory resolves the
     * four inputs from providers and calls this.
     */
    AuthNavigator provideIssueRepository(AppConfig prefs, UrlHandler utils, ApplicationFeaturesDao settingsDao, AboSettingsDao networkDao) {
        return new AuthNavigator(prefs, utils, settingsDao, networkDao);
    }

    BillingManager provideSyncManager(Context context, app.data.DataManager session) {
        return new BillingManager(context, session);
    }

    /**
     * Eight dependencies are forwarded positionally to BookmarkSync; the compiler only checks
     * types, so keep this call and RemoteDataSourceFactory's argument order aligned with the
     * constructor.
     */
    BookmarkSync provideRemoteDataSource(Context context, app.data.DataManager session, AppPreferences appPreferences, AppConfig prefs, app.tracking.StatisticsManager work, MessageBus cache, DateHelper storage, DeviceHelper localData) {
        return new BookmarkSync(context, session, appPreferences, prefs, work, cache, storage, localData);
    }

    /**
     * FileStorageFactory.provideFileStorage is the caller shown; a DateHelper is also a parameter
     * of provideRemoteDataSource, provideConfigLoader, provideIssueStore, provideWorkScheduler,
     * provideAppConfig and provideLocalService, so it must be obtainable before those run.
     */
    DateHelper provideFileStorage(Context context, AppPreferences appPreferences, LocalDataStore local) {
        return new DateHelper(context, appPreferences, local);
    }

    BookmarkStore provideConnectivityMonitor(Context context) {
        return new BookmarkStore(context);
    }

    DeviceHelper provideLocalDataSource(Context context, AppPreferences appPreferences, AppConfig prefs, LocalDataStore local) {
        return new DeviceHelper(context, appPreferences, prefs, local);
    }

    /**
     * Takes a Downloader<Request, Response>, such as the OkHttpDownloader from provideDownloader,
     * along with a DownloadFileManager of the kind provideNetworkHelper builds.
     */
    ContentDownloader provideRemoteClient(Context context, AppPreferences appPreferences, AppConfig prefs, DownloadFileManager network, Downloader<Request, Response> downloader) {
        return new ContentDownloader(context, appPreferences, prefs, network, downloader);
    }

    DownloadFileManager provideNetworkHelper(Context context) {
        return new DownloadFileManager(context);
    }

    /**
     * The constructor receives storage before session, the reverse of this method's parameter
     * order, so the two are matched by type, not by position.
     */
    ImageLoader provideConfigLoader(Context context, ContentDownloader remote, app.data.DataManager session, DateHelper storage) {
        return new ImageLoader(context, remote, storage, session);
    }

    /**
     * Forwards seventeen dependencies in declaration order to IssueDownloadManager, the widest
     * recipe here; it needs a BookmarkSync and an AboLoginManager, the types built by
     * provideRemoteDataSource and provideLocalRepository.
     */
    IssueDownloadManager provideIssueStore(Context context, app.data.DataManager session, AppConfig prefs, AppPreferences appPreferences, DateHelper storage, DownloadFileManager imgDownloader, AboLoginManager repository, BookmarkSync remote, ResponseParser parser, app.tracking.StatisticsManager work, download.DownloadJob cleanupJob, app.audio.bus.IssueBus issueBus, IssueReadableBus issueContentBus, IssueCenterSpinnerBus dbBus, app.audio.bus.AudioPlayerObjectBus musicServiceMessageBus, app.bus.DownloadBus downloads, app.dao.BookmarkDao bookmarkDao) {
        return new IssueDownloadManager(context, session, prefs, appPreferences, storage, imgDownloader, repository, remote, parser, work, cleanupJob, issueBus, issueContentBus, dbBus, musicServiceMessageBus, downloads, bookmarkDao);
    }

    Notifier provideNotifier(Context context) {
        return new Notifier(context);
    }

    /**
     * Needs a BookmarkSync and a DeviceHelper, so whatever supplies those types must be resolvable
     * first; the twelve arguments are passed in parameter order.
     */
    AboLoginManager provideLocalRepository(Context context, app.data.DataManager session, app.tracking.StatisticsManager business, AppPreferences appPreferences, AppConfig prefs, BookmarkSync remote, app.audio.bus.MessageBus cache, DeviceHelper local, app.audio.bus.RssWidgetsReloadBus rssUpdateBus, app.audio.bus.PodcastWidgetsReloadBus podcastUpdateBus, app.audio.bus.WebViewWidgetsReloadBus weblinkUpdateBus, app.dao.AboUserInfoDao userDao) {
        return new AboLoginManager(context, session, business, appPreferences, prefs, remote, cache, local, rssUpdateBus, podcastUpdateBus, weblinkUpdateBus, userDao);
    }

    MaintenanceRepository provideMaintenanceRepository(app.audio.bus.MaintenanceBus maintenanceBus, AppPreferences appPreferences, MaintenanceApiService apiService, LocalDataStore local, AppConfig prefs) {
        return new MaintenanceRepository(maintenanceBus, appPreferences, apiService, local, prefs);
    }

    /**
     * Takes no input and returns a new OkHttpDownloader typed as Downloader<Request, Response>, so
     * callers depend only on that generic type.
     */
    Downloader<Request, Response> provideDownloader() {
        return new OkHttpDownloader();
    }

    PremiumContentChecker provideScheduler(AppPreferences appPreferences, app.data.DataManager session, AboLoginManager local) {
        return new PremiumContentChecker(appPreferences, session, local);
    }

    IssueParser provideLocalService(Context context, DeviceHelper deviceHelper, DateHelper fileStorage, SectionDao articleDao, NewsItemDao issueDao, AddOnDao userDao) {
        return new IssueParser(context, deviceHelper, fileStorage, articleDao, issueDao, userDao);
    }

    AppPreferences provideConfig(Context context) {
        return new AppPreferences(context);
    }

    CacheManager provideCacheManager(app.tracking.StatisticsManager business) {
        return new CacheManager(business);
    }

    PreferenceMigrator provideResourceLoader(Context context, AppPreferences appPreferences) {
        return new PreferenceMigrator(context, appPreferences);
    }

    /**
     * Also takes the androidx WorkManager, which no method in this class builds, so it must be
     * supplied from elsewhere.
     */
    app.tracking.StatisticsManager provideWorkScheduler(Context context, app.data.DataManager session, AppPreferences appPreferences, AppConfig prefs, DeviceHelper compatibilityChecker, DownloadFileManager network, DateHelper fileStorage, WorkManager workManager) {
        return new app.tracking.StatisticsManager(context, session, appPreferences, prefs, compatibilityChecker, network, fileStorage, workManager);
    }

    /**
     * Takes an AboLoginManager and a StatisticsManager, the types built by provideLocalRepository
     * and provideWorkScheduler.
     */
    UrlHandler provideAppConfig(Context context, app.data.DataManager session, AppPreferences appPreferences, AppConfig prefs, AboLoginManager localRepository, app.tracking.StatisticsManager work, DateHelper fileStorage) {
        return new UrlHandler(context, session, appPreferences, prefs, localRepository, work, fileStorage);
    }

    ViewHelper provideUiState(Context context) {
        return new ViewHelper(context);
    }

    ArticleSpeaker provideThemeStore(Context context, AppPreferences appPreferences) {
        return new ArticleSpeaker(context, appPreferences);
    }

}
