/*
 * Creates reader-screen objects around one Activity. provideContext exposes that Activity as the
 * Context, and the new methods each construct a fresh object from the arguments given;
 * newJavascriptInterface needs no arguments. The methods are package-private, so the factories in
 * this package can call them, as ArticleControllerFactory, DrawerMenuFactory and
 * PageControllerFactory do.
 */
package app.di.factory;

import android.app.Activity;
import android.content.Context;

import at.apa.pdfwlclient.ui.articlereader.ContentDrawerMenu;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface;
import app.articlereader.ArticleReaderMenu;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.reader.webview.ArticleWebViewClient;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public class ReaderModule {
  /**
   * Set in the constructor and returned by provideContext; the module keeps this Activity
   * reference for as long as it lives.
   */
  private Activity activity;

  public ReaderModule(Activity activity) {
    this.activity = activity;
  }

  Context provideContext() {
    return activity;
  }

  ArticleWebViewClient newArticleController(Context context, AppPreferences appPreferences,
      StatisticsManager statisticsManager, UrlHandler UrlHandler) {
    return new ArticleWebViewClient(context, appPreferences, statisticsManager, UrlHandler);
  }

  ContentDrawerMenu newContentDrawerMenu(Context context, ViewHelper viewHelper,
      StatisticsManager statisticsManager, AppPreferences appPreferences) {
    return new ContentDrawerMenu(context, viewHelper, statisticsManager, appPreferences);
  }

  ArticleReaderMenu newPageController(Context context, ViewHelper viewHelper,
      AppConfig appConfig) {
    return new ArticleReaderMenu(context, viewHelper, appConfig);
  }

  SynchronousJavascriptInterface newJavascriptInterface() {
    return new SynchronousJavascriptInterface();
  }
}
