package at.apa.pdfwlclient.ui.main.multishelf;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import ui.DeviceHelper;
import ui.ViewUtil;

import at.apa.pdfwlclient.util.DateUtil;

import download.DownloadJob;

import z7.a_2;

/**
 * Factory to create {@link MultishelfRowAdapter} instances.
 */
public final class MultishelfRowAdapterFactory implements a_2<MultishelfRowAdapter> {
  /**
   * Providers match dependencies by position, not by name. For example, sessionProvider supplies
   * the DownloadBus and navProvider the ViewUtil.
   */
  private final a_2<DownloadBus> sessionProvider;

  private final a_2<MessageBus> accountProvider;

  private final a_2<StatusBus> prefsProvider;

  private final a_2<IssueDeletedBus> networkProvider;

  private final a_2<IssueReadableBus> storeProvider;

  private final a_2<IssueCenterSpinnerBus> analyticsProvider;

  private final a_2<DownloadJob> readingProvider;

  private final a_2<DateUtil> utilProvider;

  private final a_2<DeviceHelper> downloadProvider;

  private final a_2<AppPreferences> issueRepoProvider;

  private final a_2<AppConfig> rowPrefsProvider;

  private final a_2<ViewUtil> navProvider;

  /**
   * Only stores the twelve providers; nothing is resolved until get().
   */
  public MultishelfRowAdapterFactory(a_2<DownloadBus> sessionProvider,
      a_2<MessageBus> accountProvider, a_2<StatusBus> prefsProvider,
      a_2<IssueDeletedBus> networkProvider, a_2<IssueReadableBus> storeProvider,
      a_2<IssueCenterSpinnerBus> analyticsProvider, a_2<DownloadJob> readingProvider,
      a_2<DateUtil> utilProvider, a_2<DeviceHelper> downloadProvider,
      a_2<AppPreferences> issueRepoProvider, a_2<AppConfig> rowPrefsProvider,
      a_2<ViewUtil> navProvider) {
    this.sessionProvider = sessionProvider;
    this.accountProvider = accountProvider;
    this.prefsProvider = prefsProvider;
    this.networkProvider = networkProvider;
    this.storeProvider = storeProvider;
    this.analyticsProvider = analyticsProvider;
    this.readingProvider = readingProvider;
    this.utilProvider = utilProvider;
    this.downloadProvider = downloadProvider;
    this.issueRepoProvider = issueRepoProvider;
    this.rowPrefsProvider = rowPrefsProvider;
    this.navProvider = navProvider;
  }

  @Override
  public MultishelfRowAdapter get() {
    // The order of the get() calls must follow newInstance's parameters. All twelve types differ,
    // so a swap fails to compile instead of passing the wrong object.
    return newInstance(sessionProvider.get(), accountProvider.get(), prefsProvider.get(), networkProvider.get(), storeProvider.get(), analyticsProvider.get(), readingProvider.get(), utilProvider.get(), downloadProvider.get(), issueRepoProvider.get(), rowPrefsProvider.get(), navProvider.get());
  }

  public static MultishelfRowAdapterFactory create(a_2<DownloadBus> sessionProvider,
      a_2<MessageBus> accountProvider, a_2<StatusBus> prefsProvider,
      a_2<IssueDeletedBus> networkProvider, a_2<IssueReadableBus> storeProvider,
      a_2<IssueCenterSpinnerBus> analyticsProvider, a_2<DownloadJob> readingProvider,
      a_2<DateUtil> utilProvider, a_2<DeviceHelper> downloadProvider,
      a_2<AppPreferences> issueRepoProvider, a_2<AppConfig> rowPrefsProvider,
      a_2<ViewUtil> navProvider) {
    return new MultishelfRowAdapterFactory(sessionProvider, accountProvider, prefsProvider, networkProvider, storeProvider, analyticsProvider, readingProvider, utilProvider, downloadProvider, issueRepoProvider, rowPrefsProvider, navProvider);
  }

  /**
   * Builds MultishelfRowAdapter, not MultishelfRowAdapter2, whose constructor takes eleven
   * arguments and no ViewUtil.
   */
  public static MultishelfRowAdapter newInstance(DownloadBus progressBus,
      MessageBus stringMessageBus, StatusBus activeStatusBus, IssueDeletedBus deletedStatusBus,
      IssueReadableBus issueReadableBus, IssueCenterSpinnerBus issueCenterSpinnerBus,
      DownloadJob downloadController, DateUtil appUtils, DeviceHelper cacheManager,
      AppPreferences issueNavigator, AppConfig pdfDownloadTracker, ViewUtil noContentHandler) {
    return new MultishelfRowAdapter(progressBus, stringMessageBus, activeStatusBus, deletedStatusBus, issueReadableBus, issueCenterSpinnerBus, downloadController, appUtils, cacheManager, issueNavigator, pdfDownloadTracker, noContentHandler);
  }
}
