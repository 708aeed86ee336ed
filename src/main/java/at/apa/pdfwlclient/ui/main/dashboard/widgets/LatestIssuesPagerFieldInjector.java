/*
 * Static setters that assign the eight collaborators of WidgetViewLatestIssuesPager, among them
 * the LatestIssuesPagerAdapter that holds its pages. Each is a direct field write, so calls may
 * come in any order and a repeat replaces the earlier value.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class LatestIssuesPagerFieldInjector {
    public static void injectAdapter(WidgetViewLatestIssuesPager target, LatestIssuesPagerAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectCallbacks(WidgetViewLatestIssuesPager target, AppConfig settings) {
        target.settings = settings;
    }

    /**
     * The DataManager goes to repository via injectSessionManager, and the IssueResponseBus below
     * goes to readStateStore via injectDownloader.
     */
    public static void injectSessionManager(WidgetViewLatestIssuesPager target, DataManager repository) {
        target.repository = repository;
    }

    public static void injectRepository(WidgetViewLatestIssuesPager target, AppPreferences debugSettings) {
        target.debugSettings = debugSettings;
    }

    public static void injectDownloader(WidgetViewLatestIssuesPager target, IssueResponseBus readStateStore) {
        target.readStateStore = readStateStore;
    }

    public static void injectFormatter(WidgetViewLatestIssuesPager target, IssueWidgetsReloadBus refreshBus) {
        target.refreshBus = refreshBus;
    }

    /**
     * injectImageLoader takes the StatisticsManager, so pick each setter by its parameter type.
     */
    public static void injectImageLoader(WidgetViewLatestIssuesPager target, StatisticsManager analytics) {
        target.analytics = analytics;
    }

    public static void injectNavigator(WidgetViewLatestIssuesPager target, ViewHelper viewHelper) {
        target.viewHelper = viewHelper;
    }
}
