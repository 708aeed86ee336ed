/*
 * Static setters used to inject APAWlApp's package-private dependency fields. Each writes one
 * argument into the matching field of the given instance with no checks, so a null argument leaves
 * that field null. Being in the same package is what lets them reach fields that APAWlApp declares
 * without access modifiers. All of them must have run before onCreate, or anything it starts,
 * reads those fields.
 */
package at.apa.pdfwlclient;

import app.callbacks.BillingManager;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.util.DateHelper;
import download.DownloadJob;
import network.ResponseParser;

/**
 * Member injection setters for the dependencies of {@link APAWlApp}.
 */
public final class AppSetters {
    public static void setAppUtil(APAWlApp instance, DateHelper appUtil) {
        instance.appUtil = appUtil;
    }

    public static void setSessionManager(APAWlApp instance, AppConfig sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void setPreferences(APAWlApp instance, BillingManager preferences) {
        instance.preferences = preferences;
    }

    public static void setStorageModule(APAWlApp instance, DeviceHelper storageModule) {
        instance.storageModule = storageModule;
    }

    /**
     * onNetworkStateChanged calls start on this job for every network event.
     */
    public static void setAnalyticsTracker(APAWlApp instance, DownloadJob analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }

    public static void setNetworkModule(APAWlApp instance, ResponseParser networkModule) {
        instance.networkModule = networkModule;
    }

    public static void setNetworkMonitor(APAWlApp instance, NetworkStatusBus networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    public static void setWebModule(APAWlApp instance, MessageBus webModule) {
        instance.webModule = webModule;
    }

    /**
     * Supplies the developer-mode, Crashlytics and accessibility-flag preferences that onCreate
     * and onStateChanged read.
     */
    public static void setSettingsModule(APAWlApp instance, AppPreferences settingsModule) {
        instance.settingsModule = settingsModule;
    }

    public static void setContentModule(APAWlApp instance, StatisticsManager contentModule) {
        instance.contentModule = contentModule;
    }
}
