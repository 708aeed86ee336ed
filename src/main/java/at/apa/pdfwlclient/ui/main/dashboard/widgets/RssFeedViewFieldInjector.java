/*
 * Static setters that assign the five collaborators of a WidgetViewRssFeed, each a direct field
 * write in any order.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.RssWidgetsReloadBus;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class RssFeedViewFieldInjector {
    public static void injectRepository(WidgetViewRssFeed target, AppPreferences appPreferences) {
        // The AppPreferences is stored in the field named session.
        target.session = appPreferences;
    }

    public static void injectFeedParser(WidgetViewRssFeed target, RssWidgetsReloadBus reloadBus) {
        target.reloadBus = reloadBus;
    }

    public static void injectImageLoader(WidgetViewRssFeed target, StatisticsManager analytics) {
        target.analytics = analytics;
    }

    /**
     * injectTracker stores the UrlHandler in rssManager, and injectFeedParser above takes the
     * reload bus.
     */
    public static void injectTracker(WidgetViewRssFeed target, UrlHandler rssManager) {
        target.rssManager = rssManager;
    }

    public static void injectNavigator(WidgetViewRssFeed target, ViewHelper dimens) {
        target.viewHelper = dimens;
    }
}
