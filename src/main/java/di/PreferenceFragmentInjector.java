package di;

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
 * Each method assigns one fragment field directly. Nothing is checked, so null is stored as given
 * and a repeated call overwrites the earlier value.
 */
public final class PreferenceFragmentInjector {

    /**
     * The AppConfig goes into the field named assetsHelper.
     */
    public static void injectAssetsHelper(PreferenceFragment instance,
                                          AppConfig assetsHelper) {
        instance.assetsHelper = assetsHelper;
    }

    public static void injectBillingManager(PreferenceFragment instance,
                                            BillingManager billingManager) {
        instance.billingManager = billingManager;
    }

    public static void injectDataManager(PreferenceFragment instance,
                                         DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectDeviceHelper(PreferenceFragment instance,
                                          DeviceHelper deviceHelper) {
        instance.deviceHelper = deviceHelper;
    }

    public static void injectLoginHelper(PreferenceFragment instance,
                                         AboLoginManager loginHelper) {
        instance.loginHelper = loginHelper;
    }

    /**
     * The presenter field receives a PreferencesHelper.
     */
    public static void injectPresenter(PreferenceFragment instance,
                                       PreferencesHelper presenter) {
        instance.presenter = presenter;
    }

    public static void injectPreferencesHelper(PreferenceFragment instance,
                                               AppPreferences preferencesHelper) {
        // The AppPreferences lands in preferencesHelper, not in presenter.
        instance.preferencesHelper = preferencesHelper;
    }

    public static void injectRxStringMessageBus(PreferenceFragment instance,
                                                MessageBus messageBus) {
        // The MessageBus is stored in rxStringMessageBus.
        instance.rxStringMessageBus = messageBus;
    }

    public static void injectStatisticManager(PreferenceFragment instance,
                                              StatisticsManager statisticManager) {
        instance.statisticManager = statisticManager;
    }

    public static void injectUrlHelper(PreferenceFragment instance,
                                       UrlHandler urlHandler) {
        // The UrlHandler is stored in urlHelper.
        instance.urlHelper = urlHandler;
    }
}
