/*
 * Builds the data layer objects by hand for the data layer tests, in dependency order: preferences
 * and config, a fresh Room database, the local store and issue helper over its DAOs, the date and
 * device helpers, the Retrofit services, then DataManager, the login manager and the sync task on
 * top of them. The backend address goes into the BACKEND_URL system property before any of these
 * objects is created. The constructor makes two process-wide changes, that property and a new
 * database singleton, and release undoes both, so each test should pair one instance with one
 * release call.
 */
package app.data;

import android.app.Application;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MaintenanceBus;
import app.audio.bus.MessageBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.bus.DownloadBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.SectionReadyBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.DeviceLogRetrofitProvider;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteConfig;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.remote.RestRetrofitProvider;
import at.apa.pdfwlclient.data.remote.download_wrapper.OkHttpDownloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import api.OAuth2TokenClient;

import errors.ApaExceptionHandler;

import progress.SyncTask;
import progress.TaskQueue;

/**
 * The data layer wired as app/di/factory's AppModule and DataModule wire it (same constructors,
 * same Retrofit providers, the Room database and its DAO getters), against the backend address
 * set with the BACKEND_URL system property. Not a test; shared by the data layer tests.
 */
public class DataLayer {

    /**
     * The fields are public and final so tests reach each part directly without getters.
     */
    public final AppPreferences preferences;
    public final AppConfig config;
    public final MpsRoomDb db;
    public final LocalDataStore localDataStore;
    public final IssueModelDatabaseHelper issueDatabase;
    public final DeviceHelper deviceHelper;
    /**
     * Created at field initialization, before the constructor body runs, so it exists when
     * MaintenanceRepository is built and tests can observe the same instance.
     */
    public final MaintenanceBus maintenanceBus = new MaintenanceBus();
    public final DataManager dataManager;
    public final AboLoginManager loginManager;
    public final SyncTask syncTask;

    public DataLayer(Application app, String backendUrl) {
        // Set first, before any object is constructed; a second DataLayer overwrites the value of
        // the first.
        System.setProperty("BACKEND_URL", backendUrl);
        preferences = new AppPreferences(app);
        config = new AppConfig(app);
        // Must come before LocalDataStore and IssueModelDatabaseHelper, which take their DAOs from
        // this database.
        db = freshDatabase(app);
        // The DAOs are passed positionally, so their order has to follow the constructor's
        // parameter order.
        localDataStore = new LocalDataStore(db.getApplicationFeaturesDao(), db.getRegionGroupDao(), db.getPlaylistDao(), db.getAudioDao(),
                db.getTrackingDao(), db.getSectionDao(), db.getIssueDao(), db.getBookmarkDao(), db.getAddOnDao(), db.getDeviceDao(),
                db.getClientUpdateDao(), db.getSettingsDao(), db.getUserInfoDao(), db.getRecentSearchDao(), db.getBlockDao(),
                db.getNewsItemDao(), db.getSubIssueDao(), db.getApplicationSettingsDao(), db.getRegionDao(), db.getMultishelfRowDao());
        issueDatabase = new IssueModelDatabaseHelper(db, db.getAboSettingsDao(), db.getUserInfoDao(), db.getDashboardWidgetDao(),
                db.getRecentSearchDao(), db.getSettingsDao(), db.getPageDao(), db.getPodcastProgressDao(), db.getBlockDao());
        // Kept local because only DataManager and IssueParser receive it.
        DateHelper dateHelper = new DateHelper(app, preferences, localDataStore);
        deviceHelper = new DeviceHelper(app, preferences, config, localDataStore);

        // Each service comes from its own Retrofit provider, built with the same arguments as in
        // the app wiring.
        ApiService apiService = new RestRetrofitProvider().createRestRetrofit(app, preferences, config).create(ApiService.class);
        RemoteLogApiService remoteLogApiService = new DeviceLogRetrofitProvider().createDeviceLogRetrofit(app, localDataStore)
                .create(RemoteLogApiService.class);
        OAuth2TokenApiService oAuth2TokenApiService = new OAuth2TokenClient().createOAuth2Retrofit(app).create(OAuth2TokenApiService.class);
        MaintenanceApiService maintenanceApiService = new RemoteConfig().createRetrofit(app, localDataStore).create(MaintenanceApiService.class);
        // Shares the maintenanceBus field, so maintenance events are visible to the test through
        // that field.
        MaintenanceRepository maintenanceRepository = new MaintenanceRepository(maintenanceBus, preferences, maintenanceApiService,
                localDataStore, config);

        // the mock service and the WorkManager are not used on the paths tested here
        dataManager = new DataManager(apiService, remoteLogApiService, null, preferences, localDataStore, issueDatabase, dateHelper, config,
                deviceHelper, new ApaExceptionHandler(app), new IssueDeletedBus(), maintenanceRepository, null, oAuth2TokenApiService);

        // statistics and bookmark sync are not reached on the paths tested here
        loginManager = new AboLoginManager(app, dataManager, null, preferences, config, null, new MessageBus(), deviceHelper,
                new RssWidgetsReloadBus(), new PodcastWidgetsReloadBus(), new WebViewWidgetsReloadBus(), db.getCacheObjectDao());

        // Used only to build the SyncTask below.
        IssueParser issueParser = new IssueParser(app, deviceHelper, dateHelper, db.getSettingsDao(), db.getRecentSearchDao(), db.getPodcastProgressDao());
        // Each bus passed here is a new instance held by no field of this class.
        syncTask = new SyncTask(app, dataManager, issueParser, new OkHttpDownloader(), new IssueReadableBus(), new PageReadyBus(),
                new SectionReadyBus(), new DownloadFileManager(app), new TaskQueue(new DownloadBus()));
    }

    /** Closes the database and drops the backend address again, so later tests start clean. */
    public void release() {
        // The database is closed before the property is cleared, which ends both process-wide
        // changes of the constructor.
        db.close();
        System.clearProperty("BACKEND_URL");
    }

    /** The database is a process-wide singleton; each test starts from a new one. */
    private static MpsRoomDb freshDatabase(Application app) {
        // The singleton is reached by reflection on its static INSTANCE field.
        try {
            java.lang.reflect.Field instance = MpsRoomDb.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            MpsRoomDb previous = (MpsRoomDb) instance.get(null);
            // previous is non-null only when an earlier DataLayer or other code already created
            // the database in this process.
            if (previous != null) {
                previous.close();
            }
            // Clearing the field makes the getInstance call below build a new database instead of
            // handing back the one just closed.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes an unchecked exception, which fails the test
            // setup at once.
            throw new IllegalStateException(e);
        }
        return MpsRoomDb.Companion.getInstance(app);
    }
}
