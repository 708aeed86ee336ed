/*
 * Static helpers for field injection into MainActivity: each method writes one dependency into one
 * field of the activity, without checks and in any order. Nothing is read back or validated, so a
 * field stays unset until its method is called, and the activity's fields must stay accessible to
 * this class for these assignments to compile.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.AuthNavigator;
import app.data.DataManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;
import app.tracking.StatisticsManager;

/**
 * Declared final with only static methods; it is never instantiated and holds no state of its own.
 */
public final class MainActivityInjector {

    /**
     * Each call overwrites the previous value, and a null argument simply leaves the field null.
     */
    public static void injectAccessibilityChecker(MainActivity activity, DeviceHelper dependency) {
        activity.accessibilityChecker = dependency;
    }

    public static void injectRepository(MainActivity activity, DataManager dependency) {
        activity.repository = dependency;
    }

    public static void injectDateHelper(MainActivity activity, DateHelper dependency) {
        activity.dateHelper = dependency;
    }

    public static void injectUserStore(MainActivity activity, AboLoginManager dependency) {
        activity.userStore = dependency;
    }

    public static void injectStartupManager(MainActivity activity, MainPresenter dependency) {
        activity.startupManager = dependency;
    }

    public static void injectSettings(MainActivity activity, AppPreferences dependency) {
        activity.settings = dependency;
    }

    public static void injectDeepLinkHandler(MainActivity activity, IssueResponseBus dependency) {
        activity.deepLinkHandler = dependency;
    }

    public static void injectSessionHelper2(MainActivity activity, MessageBus dependency) {
        activity.sessionHelper2 = dependency;
    }

    public static void injectAnalyticsTracker(MainActivity activity, StatisticsManager dependency) {
        activity.analyticsTracker = dependency;
    }

    public static void injectContentRepository(MainActivity activity, UrlHandler dependency) {
        activity.contentRepository = dependency;
    }

    public static void injectViewUtils(MainActivity activity, ViewHelper dependency) {
        activity.viewUtils = dependency;
    }

    public static void injectAuthManager(MainActivity activity, AuthNavigator dependency) {
        activity.authManager = dependency;
    }

    public static void injectBranding(MainActivity activity, AppConfig dependency) {
        activity.branding = dependency;
    }
}
