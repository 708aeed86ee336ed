/*
 * Static setters that assign the five collaborators of a WidgetViewPodcast, each writing its field
 * directly with no ordering between calls.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.PodcastWidgetsReloadBus;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class PodcastViewFieldInjector {
    public static void injectRepository(WidgetViewPodcast target, AppPreferences appPreferences) {
        target.appPreferences = appPreferences;
    }

    /**
     * The PodcastWidgetsReloadBus arrives through injectPlayer, and injectImageLoader below takes
     * the StatisticsManager, so choose a setter by its parameter type.
     */
    public static void injectPlayer(WidgetViewPodcast target, PodcastWidgetsReloadBus reloadBus) {
        target.reloadBus = reloadBus;
    }

    public static void injectImageLoader(WidgetViewPodcast target, StatisticsManager analytics) {
        target.statisticsManager = analytics;
    }

    public static void injectTracker(WidgetViewPodcast target, UrlHandler priorityUrlTracker) {
        target.urlHandler = priorityUrlTracker;
    }

    public static void injectNavigator(WidgetViewPodcast target, ViewHelper viewHelper) {
        target.viewHelper = viewHelper;
    }
}
