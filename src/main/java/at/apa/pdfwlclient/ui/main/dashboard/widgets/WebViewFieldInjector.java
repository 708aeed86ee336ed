/*
 * Static setters that assign the five collaborators of a WidgetViewWebView; each writes one field
 * directly and calls may come in any order.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.WebViewWidgetsReloadBus;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class WebViewFieldInjector {
    /**
     * The AppPreferences goes to session.
     */
    public static void injectRepository(WidgetViewWebView target, AppPreferences session) {
        target.session = session;
    }

    /**
     * The WebViewWidgetsReloadBus is set through injectJsBridge, and the ViewHelper below lands in
     * viewAnimator.
     */
    public static void injectJsBridge(WidgetViewWebView target, WebViewWidgetsReloadBus reloadBus) {
        target.reloadBus = reloadBus;
    }

    public static void injectImageLoader(WidgetViewWebView target, StatisticsManager analytics) {
        target.analytics = analytics;
    }

    public static void injectTracker(WidgetViewWebView target, UrlHandler urlHandler) {
        target.urlHandler = urlHandler;
    }

    public static void injectNavigator(WidgetViewWebView target, ViewHelper viewAnimator) {
        target.viewAnimator = viewAnimator;
    }
}
