package at.apa.pdfwlclient.ui.gridshelf;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import ui.DeviceHelper;

import at.apa.pdfwlclient.util.DateHelper;

import download.DownloadJob;

import z7.a_2;

/**
 * Each get() builds a new GridShelfAdapter. Each provider is identified by its type argument, not
 * by its field name.
 */
public final class GridShelfAdapterFactory implements a_2<GridShelfAdapter> {
  
  private final a_2<DownloadBus> dataSourceProvider;
  
  private final a_2<MessageBus> settingsProvider;
  
  private final a_2<StatusBus> navigatorProvider;
  
  private final a_2<IssueDeletedBus> preferencesProvider;
  
  private final a_2<IssueReadableBus> dateUtilProvider;
  
  private final a_2<IssueCenterSpinnerBus> sessionProvider;
  
  private final a_2<DownloadJob> trackerProvider;
  
  private final a_2<DateHelper> utilProvider;
  
  private final a_2<DeviceHelper> resourceProvider;
  
  private final a_2<AppPreferences> localeProvider;
  
  private final a_2<AppConfig> issueStoreProvider;
  
  public GridShelfAdapterFactory(a_2<DownloadBus> dataSourceProvider,
      a_2<MessageBus> settingsProvider, a_2<StatusBus> navigatorProvider,
      a_2<IssueDeletedBus> preferencesProvider, a_2<IssueReadableBus> dateUtilProvider,
      a_2<IssueCenterSpinnerBus> sessionProvider, a_2<DownloadJob> trackerProvider,
      a_2<DateHelper> utilProvider, a_2<DeviceHelper> resourceProvider,
      a_2<AppPreferences> localeProvider, a_2<AppConfig> issueStoreProvider) {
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
  
  public static GridShelfAdapterFactory create(a_2<DownloadBus> dataSourceProvider,
      a_2<MessageBus> settingsProvider, a_2<StatusBus> navigatorProvider,
      a_2<IssueDeletedBus> preferencesProvider, a_2<IssueReadableBus> dateUtilProvider,
      a_2<IssueCenterSpinnerBus> sessionProvider, a_2<DownloadJob> trackerProvider,
      a_2<DateHelper> utilProvider, a_2<DeviceHelper> resourceProvider,
      a_2<AppPreferences> localeProvider, a_2<AppConfig> issueStoreProvider) {
    // Arguments are passed in constructor order, so keep this order in step with the parameter
    // list.
    return new GridShelfAdapterFactory(dataSourceProvider, settingsProvider, navigatorProvider, preferencesProvider, dateUtilProvider, sessionProvider, trackerProvider, utilProvider, resourceProvider, localeProvider, issueStoreProvider);
  }
  
  public static GridShelfAdapter newInstance(DownloadBus dataSource, MessageBus settings,
      StatusBus navigator, IssueDeletedBus preferences, IssueReadableBus dateUtil,
      IssueCenterSpinnerBus session, DownloadJob tracker, DateHelper util, DeviceHelper resource,
      AppPreferences locale, AppConfig issueStore) {
    // The order must match the GridShelfAdapter constructor exactly: DownloadBus, MessageBus,
    // StatusBus, IssueDeletedBus, IssueReadableBus, IssueCenterSpinnerBus, DownloadJob,
    // DateHelper, DeviceHelper, AppPreferences, AppConfig.
    return new GridShelfAdapter(dataSource, settings, navigator, preferences, dateUtil, session, tracker, util, resource, locale, issueStore);
  }

  @Override
  public GridShelfAdapter get() {
    // Each provider is called once per get(). Whether this yields shared or new dependencies
    // depends on those providers.
    return newInstance(dataSourceProvider.get(), settingsProvider.get(), navigatorProvider.get(), preferencesProvider.get(), dateUtilProvider.get(), sessionProvider.get(), trackerProvider.get(), utilProvider.get(), resourceProvider.get(), localeProvider.get(), issueStoreProvider.get());
  }
}
