/*
 * Builds the app-wide objects in three kinds. Network services are made by asking a small client
 * object for a Retrofit built around the held Application, then letting Retrofit generate the
 * interface. DAOs are read from MpsRoomDb.Companion.getInstance for the given context. Larger
 * collaborators are assembled only from the parameters handed in. Data flows upward through those
 * parameters: DAOs feed LocalDataStore and IssueModelDatabaseHelper, those and the API services
 * feed DataManager, DataManager and a TaskQueue feed SyncTask and DownloadQueue, and DownloadQueue
 * feeds DownloadJob. Since the Application is the only state, callers such as the Provider
 * factories in this package must build each argument first.
 */
package app.di.factory;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkManager;

import api.ApiConfig;
import api.MockApiService;
import api.OAuth2TokenClient;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.NetworkStatusBus;
import app.bus.DownloadBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.ReaderCloseBus;
import app.bus.SectionReadyBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.dao.AboSettingsDao;
import app.dao.AboUserInfoDao;
import app.dao.ApplicationFeaturesDao;
import app.dao.ApplicationSettingsDao;
import app.dao.BookmarkDao;
import app.dao.CacheObjectDao;
import app.dao.ClientUpdateInfoDao;
import app.dao.ContentGroupDao;
import app.dao.ContentGroupWithItemsDao;
import app.dao.DashboardWidgetConfigDao;
import app.dao.DeviceDao;
import app.dao.LoadableItemDao;
import app.dao.MultishelfRowConfigDao2;
import app.dao.PodcastProgressDao;
import app.dao.RecentSearchQueryDao;
import app.dao.RegionDao;
import app.dao.RegionGroupDao;
import app.dao.RegionGroupWithRegionsDao;
import app.data.DataManager;
import app.data.MaintenanceRepository;
import app.issue.dao.AddOnDao;
import app.issue.dao.BlockDao;
import app.issue.dao.SectionDao;
import app.issue.dao.IssueDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.PageDao;
import app.issue.dao.SubIssueDao;
import app.tracking.StatisticsManager;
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
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import download.DownloadJob;
import download.DownloadQueue;

import errors.ApaExceptionHandler;

import okhttp3.Request;
import okhttp3.Response;

import network.ResponseParser;

import retrofit2.Retrofit;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

