package app.di.factory;

import app.audio.bus.ActionWidgetsReloadBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.audio.bus.MaintenanceBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.bus.DownloadBus;
import app.bus.PageReadyBus;

/**
 * Source of the buses that ApiClientFactory2, LocalStoreFactory2, NetworkConfigFactory,
 * PreferencesFactory2, SettingsFactory2 and UploadServiceFactory supply. Each method builds a new
 * instance per call.
 */
public class NetworkModule {
  PageReadyBus providePageReadyBus() {
    return new PageReadyBus();
  }

  IssueWidgetsReloadBus provideIssueWidgetsReloadBus() {
    return new IssueWidgetsReloadBus();
  }

  MaintenanceBus provideMaintenanceBus() {
    return new MaintenanceBus();
  }

  ActionWidgetsReloadBus provideActionWidgetsReloadBus() {
    return new ActionWidgetsReloadBus();
  }

  WebViewWidgetsReloadBus provideWebViewWidgetsReloadBus() {
    return new WebViewWidgetsReloadBus();
  }

  DownloadBus provideDownloadBus() {
    return new DownloadBus();
  }
}
