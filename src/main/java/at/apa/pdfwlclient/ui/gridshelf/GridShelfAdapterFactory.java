/*
 * Supplies GridShelfAdapter instances to dependency injection. The constructor stores eleven
 * dependency providers. Each get() asks every provider for one value and hands all of them, in
 * order, to newInstance, which calls the adapter constructor. create wraps the constructor, and
 * newInstance lets callers build an adapter from values they already hold. Every get() constructs
 * a new adapter. Whether the dependencies themselves are shared depends on what each Provider
 * returns.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.util.DateHelper;

import download.DownloadJob;

import javax.inject.Provider;

public final class GridShelfAdapterFactory implements Provider<GridShelfAdapter> {
  
  /**
   * Field names do not describe the types they provide, so go by the generic type. Each field is
   * matched to a GridShelfAdapter constructor argument by position; this one feeds the first
   * argument, progressBus.
   */
  private final Provider<DownloadBus> dataSourceProvider;
  
  private final Provider<MessageBus> settingsProvider;
  
  private final Provider<StatusBus> navigatorProvider;
  
  private final Provider<IssueDeletedBus> preferencesProvider;
  
  private final Provider<IssueReadableBus> dateUtilProvider;
  
  private final Provider<IssueCenterSpinnerBus> sessionProvider;
  
  private final Provider<DownloadJob> trackerProvider;
  
  private final Provider<DateHelper> utilProvider;
  
  private final Provider<DeviceHelper> resourceProvider;
  
  private final Provider<AppPreferences> localeProvider;
  
  private final Provider<AppConfig> issueStoreProvider;
  
  /**
   * The parameters are stored as given, with no checks. A null provider would fail only later,
   * when get() calls it.
   */
  public GridShelfAdapterFactory(Provider<DownloadBus> dataSourceProvider,
      Provider<MessageBus> settingsProvider, Provider<StatusBus> navigatorProvider,
      Provider<IssueDeletedBus> preferencesProvider, Provider<IssueReadableBus> dateUtilProvider,
      Provider<IssueCenterSpinnerBus> sessionProvider, Provider<DownloadJob> trackerProvider,
      Provider<DateHelper> utilProvider, Provider<DeviceHelper> resourceProvider,
      Provider<AppPreferences> localeProvider, Provider<AppConfig> issueStoreProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.settingsProvider = settingsProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.sessionProvider = sessionProvider;
    this.trackerProvider = trackerProvider;
    this.utilProvider = utilProvider;
    this.resourceProvider = resourceProvider;
    this.localeProvider = localeProvider;
    this.issueStoreProvider = issueStoreProvider;
  }
  
  /**
   * Static shortcut for the constructor that adds no logic of its own.
   */
  public static GridShelfAdapterFactory create(Provider<DownloadBus> dataSourceProvider,
      Provider<MessageBus> settingsProvider, Provider<StatusBus> navigatorProvider,
      Provider<IssueDeletedBus> preferencesProvider, Provider<IssueReadableBus> dateUtilProvider,
      Provider<IssueCenterSpinnerBus> sessionProvider, Provider<DownloadJob> trackerProvider,
      Provider<DateHelper> utilProvider, Provider<DeviceHelper> resourceProvider,
      Provider<AppPreferences> localeProvider, Provider<AppConfig> issueStoreProvider) {
    return new GridShelfAdapterFactory(dataSourceProvider, settingsProvider, navigatorProvider, preferencesProvider, dateUtilProvider, sessionProvider, trackerProvider, utilProvider, resourceProvider, localeProvider, issueStoreProvider);
  }
  
  /**
   * The argument order mirrors the GridShelfAdapter constructor: DownloadBus, MessageBus,
   * StatusBus, IssueDeletedBus, IssueReadableBus, IssueCenterSpinnerBus, DownloadJob, DateHelper,
   * DeviceHelper, AppPreferences, AppConfig.
   */
  public static GridShelfAdapter newInstance(DownloadBus dataSource, MessageBus settings,
      StatusBus navigator, IssueDeletedBus preferences, IssueReadableBus dateUtil,
      IssueCenterSpinnerBus session, DownloadJob tracker, DateHelper util, DeviceHelper resource,
      AppPreferences locale, AppConfig issueStore) {
    // All eleven argument types differ, so a misordered argument here fails to compile instead of
    // silently wiring the wrong dependency.
    return new GridShelfAdapter(dataSource, settings, navigator, preferences, dateUtil, session, tracker, util, resource, locale, issueStore);
  }

  @Override
  public GridShelfAdapter get() {
    // Calls each provider's get in field order on every invocation. The returned adapter holds an
    // empty issue list and has no registered buses until setData is called on it.
    return newInstance(dataSourceProvider.get(), settingsProvider.get(), navigatorProvider.get(), preferencesProvider.get(), dateUtilProvider.get(), sessionProvider.get(), trackerProvider.get(), utilProvider.get(), resourceProvider.get(), localeProvider.get(), issueStoreProvider.get());
  }
}
