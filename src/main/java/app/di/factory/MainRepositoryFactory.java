/*
 * Builds an IssueDownloadManager by handing seventeen dependencies to
 * DataModule.provideIssueStore. They are a Context, DataManager, AppConfig, AppPreferences,
 * DateHelper, DownloadFileManager, AboLoginManager, BookmarkSync, ResponseParser,
 * StatisticsManager, DownloadJob, five bus types and a BookmarkDao. The constructor and create()
 * only store the providers; get() pulls one value from each and forwards them to the static
 * provideMainRepository, which null-checks the module's result. Several inputs have types that
 * other factories here supply, such as ResponseParser from ComposedServiceFactory and BookmarkDao
 * from LocalStoreFactory.
 */
package app.di.factory;

import android.content.Context;
import app.audio.bus.AudioPlayerObjectBus;
import app.audio.bus.IssueBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.dao.BookmarkDao;
import app.data.DataManager;
import app.data.IssueDownloadManager;
import network.ResponseParser;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import dagger.internal.Preconditions;
import download.DownloadJob;
import javax.inject.Provider;

public final class MainRepositoryFactory implements Provider<IssueDownloadManager> {
  /**
   * The DataModule whose provideIssueStore does the actual construction; this class adds no logic
   * beyond fetching arguments and the null check.
   */
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the DataManager passed to provideIssueStore as session; DownloadManagerFactory consumes
   * the same type.
   */
  private final Provider<DataManager> sessionProvider;

  /**
   * Supplies the AppConfig passed as the preferences argument; AppPreferences arrives separately
   * through appPreferencesProvider.
   */
  private final Provider<AppConfig> preferencesProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<DateHelper> dateHelperProvider;

  /**
   * Provider of the type DownloadClientFactory supplies; the same type also feeds
   * RemoteDataSourceFactory2.
   */
  private final Provider<DownloadFileManager> downloadFileManagerProvider;

  private final Provider<AboLoginManager> aboLoginManagerProvider;

  private final Provider<BookmarkSync> bookmarkSyncProvider;

  /**
   * Provider of the ResponseParser type that ComposedServiceFactory builds from
   * AppModule.createUserSessionManager.
   */
  private final Provider<ResponseParser> responseParserProvider;

  private final Provider<StatisticsManager> statisticsManagerProvider;

  private final Provider<DownloadJob> downloadJobProvider;

  /**
   * IssueBus, IssueReadableBus and IssueCenterSpinnerBus match what IssueBusFactory,
   * IssueReadableBusFactory and IssueCenterSpinnerBusFactory supply. Those factories build a new
   * bus per get(), so wiring them here would give each manager its own buses.
   */
  private final Provider<IssueBus> issueBusProvider;

  private final Provider<IssueReadableBus> issueReadableBusProvider;

  private final Provider<IssueCenterSpinnerBus> issueCenterSpinnerBusProvider;

  private final Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider;

  private final Provider<DownloadBus> downloadBusProvider;

  /**
   * Provider of the BookmarkDao type that LocalStoreFactory gets from AppModule.provideArticleDao.
   */
  private final Provider<BookmarkDao> bookmarkDaoProvider;

  /**
   * The same parameter order is repeated in create and provideMainRepository. Every provider has a
   * distinct type, so passing two in swapped positions fails to compile instead of wiring the
   * wrong object.
   */
  public MainRepositoryFactory(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> sessionProvider, Provider<AppConfig> preferencesProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<DateHelper> dateHelperProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<BookmarkSync> bookmarkSyncProvider,
      Provider<ResponseParser> responseParserProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DownloadJob> downloadJobProvider, Provider<IssueBus> issueBusProvider,
      Provider<IssueReadableBus> issueReadableBusProvider,
      Provider<IssueCenterSpinnerBus> issueCenterSpinnerBusProvider,
      Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider,
      Provider<DownloadBus> downloadBusProvider, Provider<BookmarkDao> bookmarkDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.downloadFileManagerProvider = downloadFileManagerProvider;
    this.aboLoginManagerProvider = aboLoginManagerProvider;
    this.bookmarkSyncProvider = bookmarkSyncProvider;
    this.responseParserProvider = responseParserProvider;
    this.statisticsManagerProvider = statisticsManagerProvider;
    this.downloadJobProvider = downloadJobProvider;
    this.issueBusProvider = issueBusProvider;
    this.issueReadableBusProvider = issueReadableBusProvider;
    this.issueCenterSpinnerBusProvider = issueCenterSpinnerBusProvider;
    this.audioPlayerObjectBusProvider = audioPlayerObjectBusProvider;
    this.downloadBusProvider = downloadBusProvider;
    this.bookmarkDaoProvider = bookmarkDaoProvider;
  }

