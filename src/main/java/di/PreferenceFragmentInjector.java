/*
 * Static setters that each write one dependency straight into a field of a PreferenceFragment, for
 * an injection framework or another caller to invoke once the fragment exists. Each method sets a
 * different field, so the order of calls does not matter. No method checks for null, and a
 * repeated call overwrites the earlier value.
 */
package di;

import presenter.PreferenceFragmentPresenter;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.ui.settings.PreferenceFragment;
import at.apa.pdfwlclient.util.UrlHandler;

import app.callbacks.BillingManager;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.audio.bus.MessageBus;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;

/**
 * The fields are assigned directly from another package, so they must stay public. Renaming them
 * or narrowing their access breaks this class.
 */
public final class PreferenceFragmentInjector {

    /**
     * The AppConfig goes into the field named mAssetsHelper.
     */
    public static void injectAssetsHelper(PreferenceFragment instance,
                                          AppConfig assetsHelper) {
        instance.mAssetsHelper = assetsHelper;
    }

    public static void injectBillingManager(PreferenceFragment instance,
                                            BillingManager billingManager) {
        instance.mBillingManager = billingManager;
    }

    public static void injectDataManager(PreferenceFragment instance,
                                         DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectDeviceHelper(PreferenceFragment instance,
                                          DeviceHelper deviceHelper) {
        instance.mDeviceHelper = deviceHelper;
    }

    public static void injectLoginHelper(PreferenceFragment instance,
                                         AboLoginManager loginHelper) {
        instance.mLoginHelper = loginHelper;
    }

    /**
     * The presenter field receives a PreferenceFragmentPresenter.
     */
    public static void injectPresenter(PreferenceFragment instance,
                                       PreferenceFragmentPresenter presenter) {
        instance.mPreferenceFragmentPresenter = presenter;
    }

    public static void injectPreferencesHelper(PreferenceFragment instance,
                                               AppPreferences preferencesHelper) {
        // The AppPreferences lands in mPreferencesHelper, not in the presenter field.
        instance.mPreferencesHelper = preferencesHelper;
    }

    public static void injectRxStringMessageBus(PreferenceFragment instance,
                                                MessageBus messageBus) {
        // The MessageBus is stored in mRxStringMessageBus.
        instance.mRxStringMessageBus = messageBus;
    }

    public static void injectStatisticManager(PreferenceFragment instance,
                                              StatisticsManager statisticManager) {
        instance.mStatisticManager = statisticManager;
    }

    public static void injectUrlHelper(PreferenceFragment instance,
                                       UrlHandler urlHandler) {
        // The UrlHandler is stored in mUrlHelper.
        instance.mUrlHelper = urlHandler;
    }
}
