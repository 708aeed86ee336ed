/*
 * Static setters that fill the fragment's package-private dependency fields one by one. Each
 * assigns the one field shown in its body; for example, setAnalytics sets issueStore and setRouter
 * sets preferences. They must run before the fragment's lifecycle methods read those fields, and
 * nothing here checks for null.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import at.apa.pdfwlclient.util.UrlHandler;

import app.config.AppConfig;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;

import app.tracking.StatisticsManager;

import download.DownloadJob;

import app.ui.DeviceHelper;
import app.ui.ViewHelper;

public final class MyIssuesFragmentInjector {

    public static void setSettings(MyIssuesFragment fragment, AppConfig config) {
        fragment.sessionManager = config;
    }

    public static void setPreferences(MyIssuesFragment fragment, DeviceHelper preferences) {
        fragment.displayHelper = preferences;
    }

    public static void setTracker(MyIssuesFragment fragment, DownloadJob issueTracker) {
        fragment.navigator = issueTracker;
    }

    /**
     * The adapter and action-mode callback set here are the ones the fragment drives during edit
     * mode.
     */
    public static void setAdapter(MyIssuesFragment fragment, MyIssuesAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void setActionModeCallback(MyIssuesFragment fragment,
            MyIssuesActionModeCallback actionModeCallback) {
        fragment.actionModeCallback = actionModeCallback;
    }

    /**
     * presenter is used from onViewCreated onward, so it has to be in place before the view is
     * created.
     */
    public static void setPresenter(MyIssuesFragment fragment, MyIssuesPresenter presenter) {
        fragment.presenter = presenter;
    }

    public static void setAnalytics(MyIssuesFragment fragment, IssueResponseBus issueStore) {
        fragment.issueStore = issueStore;
    }

    public static void setNavigator(MyIssuesFragment fragment,
            MessageBus issueRepository) {
        fragment.issueRepository = issueRepository;
    }

    public static void setSession(MyIssuesFragment fragment, StatisticsManager analytics) {
        fragment.analytics = analytics;
    }

    public static void setRouter(MyIssuesFragment fragment, UrlHandler router) {
        fragment.preferences = router;
    }

    public static void setResources(MyIssuesFragment fragment, ViewHelper resources) {
        fragment.uiHelper = resources;
    }
}