  @Override
  public IssueDownloadManager get() {
    // Java evaluates the arguments left to right, so the seventeen providers are called in
    // declared order, each once per get(). Nothing is reused across calls, and an exception from
    // any provider stops the build before provideIssueStore runs.
    return provideMainRepository(module, contextProvider.get(), sessionProvider.get(), preferencesProvider.get(), appPreferencesProvider.get(), dateHelperProvider.get(), downloadFileManagerProvider.get(), aboLoginManagerProvider.get(), bookmarkSyncProvider.get(), responseParserProvider.get(), statisticsManagerProvider.get(), downloadJobProvider.get(), issueBusProvider.get(), issueReadableBusProvider.get(), issueCenterSpinnerBusProvider.get(), audioPlayerObjectBusProvider.get(), downloadBusProvider.get(), bookmarkDaoProvider.get());
  }

  public static MainRepositoryFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<DataManager> sessionProvider, Provider<AppConfig> preferencesProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<DateHelper> dateHelperProvider,
      Provider<DownloadFileManager> downloadFileManagerProvider,
      Provider<AboLoginManager> aboLoginManagerProvider,
      Provider<BookmarkSync> bookmarkSyncProvider,
      Provider<ResponseParser> responseParserProvider,
      Provider<StatisticsManager> statisticsManagerProvider,
      Provider<DownloadJob> downloadJobProvider, Provider<IssueBus> issueBusProvider,
      Provider<IssueReadableBus> issueReadableBusProvider,
      Provider<IssueCenterSpinnerBus> issueCenterSpinnerBusProvider,
      Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider,
      Provider<DownloadBus> downloadBusProvider, Provider<BookmarkDao> bookmarkDaoProvider) {
    return new MainRepositoryFactory(module, contextProvider, sessionProvider, preferencesProvider, appPreferencesProvider, dateHelperProvider, downloadFileManagerProvider, aboLoginManagerProvider, bookmarkSyncProvider, responseParserProvider, statisticsManagerProvider, downloadJobProvider, issueBusProvider, issueReadableBusProvider, issueCenterSpinnerBusProvider, audioPlayerObjectBusProvider, downloadBusProvider, bookmarkDaoProvider);
  }

  /**
   * Usable without a factory when all seventeen dependency objects are already at hand; get() is
   * just this call fed from the providers.
   */
  public static IssueDownloadManager provideMainRepository(DataModule instance, Context context,
      DataManager session, AppConfig preferences, AppPreferences appPreferences,
      DateHelper dateHelper, DownloadFileManager downloadFileManager,
      AboLoginManager aboLoginManager, BookmarkSync bookmarkSync,
      ResponseParser responseParser, StatisticsManager statisticsManager,
      DownloadJob downloadJob, IssueBus issueBus, IssueReadableBus issueReadableBus,
      IssueCenterSpinnerBus issueCenterSpinnerBus, AudioPlayerObjectBus audioPlayerObjectBus,
      DownloadBus downloadBus, BookmarkDao bookmarkDao) {
    // A null IssueDownloadManager from provideIssueStore is rejected with a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideIssueStore(context, session, preferences, appPreferences, dateHelper, downloadFileManager, aboLoginManager, bookmarkSync, responseParser, statisticsManager, downloadJob, issueBus, issueReadableBus, issueCenterSpinnerBus, audioPlayerObjectBus, downloadBus, bookmarkDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
