/*
 * Provider that builds a new MultishelfRowAdapter on every get call from twelve providers, one per
 * constructor argument. get reads each provider once, in field order, and passes the values to
 * newInstance. create only wraps the providers in a new factory. Nothing is cached between calls,
 * so each get returns a distinct adapter.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.util.DateHelper;

import download.DownloadJob;

import javax.inject.Provider;

/**
 * Factory to create {@link MultishelfRowAdapter} instances.
 */
public final class MultishelfRowAdapterFactory implements Provider<MultishelfRowAdapter> {
  /**
   * Providers match dependencies by position, not by name. For example, sessionProvider supplies
   * the DownloadBus and navProvider the ViewHelper.
   */
  private final Provider<DownloadBus> sessionProvider;

  private final Provider<MessageBus> accountProvider;

  private final Provider<StatusBus> prefsProvider;

  private final Provider<IssueDeletedBus> networkProvider;

  private final Provider<IssueReadableBus> storeProvider;

  private final Provider<IssueCenterSpinnerBus> analyticsProvider;

  /**
   * Supplies the DownloadJob, which newInstance passes on as downloadController.
   */
  private final Provider<DownloadJob> readingProvider;

  /**
   * Supplies the DateHelper, passed on as appUtils.
   */
  private final Provider<DateHelper> utilProvider;

  /**
   * Supplies the DeviceHelper, passed on as cacheManager.
   */
  private final Provider<DeviceHelper> downloadProvider;

  /**
   * Supplies the AppPreferences, passed on as issueNavigator.
   */
  private final Provider<AppPreferences> issueRepoProvider;

  /**
   * Supplies the AppConfig, passed on as pdfDownloadTracker.
   */
  private final Provider<AppConfig> rowPrefsProvider;

  /**
   * Supplies the ViewHelper, the twelfth and last argument, passed on as noContentHandler.
   */
  private final Provider<ViewHelper> navProvider;

  public MultishelfRowAdapterFactory(Provider<DownloadBus> sessionProvider,
      Provider<MessageBus> accountProvider, Provider<StatusBus> prefsProvider,
      Provider<IssueDeletedBus> networkProvider, Provider<IssueReadableBus> storeProvider,
      Provider<IssueCenterSpinnerBus> analyticsProvider, Provider<DownloadJob> readingProvider,
      Provider<DateHelper> utilProvider, Provider<DeviceHelper> downloadProvider,
      Provider<AppPreferences> issueRepoProvider, Provider<AppConfig> rowPrefsProvider,
      Provider<ViewHelper> navProvider) {
    // Only stores the providers. No provider is queried until get, so dependencies are resolved
    // anew for each adapter.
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
    // Each provider is queried once per call, so providers that create new objects give each
    // adapter its own instances.
    return newInstance(sessionProvider.get(), accountProvider.get(), prefsProvider.get(), networkProvider.get(), storeProvider.get(), analyticsProvider.get(), readingProvider.get(), utilProvider.get(), downloadProvider.get(), issueRepoProvider.get(), rowPrefsProvider.get(), navProvider.get());
  }

  public static MultishelfRowAdapterFactory create(Provider<DownloadBus> sessionProvider,
      Provider<MessageBus> accountProvider, Provider<StatusBus> prefsProvider,
      Provider<IssueDeletedBus> networkProvider, Provider<IssueReadableBus> storeProvider,
      Provider<IssueCenterSpinnerBus> analyticsProvider, Provider<DownloadJob> readingProvider,
      Provider<DateHelper> utilProvider, Provider<DeviceHelper> downloadProvider,
      Provider<AppPreferences> issueRepoProvider, Provider<AppConfig> rowPrefsProvider,
      Provider<ViewHelper> navProvider) {
    // Equivalent to calling the constructor, but reachable through a static method.
    return new MultishelfRowAdapterFactory(sessionProvider, accountProvider, prefsProvider, networkProvider, storeProvider, analyticsProvider, readingProvider, utilProvider, downloadProvider, issueRepoProvider, rowPrefsProvider, navProvider);
  }

  /**
   * Builds MultishelfRowAdapter, not MultishelfRowAdapter2, whose constructor takes eleven
   * arguments and no ViewHelper.
   */
  public static MultishelfRowAdapter newInstance(DownloadBus progressBus,
      MessageBus stringMessageBus, StatusBus activeStatusBus, IssueDeletedBus deletedStatusBus,
      IssueReadableBus issueReadableBus, IssueCenterSpinnerBus issueCenterSpinnerBus,
      DownloadJob downloadController, DateHelper appUtils, DeviceHelper cacheManager,
      AppPreferences issueNavigator, AppConfig pdfDownloadTracker, ViewHelper noContentHandler) {
    // Forwards all twelve values unchanged and in the order received.
    return new MultishelfRowAdapter(progressBus, stringMessageBus, activeStatusBus, deletedStatusBus, issueReadableBus, issueCenterSpinnerBus, downloadController, appUtils, cacheManager, issueNavigator, pdfDownloadTracker, noContentHandler);
  }
}
