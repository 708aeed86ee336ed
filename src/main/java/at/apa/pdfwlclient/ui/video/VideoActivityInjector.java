/*
 * Static setters that place the four injected dependencies into a VideoActivity. They can assign
 * the fields directly because those fields are package-private and this class is in the same
 * package.
 */
package at.apa.pdfwlclient.ui.video;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.ViewHelper;

public final class VideoActivityInjector {
  public static void injectSessionManager(VideoActivity target, AppConfig sessionManager) {
    target.sessionManager = sessionManager;
  }

  public static void injectNavigator(VideoActivity target, AppPreferences navigator) {
    target.navigator = navigator;
  }

  public static void injectPresenter(VideoActivity target, VideoPresenter presenter) {
    target.presenter = presenter;
  }

  public static void injectDataManager(VideoActivity target, ViewHelper dataManager) {
    target.dataManager = dataManager;
  }
}
