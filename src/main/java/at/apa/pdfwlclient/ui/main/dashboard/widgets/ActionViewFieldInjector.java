/*
 * Static setters that each write one collaborator into a field of a WidgetViewAction. They do no
 * checks, need no call order, and a later call overwrites the earlier value. They pair by
 * parameter type, not by method name: injectImageLoader stores the StatisticsManager and
 * injectTracker the UrlHandler.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.ActionWidgetsReloadBus;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;

public final class ActionViewFieldInjector {
    public static void injectDownloader(WidgetViewAction target, ImageLoader contentDownloader) {
        target.imageLoader = contentDownloader;
    }

    public static void injectRepository(WidgetViewAction target, AppPreferences appSettings) {
        target.appSettings = appSettings;
    }

    public static void injectAdapterHelper(WidgetViewAction target, ActionWidgetsReloadBus refreshListener) {
        target.refreshBus = refreshListener;
    }

    public static void injectImageLoader(WidgetViewAction target, StatisticsManager analytics) {
        target.analytics = analytics;
    }

    public static void injectTracker(WidgetViewAction target, UrlHandler urlActionHandler) {
        target.urlActionHandler = urlActionHandler;
    }
}
