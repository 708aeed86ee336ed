/*
 * Builds the application's object graph and fills the dependencies of its activities, fragments,
 * views, workers and services. The constructor stores five modules, and initialize() turns their
 * factories into cached providers in dependency order: context and DAOs, buses, preferences and
 * config, local and remote data sources, then DataManager and the managers built on it. Inject
 * methods read those providers when they run, and private helpers build presenters and adapters
 * from them. The three inner injector classes are non-static and read the outer provider fields
 * directly, so they rely on initialize having run, which the private constructor ensures.
 */
package app.di;

import abocode.AboCodeAdapter;
import abocode.AboCodeFragmentPresenter;
import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.work.WorkManager;
import api.ApiConfig;
import api.MockApiService;
import api.OAuth2TokenClient;
import app.accessibility.AccessibilityIssuePresenter;
import app.accessibility.AccessibilityIssuesPresenter;
import app.accessibility.AccessibilityShelfFragment;
import app.articlereader.ArticleReaderMenu;
import app.articlereader.ArticleReaderPresenter;
import app.audio.ArticleSpeaker;
import app.audio.bus.ActionWidgetsReloadBus;
import app.audio.bus.AudioPlayerObjectBus;
import app.audio.bus.IssueBus;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.audio.bus.MaintenanceBus;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.StatusBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.audiosettings.AudioSettingsBottomSheet;
import app.auth.AppAuthFragment;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.ReaderCloseBus;
import app.bus.SectionReadyBus;
import app.callbacks.BillingManager;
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
import app.data.AuthNavigator;
import app.data.DataManager;
import app.data.IssueDownloadManager;
import app.data.MaintenanceRepository;
import app.di.factory.AnalyticsFactory;
import app.di.factory.ApiClientFactory;
import app.di.factory.ApiClientFactory2;
import app.di.factory.ApiConfigFactory;
import app.di.factory.ApiServiceFactory;
import app.di.factory.ApiServiceFactory2;
import app.di.factory.AppModule;
import app.di.factory.AppPreferencesFactory;
import app.di.factory.AppStoreFactory;
import app.di.factory.ApplicationContextFactory;
import app.di.factory.ArticleControllerFactory;
import app.di.factory.ArticleReaderFactory;
import app.di.factory.ArticleViewFactory;
import app.di.factory.AuthRepositoryFactory;
import app.di.factory.AuthSessionFactory;
import app.di.factory.BookmarksRouterFactory;
import app.di.factory.CacheFactory;
import app.di.factory.CacheStoreFactory;
import app.di.factory.CacheStoreFactory2;
import app.di.factory.ClientFactory;
import app.di.factory.ComponentAccessorFactory;
import app.di.factory.ComponentRepositoryFactory;
import app.di.factory.ComposedServiceFactory;
import app.di.factory.ConcreteTypesModule;
import app.di.factory.ConfigFactory;
import app.di.factory.ContextAwareFactory;
import app.di.factory.ContextFactory;
import app.di.factory.ContextFactory2;
import app.di.factory.ContextRepositoryFactory;
import app.di.factory.ContextServiceFactory;
import app.di.factory.ContextServiceFactory2;
import app.di.factory.CoreServiceFactory;
import app.di.factory.DataManagerFactory;
import app.di.factory.DataModule;
import app.di.factory.DatabaseFactory2;
import app.di.factory.DependencyFactory;
import app.di.factory.DialogFragmentHost;
import app.di.factory.DocumentRepositoryFactory;
import app.di.factory.DownloadClientFactory;
import app.di.factory.DownloadManagerFactory;
import app.di.factory.DownloadManagerFactory2;
import app.di.factory.DownloadWrapperFactory;
import app.di.factory.DrawerMenuFactory;
import app.di.factory.ErrorReporterFactory;
import app.di.factory.FileCacheFactory;
import app.di.factory.FileStorageFactory;
import app.di.factory.FragmentManagerFactory;
import app.di.factory.FragmentModule;
import app.di.factory.GatewayFactory;
import app.di.factory.HostServiceFactory;
import app.di.factory.ImageLoaderFactory;
import app.di.factory.IssueBusFactory;
import app.di.factory.IssueCenterSpinnerBusFactory;
import app.di.factory.IssueModelDatabaseHelperFactory;
import app.di.factory.IssueReadableBusFactory;
import app.di.factory.IssueResponseBusFactory;
import app.di.factory.LocalRepositoryFactory;
import app.di.factory.LocalStoreFactory;
import app.di.factory.LocalStoreFactory2;
import app.di.factory.LookupFactory;
import app.di.factory.MainRepositoryFactory;
import app.di.factory.MaintenanceApiServiceFactory;
import app.di.factory.MaintenanceRepositoryFactory;
import app.di.factory.MpsRoomDbFactory;
import app.di.factory.NavigatorFactory;
import app.di.factory.NetworkClientFactory;
import app.di.factory.NetworkConfigFactory;
import app.di.factory.NetworkFactory;
import app.di.factory.NetworkModule;
import app.di.factory.NetworkStatusBusFactory;
import app.di.factory.OAuth2TokenApiServiceFactory;
import app.di.factory.PageControllerFactory;
import app.di.factory.PodcastWidgetsReloadBusFactory;
import app.di.factory.PreferencesFactory;
import app.di.factory.PreferencesFactory2;
import app.di.factory.PreferencesStoreFactory;
import app.di.factory.PrimaryDbFactory;
import app.di.factory.PrimaryDbProviderFactory;
import app.di.factory.ReaderContextFactory;
import app.di.factory.ReaderModule;
import app.di.factory.RemoteApiFactory;
import app.di.factory.RemoteConfigFactory;
import app.di.factory.RemoteDataSourceFactory;
import app.di.factory.RemoteDataSourceFactory2;
import app.di.factory.RemoteDataSourceFactory3;
import app.di.factory.RemoteLogServiceFactory;
import app.di.factory.ReportRepositoryFactory;
import app.di.factory.RepositoryFactory;
import app.di.factory.ResourceManagerFactory;
import app.di.factory.RetrofitFactory;
import app.di.factory.SecondaryDbFactory;
import app.di.factory.SessionFactory;
import app.di.factory.SessionStoreFactory;
import app.di.factory.SettingsFactory;
import app.di.factory.SettingsFactory2;
import app.di.factory.StoreFactory;
import app.di.factory.SyncFactory;
import app.di.factory.SyncManagerFactory;
import app.di.factory.SyncModule;
import app.di.factory.SyncServiceFactory;
import app.di.factory.SynchronousJavascriptInterfaceFactory;
import app.di.factory.ThemeFactory;
import app.di.factory.TimeoutPolicyFactory;
import app.di.factory.UploadServiceFactory;
import app.di.factory.UserDaoFactory;
import app.di.factory.UtilityFactory;
import app.di.factory.WorkManagerFactory;
import app.di.factory.WorkerFactory;
import app.di.providers.CoreModuleProvider;
import app.di.providers.FragmentInjectorProvider;
import app.di.providers.MemberInjectors;
import app.di.providers.ServiceProviderFactory;
import app.di.providers.ShelfSubmutationsDialog;
import app.di.providers.ShelfSubmutationsPresenter;
import app.di.providers.SubmutationsAdapter;
import app.issue.dao.AddOnDao;
import app.issue.dao.BlockDao;
import app.issue.dao.IssueDao;
import app.issue.dao.NewsItemDao;
import app.issue.dao.PageDao;
import app.issue.dao.SectionDao;
import app.issue.dao.SubIssueDao;
import app.issues.IssueListAdapter;
import app.jalsano.IapStatusPresenter;
import app.jalsano.JalsaNoFragment;
import app.jalsano.JalsaNoFragment2;
import app.jalsano.PaymentProductsPresenter;
import app.livecontent2.LiveContentFragment;
import app.livecontent2.LiveContentPresenter;
import app.livecontent2.LiveContentWebViewFragment;
import app.livecontent2.LiveContentWebViewHolderPresenter;
import app.newsticker.ChannelsPresenter;
import app.newsticker.NewsTickerFragment;
import app.newsticker.NewsTickerItemFragment;
import app.newsticker.NewsTickerPresenter;
import app.premium.PremiumContentChecker;
import app.reader.webview.ArticleWebViewClient;
import app.regions.RegionsPresenter;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;
import app.webauth.AuthDialogWebViewClient;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.AppSetters;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.remote.DeviceLogRetrofitProvider;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.data.remote.OAuth2TokenApiService;
import at.apa.pdfwlclient.data.remote.RemoteConfig;
import at.apa.pdfwlclient.data.remote.RemoteLogApiService;
import at.apa.pdfwlclient.data.remote.RestRetrofitProvider;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker_MembersInjector;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker_MembersInjector;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingServiceInjector;
import at.apa.pdfwlclient.gcm.PushNotificationHelper;
import at.apa.pdfwlclient.gcm.PushNotificationHelperFactory;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.pdfreader.PDFReaderPresenter;
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.BaseActivity_MembersInjector;
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.BaseFragment_MembersInjector;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.abocode.AboCodeFragment;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiverInjector;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoPresenter;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoPresenterFactory;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenInjector;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragmentInjector;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfAdapter;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfAdapterFactory;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragmentInjector;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfPresenter;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfPresenterFactory;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivityInjector;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainActivityInjector;
import at.apa.pdfwlclient.ui.main.MainActivity_MembersInjector;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.MainPresenter;
import at.apa.pdfwlclient.ui.main.MainPresenter2;
import at.apa.pdfwlclient.ui.main.MainPresenterFactory;
import at.apa.pdfwlclient.ui.main.MainPresenter_Factory;
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment_MembersInjector;
import at.apa.pdfwlclient.ui.main.dashboard.PodcastPresenter;
import at.apa.pdfwlclient.ui.main.dashboard.PodcastPresenter_Factory;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.ActionViewFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesFixedAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesPagerAdapter;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.LatestIssuesPagerFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.OfflineActionFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.PodcastViewFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.RssFeedViewFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WebViewFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetView;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewFieldInjector;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewOfflineAction;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewPodcast;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewRssFeed;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragmentInjector;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfPresenter;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfPresenterFactory;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfRowAdapter;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfRowAdapterFactory;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragmentInjector;
import at.apa.pdfwlclient.ui.main.personal.PersonalPresenter;
import at.apa.pdfwlclient.ui.main.personal.PersonalPresenterFactory;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksActionModeCallback;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragment;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksFragmentInjector;
import at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksPresenter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesActionModeCallback;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesAdapter;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesAdapterFactory;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragmentInjector;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenter;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivityInjector;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import at.apa.pdfwlclient.ui.onboarding.abocode.OnboardingAboCodeFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragment;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginFragmentInjector;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginPresenter;
import at.apa.pdfwlclient.ui.onboarding.login.OnboardingLoginPresenter_Factory;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment;
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragmentInjector;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragment;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionFragmentInjector;
import at.apa.pdfwlclient.ui.onboarding.version.OnboardingVersionPresenter;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivityInjector;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebView;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebViewInjector;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.regions.RegionsFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.search.SearchFilterBottomSheetFragment;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.ui.settings.views.CustomImageViewPreference;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivityInjector;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter;
import at.apa.pdfwlclient.ui.slideshow.SlideshowPresenter_Factory;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.ui.video.VideoActivityInjector;
import at.apa.pdfwlclient.ui.video.VideoPresenter;
import at.apa.pdfwlclient.ui.video.VideoPresenter_Factory;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivityInjector;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivityInjector;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivityInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.PreferenceFragmentInjector;
import di.ProviderFactory;
import download.DownloadJob;
import download.DownloadQueue;
import errors.ApaExceptionHandler;
import javax.inject.Provider;
import location.Notifier;
import network.ResponseParser;
import okhttp3.Request;
import okhttp3.Response;
import onboarding.WelcomeFragment;
import onboarding.WelcomeFragmentHelper;
import onboarding.WelcomePresenter;
import presenter.PreferenceFragmentPresenter;
import print.CacheManager;
import privacy.PrivacyFragment;
import privacy.PrivacyFragmentInjector;
import progress.SyncTask;
import progress.TaskQueue;
import retrofit2.mock.MockRetrofit;
import search.SearchPresenter;
import splash.SplashPresenter;
import tts.BookmarkStore;

