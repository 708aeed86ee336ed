/*
 * Builds MainPresenter instances through javax.inject providers. It holds one Provider per
 * constructor dependency, and on each get it asks every provider for a value and passes them, in
 * constructor order, to newInstance. create is a static alias for the constructor, and newInstance
 * calls the MainPresenter constructor directly for callers that already hold the dependencies.
 * Nothing is cached, so each get builds a new presenter, while whether the dependencies are shared
 * depends on the providers injected.
 */
package at.apa.pdfwlclient.ui.main;

import app.audio.bus.MessageBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import location.Notifier;

import javax.inject.Provider;

public final class MainPresenterFactory implements Provider {
  /**
   * Providers are kept rather than their values, so each dependency is resolved again on every
   * get.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<MessageBus> messageBusProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<AppConfig> brandingProvider;

  private final Provider<DateHelper> dateHelperProvider;

  private final Provider<DownloadFileManager> storageHelperProvider;

  private final Provider<AboLoginManager> subscriptionStoreProvider;

  private final Provider<Notifier> locationProviderProvider;

  private final Provider<WebViewWidgetsReloadBus> analyticsProvider;

  public MainPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<MessageBus> messageBusProvider, Provider<AppPreferences> settingsProvider,
      Provider<AppConfig> brandingProvider, Provider<DateHelper> dateHelperProvider,
      Provider<DownloadFileManager> storageHelperProvider,
      Provider<AboLoginManager> subscriptionStoreProvider,
      Provider<Notifier> locationProviderProvider,
      Provider<WebViewWidgetsReloadBus> analyticsProvider) {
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

  public static MainPresenterFactory create(Provider<DataManager> dataManagerProvider,
      Provider<MessageBus> messageBusProvider, Provider<AppPreferences> settingsProvider,
      Provider<AppConfig> brandingProvider, Provider<DateHelper> dateHelperProvider,
      Provider<DownloadFileManager> storageHelperProvider,
      Provider<AboLoginManager> subscriptionStoreProvider,
      Provider<Notifier> locationProviderProvider,
      Provider<WebViewWidgetsReloadBus> analyticsProvider) {
    return new MainPresenterFactory(dataManagerProvider, messageBusProvider, settingsProvider, brandingProvider, dateHelperProvider, storageHelperProvider, subscriptionStoreProvider, locationProviderProvider, analyticsProvider);
  }

  /**
   * Proxies {@link MainPresenter#MainPresenter(DataManager, MessageBus, AppPreferences, AppConfig, DateHelper, DownloadFileManager, AboLoginManager, Notifier, WebViewWidgetsReloadBus)}.
   */
  public static MainPresenter newInstance(DataManager dataManager, MessageBus messageBus,
      AppPreferences settings, AppConfig branding, DateHelper dateHelper,
      DownloadFileManager storageHelper, AboLoginManager subscriptionStore,
      Notifier locationProvider, WebViewWidgetsReloadBus analytics) {
    return new MainPresenter(dataManager, messageBus, settings, branding, dateHelper, storageHelper, subscriptionStore, locationProvider, analytics);
  }

  /**
   * Narrows the raw Provider's get to a MainPresenter return type, so callers using the factory
   * type need no cast.
   */
  @Override
  public MainPresenter get() {
    // Every parameter has a distinct type, so a misordered argument here fails to compile rather
    // than wiring the wrong collaborator.
    return newInstance(dataManagerProvider.get(), messageBusProvider.get(), settingsProvider.get(), brandingProvider.get(), dateHelperProvider.get(), storageHelperProvider.get(), subscriptionStoreProvider.get(), locationProviderProvider.get(), analyticsProvider.get());
  }
}
