package at.apa.pdfwlclient.ui.main;

import app.audio.bus.MessageBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import location.Notifier;

import di.DependencyProvider;

/**
 * Builds a MainPresenter from nine providers, one per constructor argument. Whether dependencies
 * are shared between presenters depends on what each provider returns.
 */
public final class MainPresenterFactory implements DependencyProvider {
  private final DependencyProvider<DataManager> dataManagerProvider;

  private final DependencyProvider<MessageBus> messageBusProvider;

  private final DependencyProvider<AppPreferences> settingsProvider;

  private final DependencyProvider<AppConfig> brandingProvider;

  private final DependencyProvider<DateHelper> dateHelperProvider;

  private final DependencyProvider<DownloadFileManager> storageHelperProvider;

  private final DependencyProvider<AboLoginManager> subscriptionStoreProvider;

  private final DependencyProvider<Notifier> locationProviderProvider;

  private final DependencyProvider<WebViewWidgetsReloadBus> analyticsProvider;

  /**
   * Keeps providers, not instances, so nothing is resolved until get() is called.
   */
  public MainPresenterFactory(DependencyProvider<DataManager> dataManagerProvider,
      DependencyProvider<MessageBus> messageBusProvider, DependencyProvider<AppPreferences> settingsProvider,
      DependencyProvider<AppConfig> brandingProvider, DependencyProvider<DateHelper> dateHelperProvider,
      DependencyProvider<DownloadFileManager> storageHelperProvider,
      DependencyProvider<AboLoginManager> subscriptionStoreProvider,
      DependencyProvider<Notifier> locationProviderProvider,
      DependencyProvider<WebViewWidgetsReloadBus> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.messageBusProvider = messageBusProvider;
    this.settingsProvider = settingsProvider;
    this.brandingProvider = brandingProvider;
    this.dateHelperProvider = dateHelperProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.subscriptionStoreProvider = subscriptionStoreProvider;
    this.locationProviderProvider = locationProviderProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Same as the constructor, exposed as a static factory.
   */
  public static MainPresenterFactory create(DependencyProvider<DataManager> dataManagerProvider,
      DependencyProvider<MessageBus> messageBusProvider, DependencyProvider<AppPreferences> settingsProvider,
      DependencyProvider<AppConfig> brandingProvider, DependencyProvider<DateHelper> dateHelperProvider,
      DependencyProvider<DownloadFileManager> storageHelperProvider,
      DependencyProvider<AboLoginManager> subscriptionStoreProvider,
      DependencyProvider<Notifier> locationProviderProvider,
      DependencyProvider<WebViewWidgetsReloadBus> analyticsProvider) {
    return new MainPresenterFactory(dataManagerProvider, messageBusProvider, settingsProvider, brandingProvider, dateHelperProvider, storageHelperProvider, subscriptionStoreProvider, locationProviderProvider, analyticsProvider);
  }

  /**
   * Proxies {@link MainPresenter#MainPresenter(DataManager, MessageBus, AppPreferences, AppConfig, DateHelper, DownloadFileManager, AboLoginManager, Notifier, WebViewWidgetsReloadBus)}.
   */
  public static MainPresenter newInstance(DataManager dataManager, MessageBus messageBus,
      AppPreferences settings, AppConfig branding, DateHelper dateHelper,
      DownloadFileManager storageHelper, AboLoginManager subscriptionStore,
      Notifier locationProvider, WebViewWidgetsReloadBus analytics) {
    // All nine parameter types differ, so swapping two arguments fails to compile instead of
    // mis-wiring the presenter.
    return new MainPresenter(dataManager, messageBus, settings, branding, dateHelper, storageHelper, subscriptionStore, locationProvider, analytics);
  }

  @Override
  public MainPresenter get() {
    // Every call asks each provider again and returns a new presenter. Nothing is cached here.
    return newInstance(dataManagerProvider.get(), messageBusProvider.get(), settingsProvider.get(), brandingProvider.get(), dateHelperProvider.get(), storageHelperProvider.get(), subscriptionStoreProvider.get(), locationProviderProvider.get(), analyticsProvider.get());
  }
}
