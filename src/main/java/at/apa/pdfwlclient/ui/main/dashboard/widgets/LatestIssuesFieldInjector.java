/*
 * Static setters that each assign one of the eight dependencies of WidgetViewLatestIssues,
 * including the LatestIssuesFixedAdapter it shows issues through. No call depends on another, and
 * each simply replaces the field, null included.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

public final class LatestIssuesFieldInjector {
    public static void injectAdapter(WidgetViewLatestIssues target, LatestIssuesFixedAdapter issuesAdapter) {
        target.issuesAdapter = issuesAdapter;
    }

    /**
     * Takes the AppConfig, which lands in appSettings. The other setters pair by parameter type in
     * the same way: injectDownloader takes the IssueResponseBus and injectImageLoader the
     * StatisticsManager.
     */
    public static void injectCallbacks(WidgetViewLatestIssues target, AppConfig appSettings) {
        target.appSettings = appSettings;
    }

    public static void injectSessionManager(WidgetViewLatestIssues target, DataManager issueApi) {
        target.issueApi = issueApi;
    }

    public static void injectRepository(WidgetViewLatestIssues target, AppPreferences debugSettings) {
        target.debugSettings = debugSettings;
    }

    public static void injectDownloader(WidgetViewLatestIssues target, IssueResponseBus issueTracker) {
        target.issueTracker = issueTracker;
    }

    public static void injectFormatter(WidgetViewLatestIssues target, IssueWidgetsReloadBus dashboardRefresher) {
        target.dashboardRefresher = dashboardRefresher;
    }

    public static void injectImageLoader(WidgetViewLatestIssues target, StatisticsManager analyticsTracker) {
        target.analyticsTracker = analyticsTracker;
    }

    /**
     * The fields are assigned directly, so they must stay visible to this package.
     */
    public static void injectNavigator(WidgetViewLatestIssues target, ViewHelper viewHelper) {
        target.viewHelper = viewHelper;
    }
}
