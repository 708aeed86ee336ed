/*
 * Static setters, each assigning one dependency to one field of DashboardFragment, which
 * DashboardFragment needs filled before onViewCreated. The field comes from the body, not the
 * method name: injectAnalytics writes tracker, injectWidgetRepository writes analytics,
 * injectSettings writes settings2 and injectPreferenceHelper writes dateHelper with a UrlHandler.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.ActionWidgetsReloadBus;
import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.WebViewWidgetsReloadBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.AuthNavigator;

import download.DownloadJob;

import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import app.tracking.StatisticsManager;

public final class DashboardFragment_MembersInjector {

    /**
     * startupState is the AuthNavigator that openLink hands links to.
     */
    public static void injectStartupState(DashboardFragment instance, AuthNavigator startupState) {
        instance.startupState = startupState;
    }

    public static void injectRouter(DashboardFragment instance, AppConfig router) {
        instance.router = router;
    }

    /**
     * Must be set before onViewCreated, which attaches the presenter.
     */
    public static void injectPodcastPresenter(DashboardFragment instance, PodcastPresenter podcastPresenter) {
        instance.podcastPresenter = podcastPresenter;
    }

    /**
     * Fills utilBus with the DateHelper; dateHelper is filled by injectPreferenceHelper.
     */
    public static void injectDateHelper(DashboardFragment instance, DateHelper utilBus) {
        instance.utilBus = utilBus;
    }

    public static void injectAnalytics(DashboardFragment instance, DeviceHelper tracker) {
        instance.tracker = tracker;
    }

    public static void injectDialogs(DashboardFragment instance, DownloadJob dialogs) {
        instance.dialogs = dialogs;
    }

    public static void injectConnectivity(DashboardFragment instance, DownloadFileManager connectivity) {
        instance.connectivity = connectivity;
    }

    /**
     * userSession holds the dashboard reload timestamp and the abo number that onActivityResult
     * checks.
     */
    public static void injectUserSession(DashboardFragment instance, AppPreferences userSession) {
        instance.userSession = userSession;
    }

    public static void injectSettings(DashboardFragment instance, IssueResponseBus settings2) {
        instance.settings2 = settings2;
    }

    /**
     * reloadBus is used only by a swipe refresh, not by a region change.
     */
    public static void injectReloadBus(DashboardFragment instance, ActionWidgetsReloadBus reloadBus) {
        instance.reloadBus = reloadBus;
    }

    /**
     * dashboardBus receives the issue-widget reload from reloadIssuesInDashboard.
     */
    public static void injectDashboardBus(DashboardFragment instance, IssueWidgetsReloadBus dashboardBus) {
        instance.dashboardBus = dashboardBus;
    }

    public static void injectWidgetBus(DashboardFragment instance, WebViewWidgetsReloadBus widgetBus) {
        instance.widgetBus = widgetBus;
    }

    public static void injectPodcastBus(DashboardFragment instance, PodcastWidgetsReloadBus podcastBus) {
        instance.podcastBus = podcastBus;
    }

    public static void injectNewsBus(DashboardFragment instance, RssWidgetsReloadBus newsBus) {
        instance.newsBus = newsBus;
    }

    /**
     * analytics logs the dashboard opening in showFragment.
     */
    public static void injectWidgetRepository(DashboardFragment instance, StatisticsManager analytics) {
        instance.analytics = analytics;
    }

    public static void injectPreferenceHelper(DashboardFragment instance, UrlHandler dateHelper) {
        instance.dateHelper = dateHelper;
    }

    public static void injectPaywall(DashboardFragment instance, ViewHelper paywall) {
        instance.paywall = paywall;
    }
}