/**
 * The component APAWlApp builds, in the form of a generated one: AppComponent2.builder()
 * .appModule(new AppModule(application)).build(). App-wide objects are single instances
 * (DoubleCheck); presenters and adapters are built anew for every injection. The injectors from
 * fragmentInjectorFactory() add what their ReaderModule, FragmentModule or DialogFragmentHost
 * supplies (built around that activity or fragment) to the app-wide objects.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Required: build() refuses to proceed without it. It supplies the DAOs, the database, the
   * network services and DataManager, among others.
   */
  private final AppModule appModule;

  /**
   * Source of preferences, config, helpers and the managers built on DataManager; build() creates
   * a default one when none was set.
   */
  private final DataModule dataModule;

  /**
   * Supplies thirteen of the event buses, none of whose factories takes another provider.
   */
  private final ConcreteTypesModule concreteTypesModule;

  /**
   * Supplies the maintenance, page-ready and download buses and three widget reload buses, each
   * from a factory that takes only the module.
   */
  private final NetworkModule networkModule;

  /**
   * Read only by ActivityInjectorImpl, for its AuthDialogWebViewClient provider.
   */
  private final SyncModule syncModule;

  /**
   * Built first because the DAO factories, the database factory and most later factories take it.
   */
  private Provider<Context> contextProvider;
  /**
   * The DAO providers from here to blockDaoProvider each come from appModule and the context and
   * are cached, so every consumer of a given DAO shares one instance.
   */
  private Provider<MultishelfRowConfigDao2> multishelfRowConfigDao2Provider;
  private Provider<DashboardWidgetConfigDao> dashboardWidgetConfigDaoProvider;
  private Provider<RegionDao> regionDaoProvider;
  private Provider<RegionGroupDao> regionGroupDaoProvider;
  private Provider<RegionGroupWithRegionsDao> regionGroupWithRegionsDaoProvider;
  private Provider<ApplicationSettingsDao> applicationSettingsDaoProvider;
  private Provider<ApplicationFeaturesDao> applicationFeaturesDaoProvider;
  private Provider<AboSettingsDao> aboSettingsDaoProvider;
  private Provider<ClientUpdateInfoDao> clientUpdateInfoDaoProvider;
  private Provider<DeviceDao> deviceDaoProvider;
  private Provider<RecentSearchQueryDao> recentSearchQueryDaoProvider;
  private Provider<SectionDao> sectionDaoProvider;
  private Provider<SubIssueDao> subIssueDaoProvider;
  private Provider<NewsItemDao> newsItemDaoProvider;
  private Provider<BookmarkDao> bookmarkDaoProvider;
  private Provider<CacheObjectDao> cacheObjectDaoProvider;
  private Provider<ContentGroupDao> contentGroupDaoProvider;
  private Provider<LoadableItemDao> loadableItemDaoProvider;
  private Provider<ContentGroupWithItemsDao> contentGroupWithItemsDaoProvider;
  private Provider<PodcastProgressDao> podcastProgressDaoProvider;
  private Provider<AboUserInfoDao> aboUserInfoDaoProvider;
  private Provider<AddOnDao> addOnDaoProvider;
  private Provider<IssueDao> issueDaoProvider;
  private Provider<PageDao> pageDaoProvider;
  private Provider<BlockDao> blockDaoProvider;
  /**
   * Only the issue model helper receives the database in this component.
   */
  private Provider<MpsRoomDb> mpsRoomDbProvider;
  /**
   * Event bus providers are shared across the app, so a screen that sends on a bus and one that
   * receives it hold the same instance.
   */
  private Provider<NetworkStatusBus> networkStatusBusProvider;
  private Provider<IssueBus> issueBusProvider;
  private Provider<IssueCenterSpinnerBus> issueCenterSpinnerBusProvider;
  private Provider<IssueReadableBus> issueReadableBusProvider;
  private Provider<IssueResponseBus> issueResponseBusProvider;
  private Provider<PodcastWidgetsReloadBus> podcastWidgetsReloadBusProvider;
  private Provider<RssWidgetsReloadBus> rssWidgetsReloadBusProvider;
  private Provider<ReaderCloseBus> readerCloseBusProvider;
  private Provider<SectionReadyBus> sectionReadyBusProvider;
  private Provider<IssueDeletedBus> issueDeletedBusProvider;
  private Provider<StatusBus> statusBusProvider;
  private Provider<MessageBus> messageBusProvider;
  private Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider;
  private Provider<MaintenanceBus> maintenanceBusProvider;
  private Provider<PageReadyBus> pageReadyBusProvider;
  private Provider<DownloadBus> downloadBusProvider;
  private Provider<ActionWidgetsReloadBus> actionWidgetsReloadBusProvider;
  private Provider<IssueWidgetsReloadBus> issueWidgetsReloadBusProvider;
  private Provider<WebViewWidgetsReloadBus> webViewWidgetsReloadBusProvider;
  /**
   * Injected into more places than almost any other provider; built from dataModule and the
   * context.
   */
  private Provider<AppPreferences> appPreferencesProvider;
  private Provider<AppConfig> appConfigProvider;
  private Provider<LocalDataStore> localDataStoreProvider;
  private Provider<DateHelper> dateHelperProvider;
  private Provider<DeviceHelper> deviceHelperProvider;
  private Provider<DownloadFileManager> downloadFileManagerProvider;
  private Provider<ViewHelper> viewHelperProvider;
  private Provider<RestRetrofitProvider> restRetrofitProviderProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<DeviceLogRetrofitProvider> deviceLogRetrofitProviderProvider;
  private Provider<RemoteLogApiService> remoteLogApiServiceProvider;
  private Provider<ApiConfig> apiConfigProvider;
  private Provider<MockRetrofit> mockRetrofitProvider;
  private Provider<MockApiService> mockApiServiceProvider;
  private Provider<IssueModelDatabaseHelper> issueModelDatabaseHelperProvider;
  private Provider<ApaExceptionHandler> apaExceptionHandlerProvider;
  private Provider<RemoteConfig> remoteConfigProvider;
  private Provider<MaintenanceApiService> maintenanceApiServiceProvider;
  /**
   * Consumed only by DataManager's factory; screens reach maintenance state through
   * maintenanceBusProvider instead.
   */
  private Provider<MaintenanceRepository> maintenanceRepositoryProvider;
  private Provider<WorkManager> workManagerProvider;
  private Provider<OAuth2TokenClient> oAuth2TokenClientProvider;
  private Provider<OAuth2TokenApiService> oAuth2TokenApiServiceProvider;
  /**
   * Built from fourteen providers and taken by most of the managers, presenters, activities and
   * workers that follow.
   */
  private Provider<DataManager> dataManagerProvider;
  private Provider<StatisticsManager> statisticsManagerProvider;
  private Provider<BookmarkSync> bookmarkSyncProvider;
  private Provider<AboLoginManager> aboLoginManagerProvider;
  private Provider<UrlHandler> urlHandlerProvider;
  private Provider<AuthNavigator> authNavigatorProvider;
  private Provider<BillingManager> billingManagerProvider;
  /**
   * Typed on OkHttp's Request and Response; it backs ContentDownloader and SyncTask.
   */
  private Provider<Downloader<Request, Response>> downloaderProvider;
  private Provider<ContentDownloader> contentDownloaderProvider;
  private Provider<ImageLoader> imageLoaderProvider;
  private Provider<IssueParser> issueParserProvider;
  private Provider<ResponseParser> responseParserProvider;
  private Provider<TaskQueue> taskQueueProvider;
  private Provider<SyncTask> syncTaskProvider;
  private Provider<DownloadQueue> downloadQueueProvider;
  private Provider<DownloadJob> downloadJobProvider;
  /**
   * Depends on the download job chain and bookmark sync, so it is among the last providers built.
   */
  private Provider<IssueDownloadManager> issueDownloadManagerProvider;
  private Provider<PremiumContentChecker> premiumContentCheckerProvider;
  private Provider<Notifier> notifierProvider;
  private Provider<BookmarkStore> bookmarkStoreProvider;
  private Provider<ArticleSpeaker> articleSpeakerProvider;
  private Provider<CacheManager> cacheManagerProvider;

  /**
   * Private, so instances come only through Builder.build(). build() has already replaced unset
   * optional modules with defaults, so every module field is non-null when initialize runs.
   */
  private AppComponent2(AppModule appModuleParam, DataModule dataModuleParam,
      ConcreteTypesModule concreteTypesModuleParam, NetworkModule networkModuleParam,
      SyncModule syncModuleParam) {
    this.appModule = appModuleParam;
    this.dataModule = dataModuleParam;
    this.concreteTypesModule = concreteTypesModuleParam;
    this.networkModule = networkModuleParam;
    this.syncModule = syncModuleParam;
    // initialize reads the module fields, so it has to come after the five assignments above.
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignment order is a dependency order. Each factory receives provider fields as they are
   * at that moment, so a provider must be assigned before any line that passes it on. Moving a
   * line above a provider it takes would hand its factory null and fail on first use. Wrapping
   * each factory in DoubleCheck.provider makes it run at most once per component, on the first
   * get().
   */
  private void initialize() {
    // Comes first because the DAO and database factories below take it.
    this.contextProvider = DoubleCheck.provider(ContextFactory2.create(appModule));
    // Each DAO factory takes only appModule and the context, so these lines can be reordered among
    // themselves.
    this.multishelfRowConfigDao2Provider = DoubleCheck.provider(ResourceManagerFactory.create(appModule, contextProvider));
    this.dashboardWidgetConfigDaoProvider = DoubleCheck.provider(ThemeFactory.create(appModule, contextProvider));
    this.regionDaoProvider = DoubleCheck.provider(TimeoutPolicyFactory.create(appModule, contextProvider));
    this.regionGroupDaoProvider = DoubleCheck.provider(SecondaryDbFactory.create(appModule, contextProvider));
    this.regionGroupWithRegionsDaoProvider = DoubleCheck.provider(CacheStoreFactory2.create(appModule, contextProvider));
    this.applicationSettingsDaoProvider = DoubleCheck.provider(GatewayFactory.create(appModule, contextProvider));
    this.applicationFeaturesDaoProvider = DoubleCheck.provider(CoreServiceFactory.create(appModule, contextProvider));
    this.aboSettingsDaoProvider = DoubleCheck.provider(ErrorReporterFactory.create(appModule, contextProvider));
    this.clientUpdateInfoDaoProvider = DoubleCheck.provider(NetworkClientFactory.create(appModule, contextProvider));
    this.deviceDaoProvider = DoubleCheck.provider(ContextServiceFactory.create(appModule, contextProvider));
    this.recentSearchQueryDaoProvider = DoubleCheck.provider(PrimaryDbFactory.create(appModule, contextProvider));
    this.sectionDaoProvider = DoubleCheck.provider(ReaderContextFactory.create(appModule, contextProvider));
    this.subIssueDaoProvider = DoubleCheck.provider(WorkerFactory.create(appModule, contextProvider));
    this.newsItemDaoProvider = DoubleCheck.provider(PreferencesStoreFactory.create(appModule, contextProvider));
    this.bookmarkDaoProvider = DoubleCheck.provider(LocalStoreFactory.create(appModule, contextProvider));
    this.cacheObjectDaoProvider = DoubleCheck.provider(SettingsFactory.create(appModule, contextProvider));
    this.contentGroupDaoProvider = DoubleCheck.provider(AppStoreFactory.create(appModule, contextProvider));
    this.loadableItemDaoProvider = DoubleCheck.provider(ContextRepositoryFactory.create(appModule, contextProvider));
    this.contentGroupWithItemsDaoProvider = DoubleCheck.provider(PrimaryDbProviderFactory.create(appModule, contextProvider));
    this.podcastProgressDaoProvider = DoubleCheck.provider(SessionStoreFactory.create(appModule, contextProvider));
    this.aboUserInfoDaoProvider = DoubleCheck.provider(NavigatorFactory.create(appModule, contextProvider));
    this.addOnDaoProvider = DoubleCheck.provider(UserDaoFactory.create(appModule, contextProvider));
    this.issueDaoProvider = DoubleCheck.provider(AnalyticsFactory.create(appModule, contextProvider));
    this.pageDaoProvider = DoubleCheck.provider(DatabaseFactory2.create(appModule, contextProvider));
    this.blockDaoProvider = DoubleCheck.provider(CacheStoreFactory.create(appModule, contextProvider));
    // Placed after the DAO lines, but it takes only the context; its one consumer is the issue
    // model helper further down.
    this.mpsRoomDbProvider = DoubleCheck.provider(MpsRoomDbFactory.create(appModule, contextProvider));
    // Buses from concreteTypesModule take no providers, so they only need to precede their first
    // consumer.
    this.networkStatusBusProvider = DoubleCheck.provider(NetworkStatusBusFactory.create(concreteTypesModule));
    this.issueBusProvider = DoubleCheck.provider(IssueBusFactory.create(concreteTypesModule));
    this.issueCenterSpinnerBusProvider = DoubleCheck.provider(IssueCenterSpinnerBusFactory.create(concreteTypesModule));
    this.issueReadableBusProvider = DoubleCheck.provider(IssueReadableBusFactory.create(concreteTypesModule));
    this.issueResponseBusProvider = DoubleCheck.provider(IssueResponseBusFactory.create(concreteTypesModule));
    this.podcastWidgetsReloadBusProvider = DoubleCheck.provider(PodcastWidgetsReloadBusFactory.create(concreteTypesModule));
    this.rssWidgetsReloadBusProvider = DoubleCheck.provider(ApiServiceFactory.create(concreteTypesModule));
    this.readerCloseBusProvider = DoubleCheck.provider(PreferencesFactory.create(concreteTypesModule));
    this.sectionReadyBusProvider = DoubleCheck.provider(NetworkFactory.create(concreteTypesModule));
    this.issueDeletedBusProvider = DoubleCheck.provider(CacheFactory.create(concreteTypesModule));
    this.statusBusProvider = DoubleCheck.provider(LookupFactory.create(concreteTypesModule));
    this.messageBusProvider = DoubleCheck.provider(ComponentRepositoryFactory.create(concreteTypesModule));
    this.audioPlayerObjectBusProvider = DoubleCheck.provider(ComponentAccessorFactory.create(concreteTypesModule));
    // These six buses come from networkModule. The maintenance bus is the one
    // MaintenanceRepository posts to and BaseActivity and BaseFragment receive.
    this.maintenanceBusProvider = DoubleCheck.provider(NetworkConfigFactory.create(networkModule));
    this.pageReadyBusProvider = DoubleCheck.provider(ApiClientFactory2.create(networkModule));
    this.downloadBusProvider = DoubleCheck.provider(UploadServiceFactory.create(networkModule));
    this.actionWidgetsReloadBusProvider = DoubleCheck.provider(PreferencesFactory2.create(networkModule));
    this.issueWidgetsReloadBusProvider = DoubleCheck.provider(LocalStoreFactory2.create(networkModule));
    this.webViewWidgetsReloadBusProvider = DoubleCheck.provider(SettingsFactory2.create(networkModule));
    // Preferences and config come from dataModule with the context; most providers from here on
    // take one or both.
    this.appPreferencesProvider = DoubleCheck.provider(AppPreferencesFactory.create(dataModule, contextProvider));
    this.appConfigProvider = DoubleCheck.provider(ClientFactory.create(dataModule, contextProvider));
    // LocalDataStore takes twenty DAO providers, so it must follow every DAO line above. The date
    // and device helpers, the remote log and maintenance services, the maintenance repository and
    // DataManager take it in turn.
    this.localDataStoreProvider = DoubleCheck.provider(LocalRepositoryFactory.create(appModule, contextProvider, multishelfRowConfigDao2Provider, dashboardWidgetConfigDaoProvider, regionDaoProvider, regionGroupDaoProvider, regionGroupWithRegionsDaoProvider, applicationSettingsDaoProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider, clientUpdateInfoDaoProvider, deviceDaoProvider, recentSearchQueryDaoProvider, sectionDaoProvider, subIssueDaoProvider, newsItemDaoProvider, bookmarkDaoProvider, cacheObjectDaoProvider, contentGroupDaoProvider, loadableItemDaoProvider, contentGroupWithItemsDaoProvider, podcastProgressDaoProvider));
    // The date helper reads preferences and the local store, so it follows both.
    this.dateHelperProvider = DoubleCheck.provider(FileStorageFactory.create(dataModule, contextProvider, appPreferencesProvider, localDataStoreProvider));
    // The device helper also needs config, so appConfigProvider must be assigned before this line.
    this.deviceHelperProvider = DoubleCheck.provider(SyncServiceFactory.create(dataModule, contextProvider, appPreferencesProvider, appConfigProvider, localDataStoreProvider));
    this.downloadFileManagerProvider = DoubleCheck.provider(DownloadClientFactory.create(dataModule, contextProvider));
    this.viewHelperProvider = DoubleCheck.provider(ContextServiceFactory2.create(dataModule, contextProvider));
    // The REST Retrofit wrapper; ApiService is built on it together with preferences and config.
    this.restRetrofitProviderProvider = DoubleCheck.provider(RemoteApiFactory.create(appModule));
    this.apiServiceProvider = DoubleCheck.provider(ApiServiceFactory2.create(appModule, restRetrofitProviderProvider, appPreferencesProvider, appConfigProvider));
    // A separate Retrofit wrapper backs the remote log service, which also takes the local store.
    this.deviceLogRetrofitProviderProvider = DoubleCheck.provider(RemoteDataSourceFactory3.create(appModule));
    this.remoteLogApiServiceProvider = DoubleCheck.provider(RemoteLogServiceFactory.create(appModule, deviceLogRetrofitProviderProvider, localDataStoreProvider));
    // Mock chain: ApiConfig, then MockRetrofit over it, then MockApiService with the context.
    // DataManager receives the mock service next to the real one.
    this.apiConfigProvider = DoubleCheck.provider(ApiConfigFactory.create(appModule));
    this.mockRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(appModule, apiConfigProvider));
    this.mockApiServiceProvider = DoubleCheck.provider(ApiClientFactory.create(appModule, contextProvider, mockRetrofitProvider));
    // Joins the database with eight issue-related DAO providers, so all of them and the database
    // must already be assigned.
    this.issueModelDatabaseHelperProvider = DoubleCheck.provider(IssueModelDatabaseHelperFactory.create(appModule, mpsRoomDbProvider, issueDaoProvider, subIssueDaoProvider, pageDaoProvider, newsItemDaoProvider, sectionDaoProvider, blockDaoProvider, addOnDaoProvider, bookmarkDaoProvider));
    // The exception handler takes only the context; DataManager and the test REST activity receive
    // it.
    this.apaExceptionHandlerProvider = DoubleCheck.provider(ConfigFactory.create(appModule, contextProvider));
    // Maintenance chain: remote config and the local store give the status service, and the
    // repository adds the bus, preferences and config. The repository has to exist before
    // DataManager, which takes it.
    this.remoteConfigProvider = DoubleCheck.provider(RemoteConfigFactory.create(appModule));
    this.maintenanceApiServiceProvider = DoubleCheck.provider(MaintenanceApiServiceFactory.create(appModule, remoteConfigProvider, localDataStoreProvider));
    this.maintenanceRepositoryProvider = DoubleCheck.provider(MaintenanceRepositoryFactory.create(dataModule, maintenanceBusProvider, appPreferencesProvider, maintenanceApiServiceProvider, localDataStoreProvider, appConfigProvider));
    this.workManagerProvider = DoubleCheck.provider(WorkManagerFactory.create(appModule, contextProvider));
    // OAuth2 chain: the token client, then the token service over it, which is also a DataManager
    // input.
    this.oAuth2TokenClientProvider = DoubleCheck.provider(AuthSessionFactory.create(appModule));
    this.oAuth2TokenApiServiceProvider = DoubleCheck.provider(OAuth2TokenApiServiceFactory.create(appModule, oAuth2TokenClientProvider));
    // DataManager takes fourteen providers, all assigned above. No line above this one uses it,
    // and most lines below do.
    this.dataManagerProvider = DoubleCheck.provider(DataManagerFactory.create(appModule, apiServiceProvider, remoteLogApiServiceProvider, mockApiServiceProvider, appPreferencesProvider, localDataStoreProvider, issueModelDatabaseHelperProvider, dateHelperProvider, appConfigProvider, deviceHelperProvider, apaExceptionHandlerProvider, issueDeletedBusProvider, maintenanceRepositoryProvider, workManagerProvider, oAuth2TokenApiServiceProvider));
    // StatisticsManager needs DataManager and is needed by bookmark sync, the login manager and
    // the URL handler, so all three come after it.
    this.statisticsManagerProvider = DoubleCheck.provider(ArticleViewFactory.create(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, deviceHelperProvider, downloadFileManagerProvider, dateHelperProvider, workManagerProvider));
    this.bookmarkSyncProvider = DoubleCheck.provider(RemoteDataSourceFactory.create(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, statisticsManagerProvider, messageBusProvider, dateHelperProvider, deviceHelperProvider));
    // The login manager also takes bookmark sync, three widget reload buses and the abo user info
    // DAO, so bookmark sync must come first.
    this.aboLoginManagerProvider = DoubleCheck.provider(DocumentRepositoryFactory.create(dataModule, contextProvider, dataManagerProvider, statisticsManagerProvider, appPreferencesProvider, appConfigProvider, bookmarkSyncProvider, messageBusProvider, deviceHelperProvider, rssWidgetsReloadBusProvider, podcastWidgetsReloadBusProvider, webViewWidgetsReloadBusProvider, aboUserInfoDaoProvider));
    // The URL handler follows the login manager it takes, and the auth navigator on the next line
    // takes the URL handler plus two DAOs.
    this.urlHandlerProvider = DoubleCheck.provider(UtilityFactory.create(dataModule, contextProvider, dataManagerProvider, appPreferencesProvider, appConfigProvider, aboLoginManagerProvider, statisticsManagerProvider, dateHelperProvider));
    this.authNavigatorProvider = DoubleCheck.provider(RepositoryFactory.create(dataModule, appConfigProvider, urlHandlerProvider, applicationFeaturesDaoProvider, aboSettingsDaoProvider));
    // The billing manager needs only the context and DataManager.
    this.billingManagerProvider = DoubleCheck.provider(SyncFactory.create(dataModule, contextProvider, dataManagerProvider));
    // Download chain: the raw Downloader, then ContentDownloader over it, then ImageLoader over
    // ContentDownloader and DataManager.
    this.downloaderProvider = DoubleCheck.provider(DownloadWrapperFactory.create(dataModule));
    this.contentDownloaderProvider = DoubleCheck.provider(RemoteDataSourceFactory2.create(dataModule, contextProvider, appPreferencesProvider, appConfigProvider, downloadFileManagerProvider, downloaderProvider));
    this.imageLoaderProvider = DoubleCheck.provider(DownloadManagerFactory.create(dataModule, contextProvider, contentDownloaderProvider, dataManagerProvider, dateHelperProvider));
    // The issue parser takes the section, news item and add-on DAOs directly, as well as the
    // device and date helpers.
    this.issueParserProvider = DoubleCheck.provider(FileCacheFactory.create(dataModule, contextProvider, deviceHelperProvider, dateHelperProvider, sectionDaoProvider, newsItemDaoProvider, addOnDaoProvider));
    // The response parser takes the network status bus and statistics; only IssueDownloadManager
    // and the application itself receive it.
    this.responseParserProvider = DoubleCheck.provider(ComposedServiceFactory.create(appModule, contextProvider, appConfigProvider, networkStatusBusProvider, statisticsManagerProvider, appPreferencesProvider));
    // Job chain, each step taking the one before: TaskQueue over the download bus, SyncTask over
    // the queue, parser and downloader, DownloadQueue over SyncTask, and DownloadJob over
    // DownloadQueue.
    this.taskQueueProvider = DoubleCheck.provider(DependencyFactory.create(appModule, downloadBusProvider));
    this.syncTaskProvider = DoubleCheck.provider(DownloadManagerFactory2.create(appModule, contextProvider, dataManagerProvider, issueParserProvider, issueReadableBusProvider, pageReadyBusProvider, sectionReadyBusProvider, downloadFileManagerProvider, downloaderProvider, taskQueueProvider));
    this.downloadQueueProvider = DoubleCheck.provider(SyncManagerFactory.create(appModule, contextProvider, dataManagerProvider, syncTaskProvider, aboLoginManagerProvider, taskQueueProvider, readerCloseBusProvider, statisticsManagerProvider));
    this.downloadJobProvider = DoubleCheck.provider(ImageLoaderFactory.create(appModule, contextProvider, downloadQueueProvider));
    // IssueDownloadManager takes DownloadJob, the response parser and bookmark sync among its
    // inputs, so it comes after all three chains.
    this.issueDownloadManagerProvider = DoubleCheck.provider(MainRepositoryFactory.create(dataModule, contextProvider, dataManagerProvider, appConfigProvider, appPreferencesProvider, dateHelperProvider, downloadFileManagerProvider, aboLoginManagerProvider, bookmarkSyncProvider, responseParserProvider, statisticsManagerProvider, downloadJobProvider, issueBusProvider, issueReadableBusProvider, issueCenterSpinnerBusProvider, audioPlayerObjectBusProvider, downloadBusProvider, bookmarkDaoProvider));
    // The premium content checker combines preferences, DataManager and the login manager; only
    // the news ticker presenter and widget views receive it.
    this.premiumContentCheckerProvider = DoubleCheck.provider(ReportRepositoryFactory.create(dataModule, appPreferencesProvider, dataManagerProvider, aboLoginManagerProvider));
    this.notifierProvider = DoubleCheck.provider(AuthRepositoryFactory.create(dataModule, contextProvider));
    this.bookmarkStoreProvider = DoubleCheck.provider(HostServiceFactory.create(dataModule, contextProvider));
    this.articleSpeakerProvider = DoubleCheck.provider(ContextAwareFactory.create(dataModule, contextProvider, appPreferencesProvider));
    // The last provider built; it takes only the statistics manager.
    this.cacheManagerProvider = DoubleCheck.provider(SessionFactory.create(dataModule, statisticsManagerProvider));
  }

  /**
   * Helpers from here on call get() on each provider at the moment they run. Every call therefore
   * returns a new presenter or adapter wired to the shared app-wide objects.
   */
  private SplashPresenter splashPresenter() {
    return new SplashPresenter(contextProvider.get(), dataManagerProvider.get(), localDataStoreProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get());
  }

  /**
   * Fresh for each MainActivity injection; main-base fragments get MainPresenter2 instead.
   */
  private MainPresenter mainPresenter() {
    return MainPresenterFactory.newInstance(dataManagerProvider.get(), messageBusProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get(), aboLoginManagerProvider.get(), notifierProvider.get(), webViewWidgetsReloadBusProvider.get());
  }

  /**
   * Called once for every fragment that receives the main-base fields.
   */
  private MainPresenter2 mainPresenter2() {
    return MainPresenter_Factory.newInstance(dataManagerProvider.get(), messageBusProvider.get());
  }

  /**
   * Takes the block and sub-issue DAOs directly, next to the issue model helper built from the
   * same cached DAO providers.
   */
  private PDFReaderPresenter pdfReaderPresenter() {
    return new PDFReaderPresenter(dataManagerProvider.get(), appConfigProvider.get(), appPreferencesProvider.get(), issueModelDatabaseHelperProvider.get(), downloadBusProvider.get(), pageReadyBusProvider.get(), issueBusProvider.get(), readerCloseBusProvider.get(), statisticsManagerProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get(), urlHandlerProvider.get(), blockDaoProvider.get(), subIssueDaoProvider.get());
  }

  /**
   * Receives the issue parser as well as the issue model helper and four buses.
   */
  private ArticleReaderPresenter articleReaderPresenter() {
    return new ArticleReaderPresenter(appPreferencesProvider.get(), issueModelDatabaseHelperProvider.get(), dataManagerProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get(), issueBusProvider.get(), downloadBusProvider.get(), readerCloseBusProvider.get(), sectionReadyBusProvider.get(), issueParserProvider.get());
  }

  private AccessibilityIssuePresenter accessibilityIssuePresenter() {
    return new AccessibilityIssuePresenter(issueModelDatabaseHelperProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get());
  }

  private AccessibilityIssuesPresenter accessibilityIssuesPresenter() {
    return new AccessibilityIssuesPresenter(dataManagerProvider.get(), dateHelperProvider.get());
  }

  private IapStatusPresenter iapStatusPresenter() {
    return new IapStatusPresenter(dataManagerProvider.get());
  }

  private SearchPresenter searchPresenter() {
    return new SearchPresenter(dataManagerProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get());
  }

  private RegionsPresenter regionsPresenter() {
    return new RegionsPresenter(dataManagerProvider.get(), messageBusProvider.get(), statisticsManagerProvider.get());
  }

  private ChannelsPresenter channelsPresenter() {
    return new ChannelsPresenter(aboLoginManagerProvider.get(), dataManagerProvider.get(), appPreferencesProvider.get(), urlHandlerProvider.get(), appConfigProvider.get());
  }

  /**
   * Takes the premium content checker next to the URL handler and preferences.
   */
  private NewsTickerPresenter newsTickerPresenter() {
    return new NewsTickerPresenter(appPreferencesProvider.get(), urlHandlerProvider.get(), premiumContentCheckerProvider.get());
  }

  private LiveContentPresenter liveContentPresenter() {
    return new LiveContentPresenter(urlHandlerProvider.get(), appConfigProvider.get());
  }

  private LiveContentWebViewHolderPresenter liveContentWebViewHolderPresenter() {
    return new LiveContentWebViewHolderPresenter(urlHandlerProvider.get(), audioPlayerObjectBusProvider.get());
  }

  private PaymentProductsPresenter paymentProductsPresenter() {
    return new PaymentProductsPresenter(dataManagerProvider.get(), billingManagerProvider.get(), dateHelperProvider.get());
  }

  private WelcomePresenter welcomePresenter() {
    return new WelcomePresenter(statisticsManagerProvider.get());
  }

  private AboCodeFragmentPresenter aboCodeFragmentPresenter() {
    return new AboCodeFragmentPresenter(dataManagerProvider.get(), dateHelperProvider.get());
  }

  private OnboardingVersionPresenter onboardingVersionPresenter() {
    return new OnboardingVersionPresenter(issueParserProvider.get());
  }

  /**
   * Used by both OnboardingLoginFragment and JalsaNoFragment, each of which gets its own instance.
   */
  private OnboardingLoginPresenter onboardingLoginPresenter() {
    return OnboardingLoginPresenter_Factory.newInstance(dataManagerProvider.get(), dateHelperProvider.get(), aboLoginManagerProvider.get(), appConfigProvider.get());
  }

  /**
   * The dashboard's podcast presenter; the in-app web view uses a class of the same simple name
   * from another package.
   */
  private PodcastPresenter podcastPresenter() {
    return PodcastPresenter_Factory.newInstance(urlHandlerProvider.get(), audioPlayerObjectBusProvider.get());
  }

  /**
   * Fully qualified to avoid a clash with the imported PodcastPresenter; built from the same two
   * providers.
   */
  private at.apa.pdfwlclient.ui.inappwebview.PodcastPresenter inAppWebViewPodcastPresenter() {
    return new at.apa.pdfwlclient.ui.inappwebview.PodcastPresenter(urlHandlerProvider.get(), audioPlayerObjectBusProvider.get());
  }

  private VideoPresenter videoPresenter() {
    return VideoPresenter_Factory.newInstance(issueModelDatabaseHelperProvider.get());
  }

  private SlideshowPresenter slideshowPresenter() {
    return SlideshowPresenter_Factory.newInstance(contentDownloaderProvider.get(), issueModelDatabaseHelperProvider.get(), downloadFileManagerProvider.get());
  }

  /**
   * The debug presenter reads DataManager, the login manager and the issue response and status
   * buses.
   */
  private DebugInfoPresenter debugInfoPresenter() {
    return DebugInfoPresenterFactory.newDebugInfoPresenter(dataManagerProvider.get(), aboLoginManagerProvider.get(), issueResponseBusProvider.get(), statusBusProvider.get());
  }

  private GridShelfPresenter gridShelfPresenter() {
    return GridShelfPresenterFactory.newInstance(dataManagerProvider.get(), dateHelperProvider.get(), appPreferencesProvider.get());
  }

  private MultishelfPresenter multishelfPresenter() {
    return MultishelfPresenterFactory.newInstance(dataManagerProvider.get(), appPreferencesProvider.get(), statisticsManagerProvider.get());
  }

  /**
   * Takes no dependencies.
   */
  private PersonalPresenter personalPresenter() {
    return PersonalPresenterFactory.createPresenter();
  }

  /**
   * Fully qualified because app.di.factory has a class of the same name, which
   * FragmentInjectorImpl uses for the bookmarks adapter.
   */
  private BookmarksPresenter bookmarksPresenter() {
    return at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksPresenterFactory.provideInstance(dataManagerProvider.get(), dateHelperProvider.get(), localDataStoreProvider.get(), issueModelDatabaseHelperProvider.get(), appPreferencesProvider.get(), statisticsManagerProvider.get(), messageBusProvider.get());
  }

  /**
   * Fully qualified for the same reason; the app.di.factory namesake builds the my-issues action
   * mode callback.
   */
  private MyIssuesPresenter myIssuesPresenter() {
    return at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesPresenterFactory.newInstance(dataManagerProvider.get(), issueReadableBusProvider.get(), deviceHelperProvider.get());
  }

  private PreferenceFragmentPresenter preferenceFragmentPresenter() {
    return ProviderFactory.newInstance(dataManagerProvider.get(), appPreferencesProvider.get(), dateHelperProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), downloadFileManagerProvider.get());
  }

  /**
   * Not held in a provider field, so each injection calls the factory again. The push worker, the
   * messaging service and the notification test activity use it.
   */
  private PushNotificationHelper pushNotificationHelper() {
    return PushNotificationHelperFactory.create();
  }

  /**
   * The issue list adapters from here on take the same eleven arguments in the same order; only
   * MultishelfRowAdapter adds the view helper as a twelfth. Each call builds a new adapter, so no
   * two screens share one.
   */
  private GridShelfAdapter gridShelfAdapter() {
    return GridShelfAdapterFactory.newInstance(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  private MyIssuesAdapter myIssuesAdapter() {
    return MyIssuesAdapterFactory.newInstance(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  private MultishelfRowAdapter multishelfRowAdapter() {
    return MultishelfRowAdapterFactory.newInstance(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get(), viewHelperProvider.get());
  }

  private LatestIssuesFixedAdapter latestIssuesFixedAdapter() {
    return new LatestIssuesFixedAdapter(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  private LatestIssuesPagerAdapter latestIssuesPagerAdapter() {
    return new LatestIssuesPagerAdapter(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  private IssueListAdapter issueListAdapter() {
    return new IssueListAdapter(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  /**
   * Used only when wiring a ShelfSubmutationsDialog.
   */
  private SubmutationsAdapter submutationsAdapter() {
    return CoreModuleProvider.newInstance(downloadBusProvider.get(), messageBusProvider.get(), statusBusProvider.get(), issueDeletedBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), downloadJobProvider.get(), dateHelperProvider.get(), deviceHelperProvider.get(), appPreferencesProvider.get(), appConfigProvider.get());
  }

  /**
   * Also used only for that dialog.
   */
  private ShelfSubmutationsPresenter shelfSubmutationsPresenter() {
    return ServiceProviderFactory.create(dataManagerProvider.get());
  }

  /**
   * Creates the dialog and wires it before returning, so the main-base fragment receives a ready
   * dialog. Each call makes a new dialog with its own adapter and presenter.
   */
  private ShelfSubmutationsDialog shelfSubmutationsDialog() {
    ShelfSubmutationsDialog instance = FragmentInjectorProvider.create();
    injectShelfSubmutationsDialog(instance);
    return instance;
  }

  /**
   * Shared by the dialog built above and by injectFragmentLoader, which wires a dialog created
   * elsewhere; both paths run the same eleven setters.
   */
  private void injectShelfSubmutationsDialog(ShelfSubmutationsDialog instance) {
    MemberInjectors.setNavigator(instance, authNavigatorProvider.get());
    MemberInjectors.setKeyStore(instance, issueDownloadManagerProvider.get());
    MemberInjectors.setSessionManager(instance, appConfigProvider.get());
    MemberInjectors.setPreferences(instance, dateHelperProvider.get());
    MemberInjectors.setImageLoader(instance, deviceHelperProvider.get());
    MemberInjectors.setAnalytics(instance, issueResponseBusProvider.get());
    // Router and data source get new objects per dialog; all other setters receive shared
    // instances.
    MemberInjectors.setRouter(instance, submutationsAdapter());
    MemberInjectors.setDataSource(instance, shelfSubmutationsPresenter());
    MemberInjectors.setDownloader(instance, statisticsManagerProvider.get());
    MemberInjectors.setMessenger(instance, urlHandlerProvider.get());
    MemberInjectors.setResourceProvider(instance, viewHelperProvider.get());
  }


  /**
   * Returns a new factory per call. The factory holds no state of its own and reaches this
   * component's providers through the inner-class link.
   */
  @Override
  public ComponentFactory fragmentInjectorFactory() {
    return new ComponentFactoryImpl();
  }

  @Override
  public void injectEPaperPopoverWebView(EPaperPopoverWebView instance) {
    EPaperPopoverWebViewInjector.setUrlHandler(instance, urlHandlerProvider.get());
  }

  /**
   * Worker, service, application and receiver injection happens on the component itself and needs
   * no per-screen module.
   */
  @Override
  public void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker instance) {
    StartAutomaticDeletionWorker_MembersInjector.injectApiRepository(instance, dataManagerProvider.get());
    StartAutomaticDeletionWorker_MembersInjector.injectSettings(instance, appPreferencesProvider.get());
  }

  /**
   * Fields are written directly, so they must be accessible from this package. The notification
   * helper is new per worker; the rest are shared.
   */
  @Override
  public void injectBackgroundPushWorker(BackgroundPushWorker instance) {
    instance.issueDownloadManager = issueDownloadManagerProvider.get();
    instance.rxProgressBus = downloadBusProvider.get();
    instance.notificationUtil = pushNotificationHelper();
    instance.issueModelDatabaseHelper = issueModelDatabaseHelperProvider.get();
  }

  @Override
  public void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker instance) {
    PostDsgvoPermissionWorker_MembersInjector.injectApiRepository(instance, dataManagerProvider.get());
  }

  /**
   * Ten setters fill the application's fields from shared providers. Inject methods exist only on
   * a built component, so initialize has run before any of them.
   */
  @Override
  public void injectAPAWlApp(APAWlApp instance) {
    AppSetters.setAppUtil(instance, dateHelperProvider.get());
    AppSetters.setSessionManager(instance, appConfigProvider.get());
    AppSetters.setPreferences(instance, billingManagerProvider.get());
    AppSetters.setStorageModule(instance, deviceHelperProvider.get());
    AppSetters.setAnalyticsTracker(instance, downloadJobProvider.get());
    AppSetters.setNetworkModule(instance, responseParserProvider.get());
    AppSetters.setNetworkMonitor(instance, networkStatusBusProvider.get());
    AppSetters.setWebModule(instance, messageBusProvider.get());
    AppSetters.setSettingsModule(instance, appPreferencesProvider.get());
    AppSetters.setContentModule(instance, statisticsManagerProvider.get());
  }

  /**
   * Gets a fresh push notification helper and the shared WorkManager, DataManager, preferences,
   * config and statistics.
   */
  @Override
  public void injectMyFirebaseMessagingService(MyFirebaseMessagingService instance) {
    MyFirebaseMessagingServiceInjector.setSettings(instance, appConfigProvider.get());
    MyFirebaseMessagingServiceInjector.setApi(instance, dataManagerProvider.get());
    MyFirebaseMessagingServiceInjector.setNotificationHelper(instance, pushNotificationHelper());
    MyFirebaseMessagingServiceInjector.setPreferences(instance, appPreferencesProvider.get());
    MyFirebaseMessagingServiceInjector.setTracker(instance, statisticsManagerProvider.get());
    MyFirebaseMessagingServiceInjector.setWorkManager(instance, workManagerProvider.get());
  }

  @Override
  public void injectStatsEventWorker(StatsEventWorker instance) {
    StatsEventWorker_MembersInjector.injectApiRepository(instance, dataManagerProvider.get());
  }

  /**
   * Receives the issue DAO directly, besides DataManager and the file manager.
   */
  @Override
  public void injectDeleteIssuesWorker(DeleteIssuesWorker instance) {
    DeleteIssuesWorker_MembersInjector.injectIssueStore(instance, issueDaoProvider.get());
    DeleteIssuesWorker_MembersInjector.injectApiRepository(instance, dataManagerProvider.get());
    DeleteIssuesWorker_MembersInjector.injectFileStorage(instance, downloadFileManagerProvider.get());
  }

  /**
   * Only the statistics manager is set.
   */
  @Override
  public void injectSharingReceiver(SharingReceiver instance) {
    SharingReceiverInjector.injectStatisticsManager(instance, statisticsManagerProvider.get());
  }

  /**
   * Setters return the builder for chaining, and a later call replaces an earlier module.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private ConcreteTypesModule concreteTypesModule;

    private NetworkModule networkModule;

    private SyncModule syncModule;

    private Builder() {
    }

    /**
     * Null is rejected here, so a missing module surfaces at the setter rather than inside a
     * factory.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder concreteTypesModule(ConcreteTypesModule concreteTypesModule) {
      this.concreteTypesModule = Preconditions.checkNotNull(concreteTypesModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder syncModule(SyncModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when appModule was never set. The other
     * modules fall back to new instances made with their no-argument constructors. Those defaults
     * are stored back into the builder, so a second build() from the same builder reuses them.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (concreteTypesModule == null) {
        this.concreteTypesModule = new ConcreteTypesModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncModule();
      }
      return new AppComponent2(appModule, dataModule, concreteTypesModule, networkModule, syncModule);
    }
  }

  /**
   * Non-static, like the injectors it returns, so each injector keeps a link to this component and
   * reads its provider fields.
   */
  private final class ComponentFactoryImpl implements ComponentFactory {
    @Override
    public FragmentInjector createFragmentInjector(FragmentModule fragmentModule) {
      // checkNotNull throws NullPointerException at once, instead of letting a null module fail
      // later inside a factory.
      Preconditions.checkNotNull(fragmentModule);
      return new FragmentInjectorImpl(fragmentModule);
    }

    @Override
    public ActivityInjector createActivityInjector(ReaderModule readerModule) {
      Preconditions.checkNotNull(readerModule);
      return new ActivityInjectorImpl(readerModule);
    }

    /**
     * The host is the source of the FragmentManager provider that the bottom-sheet injector hands
     * out.
     */
    @Override
    public BottomSheetInjector createBottomSheetInjector(DialogFragmentHost bottomSheetFragment) {
      Preconditions.checkNotNull(bottomSheetFragment);
      return new BottomSheetInjectorImpl(bottomSheetFragment);
    }
  }

  /**
   * One injector per ReaderModule. Its six providers are not wrapped in DoubleCheck, so this class
   * caches nothing between get() calls; everything app-wide comes from the outer fields.
   */
  private final class ActivityInjectorImpl implements ActivityInjector {
    private Provider<Context> activityContextProvider;

    private Provider<ArticleWebViewClient> articleWebViewClientProvider;

    private Provider<ContentDrawerMenu> contentDrawerMenuProvider;

    private Provider<ArticleReaderMenu> articleReaderMenuProvider;

    private Provider<SynchronousJavascriptInterface> synchronousJavascriptInterfaceProvider;

    private Provider<AuthDialogWebViewClient> authDialogWebViewClientProvider;

    /**
     * The context provider is assigned first because four of the five providers after it take it.
     */
    private ActivityInjectorImpl(ReaderModule readerModule) {
      this.activityContextProvider = ApplicationContextFactory.create(readerModule);
      this.articleWebViewClientProvider = ArticleControllerFactory.create(readerModule, activityContextProvider, appPreferencesProvider, statisticsManagerProvider, urlHandlerProvider);
      this.contentDrawerMenuProvider = DrawerMenuFactory.create(readerModule, activityContextProvider, viewHelperProvider, statisticsManagerProvider, appPreferencesProvider);
      this.articleReaderMenuProvider = PageControllerFactory.create(readerModule, activityContextProvider, viewHelperProvider, appConfigProvider);
      this.synchronousJavascriptInterfaceProvider = SynchronousJavascriptInterfaceFactory.create(readerModule);
      // The only use of syncModule; this factory also takes the abo settings DAO from the outer
      // component.
      this.authDialogWebViewClientProvider = ArticleReaderFactory.create(syncModule, activityContextProvider, dataManagerProvider, aboLoginManagerProvider, statisticsManagerProvider, dateHelperProvider, urlHandlerProvider, aboSettingsDaoProvider);
    }

    /**
     * Activity injections call injectBaseActivityMembers first, which sets the eleven BaseActivity
     * fields from shared providers, and then set their own.
     */
    @Override
    public void injectOnboardingActivity(OnboardingActivity instance) {
      injectBaseActivityMembers(instance);
      OnboardingActivityInjector.setAppStore(instance, appConfigProvider.get());
      OnboardingActivityInjector.setDateHelper(instance, dateHelperProvider.get());
      OnboardingActivityInjector.setLocalAccountStore(instance, localDataStoreProvider.get());
      OnboardingActivityInjector.setLoginService(instance, aboLoginManagerProvider.get());
      OnboardingActivityInjector.setSettings(instance, appPreferencesProvider.get());
      OnboardingActivityInjector.setConfigStore(instance, statisticsManagerProvider.get());
      OnboardingActivityInjector.setConnectivityHandler(instance, viewHelperProvider.get());
    }

    /**
     * Widget view injections start with injectWidgetViewMembers for the three WidgetView fields;
     * the adapter here is new per widget.
     */
    @Override
    public void injectWidgetViewLatestIssues(WidgetViewLatestIssues instance) {
      injectWidgetViewMembers(instance);
      LatestIssuesFieldInjector.injectAdapter(instance, latestIssuesFixedAdapter());
      LatestIssuesFieldInjector.injectCallbacks(instance, appConfigProvider.get());
      LatestIssuesFieldInjector.injectSessionManager(instance, dataManagerProvider.get());
      LatestIssuesFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      LatestIssuesFieldInjector.injectDownloader(instance, issueResponseBusProvider.get());
      LatestIssuesFieldInjector.injectFormatter(instance, issueWidgetsReloadBusProvider.get());
      LatestIssuesFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      LatestIssuesFieldInjector.injectNavigator(instance, viewHelperProvider.get());
    }

    /**
     * No adapter; the RSS widget reload bus is the widget-specific value.
     */
    @Override
    public void injectWidgetViewRssFeed(WidgetViewRssFeed instance) {
      injectWidgetViewMembers(instance);
      RssFeedViewFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      RssFeedViewFieldInjector.injectFeedParser(instance, rssWidgetsReloadBusProvider.get());
      RssFeedViewFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      RssFeedViewFieldInjector.injectTracker(instance, urlHandlerProvider.get());
      RssFeedViewFieldInjector.injectNavigator(instance, viewHelperProvider.get());
    }

    /**
     * MainActivity gets a new MainPresenter per injection; every other value here is shared.
     */
    @Override
    public void injectMainActivity(MainActivity instance) {
      injectBaseActivityMembers(instance);
      MainActivityInjector.injectAccessibilityChecker(instance, deviceHelperProvider.get());
      MainActivityInjector.injectRepository(instance, dataManagerProvider.get());
      MainActivityInjector.injectDateHelper(instance, dateHelperProvider.get());
      MainActivityInjector.injectUserStore(instance, aboLoginManagerProvider.get());
      MainActivityInjector.injectStartupManager(instance, mainPresenter());
      MainActivityInjector.injectSettings(instance, appPreferencesProvider.get());
      MainActivityInjector.injectDeepLinkHandler(instance, issueResponseBusProvider.get());
      MainActivityInjector.injectSessionHelper2(instance, messageBusProvider.get());
      MainActivityInjector.injectAnalyticsTracker(instance, statisticsManagerProvider.get());
      MainActivityInjector.injectContentRepository(instance, urlHandlerProvider.get());
      MainActivityInjector.injectViewUtils(instance, viewHelperProvider.get());
      MainActivityInjector.injectAuthManager(instance, authNavigatorProvider.get());
      MainActivityInjector.injectBranding(instance, appConfigProvider.get());
    }

    /**
     * Fields are assigned directly, so they must be accessible from this package; only the
     * presenter is new.
     */
    @Override
    public void injectPDFReaderActivity(PDFReaderActivity instance) {
      injectBaseActivityMembers(instance);
      instance.pdfReaderPresenter = pdfReaderPresenter();
      instance.fileUtil = downloadFileManagerProvider.get();
      instance.rxIssueBus = issueBusProvider.get();
      instance.deviceHelper = deviceHelperProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.assetsHelper = appConfigProvider.get();
      instance.downloadJob = downloadJobProvider.get();
      instance.readerHelper = dataManagerProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.urlHelper = urlHandlerProvider.get();
      instance.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
    }

    /**
     * appConfig and assetHelper both receive the same AppConfig instance; the presenter is new.
     */
    @Override
    public void injectSplashActivity(SplashActivity instance) {
      injectBaseActivityMembers(instance);
      instance.splashPresenter = splashPresenter();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.appConfig = appConfigProvider.get();
      instance.contentDownloader = contentDownloaderProvider.get();
      instance.deviceHelper = deviceHelperProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.assetHelper = appConfigProvider.get();
      instance.dateHelper = dateHelperProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.downloadFileManager = downloadFileManagerProvider.get();
      instance.bookmarkSyncHelper = bookmarkSyncProvider.get();
      instance.loginHelper = aboLoginManagerProvider.get();
    }

    /**
     * Needs nothing beyond the base activity fields, as do the preference, grid shelf, animated
     * progress and regions activities.
     */
    @Override
    public void injectAboCodeActivity(AboCodeActivity instance) {
      injectBaseActivityMembers(instance);
    }

    @Override
    public void injectPreferenceActivity(PreferenceActivity instance) {
      injectBaseActivityMembers(instance);
    }

    /**
     * Adds only the shared image loader.
     */
    @Override
    public void injectTestImageCacheActivity(TestImageCacheActivity instance) {
      injectBaseActivityMembers(instance);
      TestImageCacheActivityInjector.setImageLoader(instance, imageLoaderProvider.get());
    }

    @Override
    public void injectGridShelfActivity(GridShelfActivity instance) {
      injectBaseActivityMembers(instance);
    }

    /**
     * Gets a fresh push notification helper and the shared WorkManager.
     */
    @Override
    public void injectNotificationTestActivity(NotificationTestActivity instance) {
      injectBaseActivityMembers(instance);
      NotificationTestActivityInjector.setPushManager(instance, pushNotificationHelper());
      NotificationTestActivityInjector.setWorkManager(instance, workManagerProvider.get());
    }

    /**
     * Gets a new presenter per injection, plus the shared audio player bus.
     */
    @Override
    public void injectAccessibilityIssueActivity(AccessibilityIssueActivity instance) {
      injectBaseActivityMembers(instance);
      instance.accessibilityIssuePresenter = accessibilityIssuePresenter();
      instance.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
    }

    /**
     * The presenter is new per injection; the other five values are shared.
     */
    @Override
    public void injectDebugInfoScreenActivity(DebugInfoScreenActivity instance) {
      injectBaseActivityMembers(instance);
      DebugInfoScreenInjector.setAppConfig(instance, appConfigProvider.get());
      DebugInfoScreenInjector.setDateFormatter(instance, dateHelperProvider.get());
      DebugInfoScreenInjector.setPresenter(instance, debugInfoPresenter());
      DebugInfoScreenInjector.setDeviceHelper(instance, deviceHelperProvider.get());
      DebugInfoScreenInjector.setFileManager(instance, downloadFileManagerProvider.get());
      DebugInfoScreenInjector.setPreferences(instance, appPreferencesProvider.get());
    }

    @Override
    public void injectWidgetViewOfflineAction(WidgetViewOfflineAction instance) {
      injectWidgetViewMembers(instance);
      OfflineActionFieldInjector.injectSessionManager(instance, dataManagerProvider.get());
      OfflineActionFieldInjector.injectDeviceInfo(instance, dateHelperProvider.get());
      OfflineActionFieldInjector.injectRemoteService(instance, contentDownloaderProvider.get());
      OfflineActionFieldInjector.injectPreferenceStore(instance, downloadFileManagerProvider.get());
      OfflineActionFieldInjector.injectDownloader(instance, imageLoaderProvider.get());
      OfflineActionFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      OfflineActionFieldInjector.injectAdapterHelper(instance, actionWidgetsReloadBusProvider.get());
      OfflineActionFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      OfflineActionFieldInjector.injectTracker(instance, urlHandlerProvider.get());
    }

    /**
     * A view rather than an activity, so it gets no base activity fields, just three direct
     * assignments.
     */
    @Override
    public void injectPDFReaderNavigationView(PDFReaderNavigationView instance) {
      instance.viewUtil = viewHelperProvider.get();
      instance.deviceHelper = deviceHelperProvider.get();
      instance.fileUtil = downloadFileManagerProvider.get();
    }

    @Override
    public void injectAnimatedProgressActivity(AnimatedProgressActivity instance) {
      injectBaseActivityMembers(instance);
    }

    /**
     * Only the URL handler is set.
     */
    @Override
    public void injectCustomImageViewPreference(CustomImageViewPreference instance) {
      instance.urlHelper = urlHandlerProvider.get();
    }

    /**
     * Same wiring as the fixed latest-issues widget, but with a new pager adapter.
     */
    @Override
    public void injectWidgetViewLatestIssuesPager(WidgetViewLatestIssuesPager instance) {
      injectWidgetViewMembers(instance);
      LatestIssuesPagerFieldInjector.injectAdapter(instance, latestIssuesPagerAdapter());
      LatestIssuesPagerFieldInjector.injectCallbacks(instance, appConfigProvider.get());
      LatestIssuesPagerFieldInjector.injectSessionManager(instance, dataManagerProvider.get());
      LatestIssuesPagerFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      LatestIssuesPagerFieldInjector.injectDownloader(instance, issueResponseBusProvider.get());
      LatestIssuesPagerFieldInjector.injectFormatter(instance, issueWidgetsReloadBusProvider.get());
      LatestIssuesPagerFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      LatestIssuesPagerFieldInjector.injectNavigator(instance, viewHelperProvider.get());
    }

    /**
     * Gets the shared ArticleSpeaker and audio player bus alongside the base fields.
     */
    @Override
    public void injectAudioTTSActivity(AudioTTSActivity instance) {
      injectBaseActivityMembers(instance);
      instance.ttsHelper = articleSpeakerProvider.get();
      instance.mViewUtil = viewHelperProvider.get();
      instance.downloadFileManager = downloadFileManagerProvider.get();
      instance.mPreferencesHelper = appPreferencesProvider.get();
      instance.mStatisticManager = statisticsManagerProvider.get();
      instance.mDataManager = dataManagerProvider.get();
      instance.mDeviceHelper = deviceHelperProvider.get();
      instance.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
    }

    @Override
    public void injectRegionsActivity(RegionsActivity instance) {
      injectBaseActivityMembers(instance);
    }

    /**
     * Receives a new in-app web view PodcastPresenter, not the dashboard one.
     */
    @Override
    public void injectInAppWebViewActivity(InAppWebViewActivity instance) {
      injectBaseActivityMembers(instance);
      InAppWebViewActivityInjector.setFileOpener(instance, authNavigatorProvider.get());
      InAppWebViewActivityInjector.setNetworkMonitor(instance, appConfigProvider.get());
      InAppWebViewActivityInjector.setPresenter(instance, inAppWebViewPodcastPresenter());
      InAppWebViewActivityInjector.setDataStore(instance, appPreferencesProvider.get());
      InAppWebViewActivityInjector.setResultSender(instance, messageBusProvider.get());
      InAppWebViewActivityInjector.setTracker(instance, statisticsManagerProvider.get());
      InAppWebViewActivityInjector.setUrlHandler(instance, urlHandlerProvider.get());
      InAppWebViewActivityInjector.setMenuHelper(instance, viewHelperProvider.get());
    }

    /**
     * The only injection that uses this injector's reader providers: web view client, JavaScript
     * interface and both menus. This class does not cache them.
     */
    @Override
    public void injectArticleReaderActivity(ArticleReaderActivity instance) {
      injectBaseActivityMembers(instance);
      instance.articleReaderPresenter = articleReaderPresenter();
      instance.viewUtil = viewHelperProvider.get();
      instance.assetsHelper = appConfigProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.deprecatedTTSHelper = bookmarkStoreProvider.get();
      instance.bookmarkSyncHelper = bookmarkSyncProvider.get();
      instance.popupWindowMenu = articleReaderMenuProvider.get();
      instance.contentDrawerMenu = contentDrawerMenuProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.deviceHelper = deviceHelperProvider.get();
      instance.fileUtil = downloadFileManagerProvider.get();
      instance.printHelper = cacheManagerProvider.get();
      instance.rxIssueBus = issueBusProvider.get();
      instance.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
      instance.articleReaderWebViewClient = articleWebViewClientProvider.get();
      instance.synchronousJavascriptInterface = synchronousJavascriptInterfaceProvider.get();
      instance.downloadJob = downloadJobProvider.get();
    }

    /**
     * The search presenter is new; the download manager and issue response bus are shared.
     */
    @Override
    public void injectSearchActivity(SearchActivity instance) {
      injectBaseActivityMembers(instance);
      instance.searchPresenter = searchPresenter();
      instance.dateUtil = dateHelperProvider.get();
      instance.preferenceStore = appConfigProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.rxIssueResponseBus = issueResponseBusProvider.get();
      instance.issueDownloadManager = issueDownloadManagerProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
    }

    /**
     * The only user of authDialogWebViewClientProvider, the one provider here built from
     * syncModule.
     */
    @Override
    public void injectAuthActivity(AuthActivity instance) {
      injectBaseActivityMembers(instance);
      instance.mAuthDialogWebViewClient = authDialogWebViewClientProvider.get();
      instance.mStatisticManager = statisticsManagerProvider.get();
      instance.mBillingManager = billingManagerProvider.get();
      instance.mRxStringMessageBus = messageBusProvider.get();
      instance.mUrlHelper = urlHandlerProvider.get();
      instance.authViewManager = authNavigatorProvider.get();
    }

    /**
     * Takes the image loader and the action widget reload bus, which the dashboard also receives.
     */
    @Override
    public void injectWidgetViewAction(WidgetViewAction instance) {
      injectWidgetViewMembers(instance);
      ActionViewFieldInjector.injectDownloader(instance, imageLoaderProvider.get());
      ActionViewFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      ActionViewFieldInjector.injectAdapterHelper(instance, actionWidgetsReloadBusProvider.get());
      ActionViewFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      ActionViewFieldInjector.injectTracker(instance, urlHandlerProvider.get());
    }

    /**
     * Only two fields besides the base ones; the presenter is new.
     */
    @Override
    public void injectJalsaNoActivity(JalsaNoActivity instance) {
      injectBaseActivityMembers(instance);
      instance.assetHelper = appConfigProvider.get();
      instance.jalsaNoActivityPresenter = iapStatusPresenter();
    }

    @Override
    public void injectAudioPodcastActivity(AudioPodcastActivity instance) {
      injectBaseActivityMembers(instance);
      instance.mViewUtil = viewHelperProvider.get();
      instance.mDateUtil = dateHelperProvider.get();
      instance.playerHelper = appPreferencesProvider.get();
      instance.mStatisticManager = statisticsManagerProvider.get();
      instance.mDataManager = dataManagerProvider.get();
      instance.rxAudioPlayerObjectBus = audioPlayerObjectBusProvider.get();
    }

    @Override
    public void injectWidgetViewWebView(WidgetViewWebView instance) {
      injectWidgetViewMembers(instance);
      WebViewFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      WebViewFieldInjector.injectJsBridge(instance, webViewWidgetsReloadBusProvider.get());
      WebViewFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      WebViewFieldInjector.injectTracker(instance, urlHandlerProvider.get());
      WebViewFieldInjector.injectNavigator(instance, viewHelperProvider.get());
    }

    @Override
    public void injectTestRestApiActivity(TestRestApiActivity instance) {
      injectBaseActivityMembers(instance);
      TestRestApiActivityInjector.setErrorParser(instance, apaExceptionHandlerProvider.get());
      TestRestApiActivityInjector.setSettingsRepository(instance, appConfigProvider.get());
      TestRestApiActivityInjector.setApiService(instance, dataManagerProvider.get());
      TestRestApiActivityInjector.setAppUtils(instance, dateHelperProvider.get());
      TestRestApiActivityInjector.setDeviceIdStore(instance, deviceHelperProvider.get());
      TestRestApiActivityInjector.setSessionManager(instance, appPreferencesProvider.get());
      TestRestApiActivityInjector.setCacheStore(instance, statisticsManagerProvider.get());
    }

    /**
     * The video presenter is new per injection and built over the issue model helper.
     */
    @Override
    public void injectVideoActivity(VideoActivity instance) {
      injectBaseActivityMembers(instance);
      VideoActivityInjector.injectSessionManager(instance, appConfigProvider.get());
      VideoActivityInjector.injectNavigator(instance, appPreferencesProvider.get());
      VideoActivityInjector.injectPresenter(instance, videoPresenter());
      VideoActivityInjector.injectDataManager(instance, viewHelperProvider.get());
    }

    /**
     * Only a new slideshow presenter besides the base fields.
     */
    @Override
    public void injectSlideshowActivity(SlideshowActivity instance) {
      injectBaseActivityMembers(instance);
      SlideshowActivityInjector.injectPresenter(instance, slideshowPresenter());
    }

    /**
     * The podcast widget reload bus is the widget-specific value; the dashboard holds the same
     * bus.
     */
    @Override
    public void injectWidgetViewPodcast(WidgetViewPodcast instance) {
      injectWidgetViewMembers(instance);
      PodcastViewFieldInjector.injectRepository(instance, appPreferencesProvider.get());
      PodcastViewFieldInjector.injectPlayer(instance, podcastWidgetsReloadBusProvider.get());
      PodcastViewFieldInjector.injectImageLoader(instance, statisticsManagerProvider.get());
      PodcastViewFieldInjector.injectTracker(instance, urlHandlerProvider.get());
      PodcastViewFieldInjector.injectNavigator(instance, viewHelperProvider.get());
    }

    /**
     * Four shared fields besides the base ones.
     */
    @Override
    public void injectEPaperPopoverActivity(EPaperPopoverActivity instance) {
      injectBaseActivityMembers(instance);
      EPaperPopoverActivityInjector.setAppSettings(instance, appConfigProvider.get());
      EPaperPopoverActivityInjector.setTracker(instance, statisticsManagerProvider.get());
      EPaperPopoverActivityInjector.setIssueStorage(instance, downloadFileManagerProvider.get());
      EPaperPopoverActivityInjector.setAnalyticsHelper(instance, appPreferencesProvider.get());
    }

    /**
     * Shared by every activity injection here. The maintenance and network status buses it sets
     * are the same instances BaseFragment receives, so one event reaches activities and fragments
     * alike.
     */
    private void injectBaseActivityMembers(BaseActivity instance) {
      BaseActivity_MembersInjector.injectNavigationHelper(instance, statisticsManagerProvider.get());
      BaseActivity_MembersInjector.injectLocalStorage(instance, aboLoginManagerProvider.get());
      BaseActivity_MembersInjector.injectPreferenceHelper(instance, appConfigProvider.get());
      BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
      BaseActivity_MembersInjector.injectSessionHelper(instance, dateHelperProvider.get());
      BaseActivity_MembersInjector.injectTrackingHelper(instance, viewHelperProvider.get());
      BaseActivity_MembersInjector.injectSyncManager(instance, messageBusProvider.get());
      // The same MaintenanceBus that MaintenanceRepository posts maintenance events to.
      BaseActivity_MembersInjector.injectMaintenanceEvents(instance, maintenanceBusProvider.get());
      BaseActivity_MembersInjector.injectNetworkEvents(instance, networkStatusBusProvider.get());
      BaseActivity_MembersInjector.injectDataHelper(instance, deviceHelperProvider.get());
      BaseActivity_MembersInjector.injectAppStateHelper(instance, appPreferencesProvider.get());
    }

    /**
     * Used by all seven widget view injections; sets three fields from shared providers.
     */
    private void injectWidgetViewMembers(WidgetView instance) {
      WidgetViewFieldInjector.injectFormatter(instance, authNavigatorProvider.get());
      WidgetViewFieldInjector.injectEventBus(instance, premiumContentCheckerProvider.get());
      WidgetViewFieldInjector.injectDataSource(instance, networkStatusBusProvider.get());
    }
  }

  /**
   * One injector per FragmentModule. Its five providers are not wrapped in DoubleCheck, so this
   * class caches none of them.
   */
  private final class FragmentInjectorImpl implements FragmentInjector {
    private Provider<Context> fragmentContextProvider;

    private Provider<AboCodeAdapter> aboCodeAdapterProvider;

    private Provider<BookmarksAdapter> bookmarksAdapterProvider;

    private Provider<BookmarksActionModeCallback> bookmarksActionModeCallbackProvider;

    private Provider<MyIssuesActionModeCallback> myIssuesActionModeCallbackProvider;

    /**
     * The context provider comes first because three of the four others take it.
     */
    private FragmentInjectorImpl(FragmentModule fragmentModule) {
      this.fragmentContextProvider = ContextFactory.create(fragmentModule);
      this.aboCodeAdapterProvider = StoreFactory.create(fragmentModule, fragmentContextProvider, dateHelperProvider);
      // Fully qualified to tell it apart from the bookmarks-package presenter factory of the same
      // name; here it supplies the adapter provider.
      this.bookmarksAdapterProvider = app.di.factory.BookmarksPresenterFactory.create(fragmentModule);
      this.bookmarksActionModeCallbackProvider = BookmarksRouterFactory.create(fragmentModule, fragmentContextProvider, viewHelperProvider);
      this.myIssuesActionModeCallbackProvider = app.di.factory.MyIssuesPresenterFactory.create(fragmentModule, fragmentContextProvider, viewHelperProvider);
    }

    /**
     * Fragment injections start with one of three helpers: main-base (which includes the base
     * fields), base only, or onboarding page. This one uses main-base, so the fragment also gets a
     * new MainPresenter2 and a new ShelfSubmutationsDialog.
     */
    @Override
    public void injectMyIssuesFragment(MyIssuesFragment instance) {
      injectMainBaseFragmentMembers(instance);
      MyIssuesFragmentInjector.setSettings(instance, appConfigProvider.get());
      MyIssuesFragmentInjector.setPreferences(instance, deviceHelperProvider.get());
      MyIssuesFragmentInjector.setTracker(instance, downloadJobProvider.get());
      MyIssuesFragmentInjector.setAdapter(instance, myIssuesAdapter());
      MyIssuesFragmentInjector.setActionModeCallback(instance, myIssuesActionModeCallbackProvider.get());
      MyIssuesFragmentInjector.setPresenter(instance, myIssuesPresenter());
      MyIssuesFragmentInjector.setAnalytics(instance, issueResponseBusProvider.get());
      MyIssuesFragmentInjector.setNavigator(instance, messageBusProvider.get());
      MyIssuesFragmentInjector.setSession(instance, statisticsManagerProvider.get());
      MyIssuesFragmentInjector.setRouter(instance, urlHandlerProvider.get());
      MyIssuesFragmentInjector.setResources(instance, viewHelperProvider.get());
    }

    /**
     * Gets a new presenter and a new row adapter; the other values are shared.
     */
    @Override
    public void injectMultishelfFragment(MultishelfFragment instance) {
      injectMainBaseFragmentMembers(instance);
      MultishelfFragmentInjector.setSessionStore(instance, appConfigProvider.get());
      MultishelfFragmentInjector.setAccountManager(instance, dateHelperProvider.get());
      MultishelfFragmentInjector.setDownloadsRepository(instance, deviceHelperProvider.get());
      MultishelfFragmentInjector.setReadingPreferences(instance, downloadFileManagerProvider.get());
      MultishelfFragmentInjector.setPresenter(instance, multishelfPresenter());
      MultishelfFragmentInjector.setRowAdapter(instance, multishelfRowAdapter());
      MultishelfFragmentInjector.setIssueRepository(instance, appPreferencesProvider.get());
      MultishelfFragmentInjector.setNetworkMonitor(instance, issueResponseBusProvider.get());
      MultishelfFragmentInjector.setBookmarkStore(instance, statisticsManagerProvider.get());
      MultishelfFragmentInjector.setClock(instance, urlHandlerProvider.get());
      MultishelfFragmentInjector.setNavigator(instance, viewHelperProvider.get());
    }

    /**
     * Gets only the base fragment fields before its own, not the main-base ones.
     */
    @Override
    public void injectFragment(AppAuthFragment instance) {
      injectBaseFragmentMembers(instance);
      instance.loginHelper = aboLoginManagerProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.aboSettingsDao = aboSettingsDaoProvider.get();
      instance.utils = dateHelperProvider.get();
    }

    /**
     * Gets a new adapter and a new presenter per injection.
     */
    @Override
    public void injectGridShelfFragment(GridShelfFragment instance) {
      injectMainBaseFragmentMembers(instance);
      GridShelfFragmentInjector.injectAdapterFactory(instance, appConfigProvider.get());
      GridShelfFragmentInjector.injectUtil(instance, dateHelperProvider.get());
      GridShelfFragmentInjector.injectNavigator(instance, deviceHelperProvider.get());
      GridShelfFragmentInjector.injectAdapter(instance, gridShelfAdapter());
      GridShelfFragmentInjector.injectPresenter(instance, gridShelfPresenter());
      GridShelfFragmentInjector.injectPreferences(instance, appPreferencesProvider.get());
      GridShelfFragmentInjector.injectSettings(instance, issueResponseBusProvider.get());
      GridShelfFragmentInjector.injectRepository(instance, statisticsManagerProvider.get());
      GridShelfFragmentInjector.injectTracker(instance, urlHandlerProvider.get());
      GridShelfFragmentInjector.injectSession(instance, viewHelperProvider.get());
    }

    /**
     * The presenter takes no dependencies.
     */
    @Override
    public void injectPersonalFragment(PersonalFragment instance) {
      injectMainBaseFragmentMembers(instance);
      PersonalFragmentInjector.setPresenter(instance, personalPresenter());
      PersonalFragmentInjector.setSettings(instance, appPreferencesProvider.get());
      PersonalFragmentInjector.setIssueStore(instance, statisticsManagerProvider.get());
      PersonalFragmentInjector.setNavigator(instance, viewHelperProvider.get());
    }

    @Override
    public void injectOnboardingVersionFragment(OnboardingVersionFragment instance) {
      injectOnboardingPageMembers(instance);
      OnboardingVersionFragmentInjector.setPresenter(instance, onboardingVersionPresenter());
      OnboardingVersionFragmentInjector.setIconLoader(instance, downloadFileManagerProvider.get());
    }

    /**
     * The adapter comes from this injector's module provider; the presenter is new.
     */
    @Override
    public void injectAboCodeFragment(AboCodeFragment instance) {
      injectBaseFragmentMembers(instance);
      instance.mAboCodeFragmentPresenter = aboCodeFragmentPresenter();
      instance.dataHelper = dateHelperProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.aboCodeAdapter = aboCodeAdapterProvider.get();
      instance.rxStringMessageBus = messageBusProvider.get();
      instance.viewUtil = viewHelperProvider.get();
    }

    /**
     * Uses the same presenter type and adapter provider as AboCodeFragment, plus the login manager
     * and DataManager.
     */
    @Override
    public void injectOnboardingAboCodeFragment(OnboardingAboCodeFragment instance) {
      injectOnboardingPageMembers(instance);
      instance.aboCodeFragmentPresenter = aboCodeFragmentPresenter();
      instance.localStorage = aboLoginManagerProvider.get();
      instance.recyclerAdapter = dataManagerProvider.get();
      instance.utilHelper = dateHelperProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.aboCodeAdapter = aboCodeAdapterProvider.get();
      instance.rxStringMessageBus = messageBusProvider.get();
    }

    /**
     * The presenter is new; the image loader and auth navigator are shared.
     */
    @Override
    public void injectFragmentView(NewsTickerItemFragment instance) {
      injectMainBaseFragmentMembers(instance);
      instance.dateUtil = dateHelperProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.urlHelper = urlHandlerProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.newsTickerItemPresenter = newsTickerPresenter();
      instance.loginHelper = aboLoginManagerProvider.get();
      instance.contentHelper = appPreferencesProvider.get();
      instance.imageUtil = imageLoaderProvider.get();
      instance.authViewManager = authNavigatorProvider.get();
    }

    @Override
    public void injectFragmentDialog(LiveContentFragment instance) {
      injectMainBaseFragmentMembers(instance);
      instance.viewUtil = viewHelperProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.liveContentPresenter = liveContentPresenter();
      instance.statisticManager = statisticsManagerProvider.get();
    }

    /**
     * Adapter and action-mode callback come from this injector's FragmentModule providers; the
     * presenter is new per injection.
     */
    @Override
    public void injectBookmarksFragment(BookmarksFragment instance) {
      injectBaseFragmentMembers(instance);
      BookmarksFragmentInjector.injectAdapter(instance, bookmarksAdapterProvider.get());
      BookmarksFragmentInjector.injectActionMode(instance, bookmarksActionModeCallbackProvider.get());
      BookmarksFragmentInjector.injectPresenter(instance, bookmarksPresenter());
      BookmarksFragmentInjector.injectAppPreferences(instance, appPreferencesProvider.get());
      BookmarksFragmentInjector.injectRemoteDataSource(instance, bookmarkSyncProvider.get());
      BookmarksFragmentInjector.injectLocalDataSource(instance, aboLoginManagerProvider.get());
      BookmarksFragmentInjector.injectAppConfig(instance, appConfigProvider.get());
      BookmarksFragmentInjector.injectIssueResponseBus(instance, issueResponseBusProvider.get());
      BookmarksFragmentInjector.injectEventTracker(instance, statisticsManagerProvider.get());
      BookmarksFragmentInjector.injectIssueDownloadManager(instance, issueDownloadManagerProvider.get());
      BookmarksFragmentInjector.injectViewHelper(instance, viewHelperProvider.get());
      BookmarksFragmentInjector.injectResourceHelper(instance, deviceHelperProvider.get());
    }

    /**
     * Gets a new login presenter, its own instance separate from the one JalsaNoFragment receives.
     */
    @Override
    public void injectOnboardingLoginFragment(OnboardingLoginFragment instance) {
      injectOnboardingPageMembers(instance);
      OnboardingLoginFragmentInjector.setAppStore(instance, appConfigProvider.get());
      OnboardingLoginFragmentInjector.setUserManager(instance, dataManagerProvider.get());
      OnboardingLoginFragmentInjector.setDateHelper(instance, dateHelperProvider.get());
      OnboardingLoginFragmentInjector.setLoginService(instance, aboLoginManagerProvider.get());
      OnboardingLoginFragmentInjector.setPresenter(instance, onboardingLoginPresenter());
      OnboardingLoginFragmentInjector.setNavigator(instance, urlHandlerProvider.get());
      OnboardingLoginFragmentInjector.setConnectivityHandler(instance, viewHelperProvider.get());
    }

    /**
     * The regions presenter type is also used by the onboarding regions page; each injection gets
     * its own instance.
     */
    @Override
    public void injectRegionsFragment(RegionsFragment instance) {
      injectBaseFragmentMembers(instance);
      instance.regionsFragmentPresenter = regionsPresenter();
      instance.viewUtil = viewHelperProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
    }

    @Override
    public void injectOnboardingRegionsFragment(OnboardingRegionsFragment instance) {
      injectOnboardingPageMembers(instance);
      OnboardingRegionsFragmentInjector.setNavigator(instance, dataManagerProvider.get());
      OnboardingRegionsFragmentInjector.setRegionsPresenter(instance, regionsPresenter());
      OnboardingRegionsFragmentInjector.setEventTracker(instance, statisticsManagerProvider.get());
      OnboardingRegionsFragmentInjector.setNoContentHandler(instance, viewHelperProvider.get());
    }

    /**
     * The dashboard gets all five widget reload buses, the same instances the widget views
     * receive, and a new podcast presenter.
     */
    @Override
    public void injectDashboardFragment(DashboardFragment instance) {
      injectMainBaseFragmentMembers(instance);
      DashboardFragment_MembersInjector.injectStartupState(instance, authNavigatorProvider.get());
      DashboardFragment_MembersInjector.injectRouter(instance, appConfigProvider.get());
      DashboardFragment_MembersInjector.injectPodcastPresenter(instance, podcastPresenter());
      DashboardFragment_MembersInjector.injectDateHelper(instance, dateHelperProvider.get());
      DashboardFragment_MembersInjector.injectAnalytics(instance, deviceHelperProvider.get());
      DashboardFragment_MembersInjector.injectDialogs(instance, downloadJobProvider.get());
      DashboardFragment_MembersInjector.injectConnectivity(instance, downloadFileManagerProvider.get());
      DashboardFragment_MembersInjector.injectUserSession(instance, appPreferencesProvider.get());
      DashboardFragment_MembersInjector.injectSettings(instance, issueResponseBusProvider.get());
      DashboardFragment_MembersInjector.injectReloadBus(instance, actionWidgetsReloadBusProvider.get());
      DashboardFragment_MembersInjector.injectDashboardBus(instance, issueWidgetsReloadBusProvider.get());
      DashboardFragment_MembersInjector.injectWidgetBus(instance, webViewWidgetsReloadBusProvider.get());
      DashboardFragment_MembersInjector.injectPodcastBus(instance, podcastWidgetsReloadBusProvider.get());
      DashboardFragment_MembersInjector.injectNewsBus(instance, rssWidgetsReloadBusProvider.get());
      DashboardFragment_MembersInjector.injectWidgetRepository(instance, statisticsManagerProvider.get());
      DashboardFragment_MembersInjector.injectPreferenceHelper(instance, urlHandlerProvider.get());
      DashboardFragment_MembersInjector.injectPaywall(instance, viewHelperProvider.get());
    }

    /**
     * Gets a new ChannelsPresenter.
     */
    @Override
    public void injectFragmentAdapter(NewsTickerFragment instance) {
      injectMainBaseFragmentMembers(instance);
      instance.newsTickerPresenter = channelsPresenter();
      instance.viewUtil = viewHelperProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
    }

    @Override
    public void injectFragmentPresenter(JalsaNoFragment instance) {
      injectBaseFragmentMembers(instance);
      instance.onboardingLoginPresenter = onboardingLoginPresenter();
      instance.localStore = aboLoginManagerProvider.get();
      instance.assetHelper = appConfigProvider.get();
      instance.urlHelper = urlHandlerProvider.get();
      instance.utilHelper = dateHelperProvider.get();
      instance.viewUtil = viewHelperProvider.get();
    }

    @Override
    public void injectFragmentController(WelcomeFragment instance) {
      injectOnboardingPageMembers(instance);
      WelcomeFragmentHelper.setPresenter(instance, welcomePresenter());
    }

    /**
     * Gets a new payment products presenter and the shared billing manager.
     */
    @Override
    public void injectFragmentHelper(JalsaNoFragment2 instance) {
      injectBaseFragmentMembers(instance);
      instance.jalsaNoPresenter = paymentProductsPresenter();
      instance.urlHelper = urlHandlerProvider.get();
      instance.billingManager = billingManagerProvider.get();
      instance.assetHelper = appConfigProvider.get();
    }

    /**
     * Wires a ShelfSubmutationsDialog created outside the component, exactly as the dialogs made
     * for main-base fragments are wired; it gets no base fragment fields.
     */
    @Override
    public void injectFragmentLoader(ShelfSubmutationsDialog instance) {
      injectShelfSubmutationsDialog(instance);
    }

    @Override
    public void injectFragmentBinder(LiveContentWebViewFragment instance) {
      injectMainBaseFragmentMembers(instance);
      instance.liveContentWebViewHolderPresenter = liveContentWebViewHolderPresenter();
      instance.urlHelper = urlHandlerProvider.get();
      instance.loginHelper = aboLoginManagerProvider.get();
      instance.preferencesHelper = appPreferencesProvider.get();
      instance.viewUtil = viewHelperProvider.get();
      instance.assetsHelper = appConfigProvider.get();
      instance.authViewManager = authNavigatorProvider.get();
    }

    /**
     * Gets a new presenter, the only field beyond the main-base ones.
     */
    @Override
    public void injectFragmentObserver(AccessibilityShelfFragment instance) {
      injectMainBaseFragmentMembers(instance);
      instance.accessibilityShelfPresenter = accessibilityIssuesPresenter();
    }

    /**
     * Gets no base fragment fields. Seven values go through PreferenceFragmentInjector and three
     * are assigned directly.
     */
    @Override
    public void injectPreferenceFragment(PreferenceFragment instance) {
      PreferenceFragmentInjector.injectAssetsHelper(instance, appConfigProvider.get());
      PreferenceFragmentInjector.injectBillingManager(instance, billingManagerProvider.get());
      PreferenceFragmentInjector.injectDataManager(instance, dataManagerProvider.get());
      PreferenceFragmentInjector.injectDeviceHelper(instance, deviceHelperProvider.get());
      PreferenceFragmentInjector.injectLoginHelper(instance, aboLoginManagerProvider.get());
      PreferenceFragmentInjector.injectPresenter(instance, preferenceFragmentPresenter());
      PreferenceFragmentInjector.injectStatisticManager(instance, statisticsManagerProvider.get());
      instance.mPreferencesHelper = appPreferencesProvider.get();
      instance.mUrlHelper = urlHandlerProvider.get();
      instance.mRxStringMessageBus = messageBusProvider.get();
    }

    @Override
    public void injectPrivacyFragment(PrivacyFragment instance) {
      injectOnboardingPageMembers(instance);
      PrivacyFragmentInjector.setAppSettings(instance, appPreferencesProvider.get());
      PrivacyFragmentInjector.setFeatureFlags(instance, appConfigProvider.get());
    }

    /**
     * Sets the base fragment fields first, then nine main-base fields. Each call builds a new
     * MainPresenter2 and a fully wired ShelfSubmutationsDialog.
     */
    private void injectMainBaseFragmentMembers(MainBaseFragment instance) {
      injectBaseFragmentMembers(instance);
      MainActivity_MembersInjector.injectSettingsStore(instance, authNavigatorProvider.get());
      MainActivity_MembersInjector.injectTracker(instance, issueDownloadManagerProvider.get());
      MainActivity_MembersInjector.injectRouter(instance, appConfigProvider.get());
      MainActivity_MembersInjector.injectMainPresenter(instance, mainPresenter2());
      MainActivity_MembersInjector.injectUserSession(instance, appPreferencesProvider.get());
      MainActivity_MembersInjector.injectNetworkState(instance, issueResponseBusProvider.get());
      MainActivity_MembersInjector.injectRegionConfig(instance, shelfSubmutationsDialog());
      MainActivity_MembersInjector.injectWidgetRepository(instance, statisticsManagerProvider.get());
      MainActivity_MembersInjector.injectPreferenceHelper(instance, urlHandlerProvider.get());
    }

    /**
     * Every fragment injection here receives these three fields, directly or through the main-base
     * and onboarding helpers, except PreferenceFragment and injectFragmentLoader's dialog.
     */
    private void injectBaseFragmentMembers(BaseFragment instance) {
      BaseFragment_MembersInjector.injectMaintenanceManager(instance, maintenanceBusProvider.get());
      BaseFragment_MembersInjector.injectToolbarTinter(instance, viewHelperProvider.get());
      BaseFragment_MembersInjector.injectRxBus(instance, networkStatusBusProvider.get());
    }

    /**
     * Onboarding pages get nothing beyond the base fragment fields.
     */
    private void injectOnboardingPageMembers(OnboardingPage instance) {
      injectBaseFragmentMembers(instance);
    }
  }

  /**
   * One per DialogFragmentHost. Its single provider supplies the FragmentManager given to the date
   * picker and offline info sheets.
   */
  private final class BottomSheetInjectorImpl implements BottomSheetInjector {
    private Provider<FragmentManager> fragmentManagerProvider;

    private BottomSheetInjectorImpl(DialogFragmentHost dialogFragmentHost) {
      this.fragmentManagerProvider = FragmentManagerFactory.create(dialogFragmentHost);
    }

    /**
     * Three shared fields besides the base step.
     */
    @Override
    public void injectSearchFilterBottomSheetFragment(SearchFilterBottomSheetFragment instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
      instance.viewUtil = viewHelperProvider.get();
      instance.dateUtil = dateHelperProvider.get();
      instance.assetsHelper = appConfigProvider.get();
    }

    @Override
    public void injectBottomSheet(AudioSettingsBottomSheet instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
    }

    @Override
    public void injectDatePickerBottomSheetFragment(DatePickerBottomSheetFragment instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
      DatePickerBottomSheetFragmentInjector.injectUtil(instance, dateHelperProvider.get());
      DatePickerBottomSheetFragmentInjector.injectFragmentManager(instance, fragmentManagerProvider.get());
      DatePickerBottomSheetFragmentInjector.injectRepository(instance, statisticsManagerProvider.get());
    }

    @Override
    public void injectOfflineInfoBottomSheetFragment(OfflineInfoBottomSheetFragment instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
      OfflineInfoBottomSheetFragmentInjector.injectFragmentManager(instance, fragmentManagerProvider.get());
      OfflineInfoBottomSheetFragmentInjector.injectHelper(instance, statisticsManagerProvider.get());
    }

    /**
     * Gets a new IssueListAdapter and the shared download manager.
     */
    @Override
    public void injectIssueBottomSheetFragment(IssueBottomSheetFragment instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
      instance.rxIssueResponseBus = issueResponseBusProvider.get();
      instance.issueDownloadManager = issueDownloadManagerProvider.get();
      instance.issueBottomSheetIssuesAdapter = issueListAdapter();
      instance.dateUtil = dateHelperProvider.get();
      instance.statisticManager = statisticsManagerProvider.get();
      instance.assetsHelper = appConfigProvider.get();
      instance.authViewManager = authNavigatorProvider.get();
    }

    @Override
    public void injectUserGuidanceBottomSheetFragment(UserGuidanceBottomSheetFragment instance) {
      injectBaseBottomSheetDialogFragmentMembers(instance);
      UserGuidanceBottomSheetFragmentInjector.injectReaderSettings(instance, appConfigProvider.get());
      UserGuidanceBottomSheetFragmentInjector.injectUtilHelper(instance, downloadFileManagerProvider.get());
      UserGuidanceBottomSheetFragmentInjector.injectAppConfig(instance, appPreferencesProvider.get());
      UserGuidanceBottomSheetFragmentInjector.injectLinkOpener(instance, urlHandlerProvider.get());
      UserGuidanceBottomSheetFragmentInjector.injectUserSettings(instance, viewHelperProvider.get());
    }

    /**
     * Sets no fields. Each of the six bottom-sheet injections calls it first, so base fields added
     * here would reach them all.
     */
    private void injectBaseBottomSheetDialogFragmentMembers(BaseBottomSheetDialogFragment instance) {
    }
  }
}