import progress.SyncTask;
import progress.TaskQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AppModule {

  /**
   * The one piece of state; it is the Context returned by getApplicationContext and the Context
   * every Retrofit builder here receives, so those objects are tied to the application rather than
   * to a single activity.
   */
  private Application application;

  public AppModule(final Application application) {
    this.application = application;
  }

  /**
   * Needs a LocalDataStore that is already built, which in turn needs the DAOs; Retrofit.create
   * returns a generated implementation whose calls go through the Retrofit that RemoteConfig
   * configured.
   */
  public MaintenanceApiService createMaintenanceApiService(RemoteConfig remoteConfig, LocalDataStore localDataStore) {
    final Retrofit retrofit = remoteConfig.createRetrofit(application, localDataStore);
    return retrofit.create(MaintenanceApiService.class);
  }

  /**
   * Returns a new RemoteConfig on every call; nothing here keeps or reuses it.
   */
  public RemoteConfig createMaintenanceClient() {
    return new RemoteConfig();
  }

  /**
   * The BehaviorDelegate lets MockApiService return prepared responses that still pass through the
   * delay and error settings chosen in createMockRetrofit, so the MockRetrofit must come from that
   * method.
   */
  public MockApiService createUserService(final Context context, final MockRetrofit mockRetrofit) {
    BehaviorDelegate<ApiService> delegate = mockRetrofit.create(ApiService.class);
    return new MockApiService(context, delegate);
  }

  /**
   * The Retrofit from ApiConfig is only wrapped by MockRetrofit, so mock calls produce the
   * delegate's responses instead of reaching a server.
   */
  public MockRetrofit createMockRetrofit(ApiConfig mockRetrofitFactory) {
    // Create the behavior, which describes the probability of the web call succeeding
    // and how long the web call will be delayed before it is executed.
    final NetworkBehavior networkBehavior = NetworkBehavior.create();
    // With error, failure and variance all at zero, every mock call succeeds after the fixed
    // delay; raising the error or failure percent would make that share of calls return HTTP
    // errors or fail outright.
    networkBehavior.setErrorPercent(0);
    networkBehavior.setDelay(200, TimeUnit.MILLISECONDS);
    networkBehavior.setFailurePercent(0);
    // Zero variance keeps the delay fixed: with 40 instead, each call would wait a random time
    // between 0.6 × 200 = 120 ms and 1.4 × 200 = 280 ms.
    networkBehavior.setVariancePercent(0);

    // Perform network calls on a single thread.
    ExecutorService executor = Executors.newSingleThreadExecutor();

    // Takes the held Application, so the wrapped Retrofit is built per call to this method rather
    // than shared.
    final Retrofit retrofit = mockRetrofitFactory.buildRetrofit(application);

    // Because the executor has one thread, delayed calls queue behind each other: two calls
    // enqueued together finish about 200 ms and 400 ms later.
    return new MockRetrofit.Builder(retrofit)
            .backgroundExecutor(executor)
            .networkBehavior(networkBehavior)
            .build();
  }

  public ApiConfig createMockRetrofitFactory() {
    return new ApiConfig();
  }

  /**
   * Every DAO method in this class follows this pattern: fetch the database from
   * MpsRoomDb.Companion.getInstance for the context and return one getter's result. Trace by the
   * getter, not the method name: this one hands out getApplicationFeaturesDao() typed as
   * MultishelfRowConfigDao2.
   */
  MultishelfRowConfigDao2 provideAppDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getApplicationFeaturesDao();
  }

  /**
   * Passes its five arguments unchanged to ResponseParser, so the NetworkStatusBus,
   * StatisticsManager and AppPreferences must already exist.
   */
  ResponseParser createUserSessionManager(final Context context, final AppConfig appConfig,
                                          final NetworkStatusBus networkStatusBus,
                                          final StatisticsManager statisticsManager,
                                          final AppPreferences appPreferences) {
    return new ResponseParser(context, appConfig, networkStatusBus, statisticsManager, appPreferences);
  }

  NewsItemDao provideSessionDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getRecentSearchDao();
  }

  /**
   * The token service gets its own Retrofit from OAuth2TokenClient, built only from the
   * Application, separate from the REST and maintenance Retrofits.
   */
  public OAuth2TokenApiService createOAuth2TokenApiService(OAuth2TokenClient oAuth2TokenClient) {
    final Retrofit retrofit = oAuth2TokenClient.createOAuth2Retrofit(application);
    return retrofit.create(OAuth2TokenApiService.class);
  }

  /**
   * New client per call; createOAuth2TokenApiService is what turns it into a service.
   */
  public OAuth2TokenClient createOAuth2TokenClient() {
    return new OAuth2TokenClient();
  }

  PageDao provideSubscriptionDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getDashboardWidgetDao();
  }

  PodcastProgressDao provideAlertDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getMultishelfRowDao();
  }

  RecentSearchQueryDao provideStorageDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getClientUpdateDao();
  }

  RegionGroupDao provideSearchDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getAudioDao();
  }

  RegionGroupWithRegionsDao provideOfflineDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getTrackingDao();
  }

  /**
   * Like the maintenance service, this needs a built LocalDataStore as well as the Application to
   * make its Retrofit.
   */
  public RemoteLogApiService createRemoteLogApiService(DeviceLogRetrofitProvider deviceLogRetrofitProvider, LocalDataStore localDataStore) {
    final Retrofit retrofit = deviceLogRetrofitProvider.createDeviceLogRetrofit(application, localDataStore);
    return retrofit.create(RemoteLogApiService.class);
  }

  public DeviceLogRetrofitProvider createRemoteLogClient() {
    return new DeviceLogRetrofitProvider();
  }

  /**
   * Returns a new provider per call; createApiService is where it becomes an ApiService.
   */
  public RestRetrofitProvider createRestRetrofitProvider() {
    return new RestRetrofitProvider();
  }

  /**
   * The same getInstance result the DAO methods read from; createIssueModelDatabaseHelper takes it
   * alongside its DAOs.
   */
  MpsRoomDb provideDatabase(final Context context) {
    return MpsRoomDb.Companion.getInstance(context);
  }

  SectionDao provideReadDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getSettingsDao();
  }

  SubIssueDao provideDownloadDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getUserInfoDao();
  }

  /**
   * WorkManager.getInstance returns the process-wide instance, which createAccountRepository later
   * hands to DataManager.
   */
  WorkManager provideWorkManager(final Context context) {
    return WorkManager.getInstance(context);
  }

  /**
   * Built from the context alone and passed into DataManager by createAccountRepository.
   */
  ApaExceptionHandler createRemoteSource(final Context context) {
    return new ApaExceptionHandler(context);
  }

  AboSettingsDao provideLocalDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getBookmarkDao();
  }

  AboUserInfoDao provideCacheDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getCacheObjectDao();
  }

  AddOnDao provideCredentialDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getPodcastProgressDao();
  }

  /**
   * Unlike the maintenance and log services, the REST Retrofit is built from AppPreferences and
   * AppConfig instead of LocalDataStore; the resulting ApiService is DataManager's first argument.
   */
  public ApiService createApiService(final RestRetrofitProvider restRetrofitProvider, final AppPreferences appPreferences,
                                     final AppConfig appConfig) {
    final Retrofit retrofit = restRetrofitProvider.createRestRetrofit(application, appPreferences, appConfig);
    return retrofit.create(ApiService.class);
  }

  ApplicationFeaturesDao provideFeedDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getIssueDao();
  }

  ApplicationSettingsDao provideFavoriteDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getSectionDao();
  }

  BlockDao provideNotificationDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getPageDao();
  }

  BookmarkDao provideArticleDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getBlockDao();
  }

  CacheObjectDao provideCategoryDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getNewsItemDao();
  }

  ClientUpdateInfoDao provideTagDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getAddOnDao();
  }

  ContentGroupDao provideUserDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getSubIssueDao();
  }

  ContentGroupWithItemsDao provideSyncDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getRegionDao();
  }

  /**
   * Needs the SyncTask from createDownloadController and a TaskQueue; both this queue and SyncTask
   * take a TaskQueue, and whether they share one depends on what the caller passes.
   */
  DownloadQueue createDownloadTask(final Context context, final DataManager dataManager,
                                           final SyncTask syncTask, final AboLoginManager aboLoginManager,
                                           final TaskQueue dependencyHelper, final ReaderCloseBus readerCloseBus,
                                           final StatisticsManager statisticsManager) {
    return new DownloadQueue(context, dataManager, syncTask, aboLoginManager, dependencyHelper, readerCloseBus, statisticsManager);
  }

  SyncTask createDownloadController(final Context context, final DataManager dataManager,
                                       final IssueParser issueParser, final IssueReadableBus issueReadableBus,
                                       final PageReadyBus pageReadyBus, final SectionReadyBus sectionReadyBus,
                                       final DownloadFileManager downloadFileManager, final Downloader<Request, Response> downloader,
                                       final TaskQueue dependencyHelper) {

    // SyncTask's constructor takes downloader right after issueParser, ahead of the three buses,
    // which differs from this method's parameter order; keep that order when adding arguments.
    return new SyncTask(context,
                                     dataManager,
                                     issueParser,
                                     downloader,
                                     issueReadableBus,
                                pageReadyBus, sectionReadyBus,
                                downloadFileManager, dependencyHelper);
  }

  /**
   * Exposes the Application as a plain Context, the argument every DAO method here expects.
   */
  Context getApplicationContext() {
    return application;
  }

  RegionDao provideBookmarkDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getPlaylistDao();
  }

  DashboardWidgetConfigDao provideHistoryDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getRegionGroupDao();
  }

  /**
   * DataManager takes fourteen collaborators in this order, including both the real ApiService and
   * the MockApiService, so the REST and MockRetrofit chains plus LocalDataStore and
   * IssueModelDatabaseHelper must all be built first.
   */
  DataManager createAccountRepository(ApiService apiService, RemoteLogApiService remoteLogApiService, MockApiService mockApiService, AppPreferences appPreferences, LocalDataStore localDataStore, IssueModelDatabaseHelper modelDatabaseHelper, DateHelper dateHelper, AppConfig appConfig, DeviceHelper deviceHelper, ApaExceptionHandler apaExceptionHandler, IssueDeletedBus issueDeletedEventBus, MaintenanceRepository maintenanceRepository, WorkManager workManager, OAuth2TokenApiService oAuth2TokenApiService) {
    return new DataManager(apiService, remoteLogApiService, mockApiService, appPreferences, localDataStore, modelDatabaseHelper, dateHelper, appConfig, deviceHelper, apaExceptionHandler, issueDeletedEventBus, maintenanceRepository, workManager, oAuth2TokenApiService);
  }

  /**
   * Hands the twenty DAOs that follow context to LocalDataStore in exactly their declared order.
   */
  LocalDataStore createLocalDataSource(Context context, MultishelfRowConfigDao2 appDao, DashboardWidgetConfigDao dashboardWidgetConfigDao, RegionDao regionDao, RegionGroupDao regionGroupDao, RegionGroupWithRegionsDao regionGroupWithRegionsDao, ApplicationSettingsDao favoriteDao, ApplicationFeaturesDao feedDao, AboSettingsDao localDao, ClientUpdateInfoDao tagDao, DeviceDao mockDao, RecentSearchQueryDao storageDao, SectionDao readDao, SubIssueDao downloadDao, NewsItemDao sessionDao, BookmarkDao articleDao, CacheObjectDao categoryDao, ContentGroupDao userDao, LoadableItemDao repository, ContentGroupWithItemsDao syncDao, PodcastProgressDao alertDao) {
    return new LocalDataStore(appDao, dashboardWidgetConfigDao, regionDao, regionGroupDao, regionGroupWithRegionsDao, favoriteDao, feedDao, localDao, tagDao, mockDao, storageDao, readDao, downloadDao, sessionDao, articleDao, categoryDao, userDao, repository, syncDao, alertDao);
  }

  DeviceDao provideMockDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getDeviceDao();
  }

  /**
   * End of the download chain: DataManager, then SyncTask, then DownloadQueue, then this
   * DownloadJob.
   */
  DownloadJob createDownloadManager(final Context context, final DownloadQueue downloadTask) {
    return new DownloadJob(context, downloadTask);
  }

  IssueDao provideIssueDao(Context context) {
    return MpsRoomDb.Companion.getInstance(context).getAboSettingsDao();
  }

  /**
   * Forwards the database and eight DAOs unchanged; the SectionDao arrives under the name
   * cacheConfig.
   */
  IssueModelDatabaseHelper createIssueModelDatabaseHelper(MpsRoomDb db, IssueDao issueDao, SubIssueDao subIssueDao, PageDao pageDao, NewsItemDao newsItemDao, SectionDao cacheConfig, BlockDao blockDao, AddOnDao addOnDao, BookmarkDao bookmarkDao) {
    return new IssueModelDatabaseHelper(db, issueDao, subIssueDao, pageDao, newsItemDao, cacheConfig, blockDao, addOnDao, bookmarkDao);
  }

  LoadableItemDao provideSettingsDao(final Context context) {
    return MpsRoomDb.Companion.getInstance(context).getApplicationSettingsDao();
  }

  /**
   * A new TaskQueue is built around the DownloadBus on every call, so each call yields a distinct
   * queue.
   */
  TaskQueue createDependencyHelper(DownloadBus downloadEventBus) {
    return new TaskQueue(downloadEventBus);
  }

}
