/*
 * Static setters that write each collaborator straight into the activity's package-private fields,
 * one setter per field, eight in all. None checks its argument, so passing null leaves that field
 * null.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import app.data.AuthNavigator;
import app.audio.bus.MessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.ViewHelper;
import app.tracking.StatisticsManager;

import at.apa.pdfwlclient.util.UrlHandler;

public final class InAppWebViewActivityInjector {
  public static void setFileOpener(InAppWebViewActivity target, AuthNavigator fileOpener) {
    target.fileOpener = fileOpener;
  }

  public static void setNetworkMonitor(InAppWebViewActivity target, AppConfig networkMonitor) {
    target.networkMonitor = networkMonitor;
  }

  /**
   * Must be set before onCreate, which calls attachView on this field.
   */
  public static void setPresenter(InAppWebViewActivity target, PodcastPresenter presenter) {
    target.presenter = presenter;
  }

  public static void setDataStore(InAppWebViewActivity target, AppPreferences dataStore) {
    target.dataStore = dataStore;
  }

  public static void setResultSender(InAppWebViewActivity target, MessageBus resultSender) {
    target.resultSender = resultSender;
  }

  public static void setTracker(InAppWebViewActivity target, StatisticsManager tracker) {
    target.tracker = tracker;
  }

  public static void setUrlHandler(InAppWebViewActivity target, UrlHandler urlHandler) {
    target.urlHandler = urlHandler;
  }

  public static void setMenuHelper(InAppWebViewActivity target, ViewHelper menuHelper) {
    target.menuHelper = menuHelper;
  }
}
