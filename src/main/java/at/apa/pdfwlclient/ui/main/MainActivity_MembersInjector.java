/*
 * Static setters, each of which assigns one dependency to one field of a MainBaseFragment and does
 * nothing else, so the caller decides what goes where and in what order. The body shows which
 * field each one fills: injectTracker writes issueNavigator, injectRouter writes appSettings and
 * injectWidgetRepository writes accountManager.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.IssueResponseBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.AuthNavigator;
import app.data.IssueDownloadManager;

import app.di.providers.ShelfSubmutationsDialog;

import app.tracking.StatisticsManager;

public final class MainActivity_MembersInjector  {

    /**
     * Writes activityNavigator. A null instance throws NullPointerException, and a null value is
     * stored as it is.
     */
    public static void injectSettingsStore(MainBaseFragment instance, AuthNavigator activityNavigator) {
        instance.activityNavigator = activityNavigator;
    }

    public static void injectTracker(MainBaseFragment instance, IssueDownloadManager issueNavigator) {
        instance.issueNavigator  = issueNavigator;
    }

    public static void injectRouter(MainBaseFragment instance, AppConfig appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectMainPresenter(MainBaseFragment instance, MainPresenter2 mainRouter) {
        instance.mainRouter = mainRouter;
    }

    public static void injectUserSession(MainBaseFragment instance, AppPreferences purchaseManager) {
        instance.purchaseManager = purchaseManager;
    }

    public static void injectNetworkState(MainBaseFragment instance, IssueResponseBus settings) {
        instance.settings = settings;
    }

    /**
     * Writes shelfDialog, the ShelfSubmutationsDialog.
     */
    public static void injectRegionConfig(MainBaseFragment instance, ShelfSubmutationsDialog shelfDialog) {
        instance.shelfDialog = shelfDialog;
    }

    public static void injectWidgetRepository(MainBaseFragment instance, StatisticsManager accountManager) {
        instance.accountManager = accountManager;
    }
    /**
     * Writes appUtils, the UrlHandler.
     */
    public static void injectPreferenceHelper(MainBaseFragment instance, UrlHandler appUtils) {
        instance.appUtils = appUtils;
    }
}
