/*
 * Static setters that each store one dependency into a field of the given BaseActivity. They keep
 * no state and check no argument, so a null is stored as given. They can run in any order, because
 * each one overwrites only its own field.
 */
package at.apa.pdfwlclient.ui;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.MaintenanceBus;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;
import app.tracking.StatisticsManager;

/**
 * Each method sets one field on BaseActivity. The field names do not follow the injected types,
 * for example componentHelper receives the DataManager and trackingHelper a ViewHelper. When
 * changing a binding, match the field the activity actually reads, not the method name.
 */
public final class BaseActivity_MembersInjector {

    public static void injectNavigationHelper(BaseActivity activity, StatisticsManager statisticsManager) {
        activity.navigationHelper = statisticsManager;
    }

    /**
     * The AboLoginManager arrives under the parameter name dataManager, but it is stored in
     * localStorage.
     */
    public static void injectLocalStorage(BaseActivity activity, AboLoginManager dataManager) {
        activity.localStorage = dataManager;
    }

    public static void injectPreferenceHelper(BaseActivity activity, AppConfig appConfig) {
        activity.preferenceHelper = appConfig;
    }

    /**
     * This is the only setter that takes the DataManager, and it writes componentHelper rather
     * than a field named dataManager.
     */
    public static void injectDataManager(BaseActivity activity, DataManager dataManager) {
        activity.componentHelper = dataManager;
    }

    /**
     * sessionHelper holds a DateHelper.
     */
    public static void injectSessionHelper(BaseActivity activity, DateHelper dateHelper) {
        activity.sessionHelper = dateHelper;
    }

    public static void injectTrackingHelper(BaseActivity activity, ViewHelper viewHelper) {
        activity.trackingHelper = viewHelper;
    }

    /**
     * syncManager holds the MessageBus. The maintenance bus and the network bus go to their own
     * fields below.
     */
    public static void injectSyncManager(BaseActivity activity, MessageBus messageBus) {
        activity.syncManager = messageBus;
    }

    public static void injectMaintenanceEvents(BaseActivity activity, MaintenanceBus maintenanceBus) {
        activity.maintenanceEvents = maintenanceBus;
    }

    public static void injectNetworkEvents(BaseActivity activity, NetworkStatusBus networkStatusBus) {
        activity.networkEvents = networkStatusBus;
    }

    /**
     * dataHelper holds the DeviceHelper, and appStateHelper below holds the AppPreferences.
     */
    public static void injectDataHelper(BaseActivity activity, DeviceHelper deviceHelper) {
        activity.dataHelper = deviceHelper;
    }

    public static void injectAppStateHelper(BaseActivity activity, AppPreferences appPreferences) {
        activity.appStateHelper = appPreferences;
    }
}
