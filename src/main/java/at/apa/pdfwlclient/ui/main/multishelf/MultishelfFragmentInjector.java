/*
 * Static setters that each assign one package-visible field of a MultishelfFragment from a
 * supplied dependency, so the fragment can be filled without a constructor. The setters keep no
 * state and need no call order, and a field stays unset until its setter runs.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import app.audio.bus.IssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.UrlHandler;

/**
 * Injects dependencies into {@link MultishelfFragment}.
 */
public final class MultishelfFragmentInjector {

  /**
   * Setter and parameter names do not match the fields or types they handle: here an AppConfig
   * goes into featureFlags. When wiring or renaming, go by the assigned field and the parameter
   * type, not the method name.
   */
  public static void setSessionStore(MultishelfFragment target, AppConfig sessionStore) {
    target.featureFlags = sessionStore;
  }

  /**
   * The DateHelper, despite the accountManager name, lands in appSettings2.
   */
  public static void setAccountManager(MultishelfFragment target, DateHelper accountManager) {
    target.appSettings2 = accountManager;
  }

  public static void setDownloadsRepository(MultishelfFragment target,
      DeviceHelper downloadsRepository) {
    target.viewTracker = downloadsRepository;
  }

  public static void setReadingPreferences(MultishelfFragment target,
      DownloadFileManager readingPreferences) {
    target.appConfig = readingPreferences;
  }

  public static void setPresenter(MultishelfFragment target, MultishelfPresenter presenter) {
    target.presenter = presenter;
  }

  public static void setRowAdapter(MultishelfFragment target, MultishelfRowAdapter rowAdapter) {
    target.adapter = rowAdapter;
  }

  public static void setIssueRepository(MultishelfFragment target,
      AppPreferences issueRepository) {
    target.imageLoader = issueRepository;
  }

  public static void setNetworkMonitor(MultishelfFragment target,
      IssueResponseBus networkMonitor) {
    target.issueDownloader = networkMonitor;
  }

  public static void setBookmarkStore(MultishelfFragment target, StatisticsManager bookmarkStore) {
    target.tracker = bookmarkStore;
  }

  public static void setClock(MultishelfFragment target, UrlHandler clock) {
    target.appHelper = clock;
  }

  public static void setNavigator(MultishelfFragment target, ViewHelper navigator) {
    target.noContentHandler = navigator;
  }
}
