/*
 * Builds PreferenceFragmentPresenter objects from six injected providers. get asks each provider
 * for a value, in the order of the constructor parameters, and passes the values to newInstance.
 * newInstance calls the presenter constructor in that same order. create is a static shortcut for
 * the constructor.
 */
package di;

import presenter.PreferenceFragmentPresenter;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.ui.DeviceHelper;

import javax.inject.Provider;

/**
 * Every get builds a new PreferenceFragmentPresenter; nothing is cached.
 */
public final class ProviderFactory implements Provider<PreferenceFragmentPresenter> {
    /**
     * The field names do not match the types they supply; only the parameter position decides
     * where each value lands in the presenter.
     */
    private final Provider<DataManager> pageProvider;
    private final Provider<AppPreferences> readerProvider;
    private final Provider<DateHelper> settingsProvider;
    private final Provider<AppConfig> accountProvider;
    private final Provider<DeviceHelper> dataProvider;
    private final Provider<DownloadFileManager> networkProvider;

    public ProviderFactory(Provider<DataManager> pageProvider, Provider<AppPreferences> readerProvider, Provider<DateHelper> settingsProvider, Provider<AppConfig> accountProvider, Provider<DeviceHelper> dataProvider, Provider<DownloadFileManager> networkProvider) {

        this.pageProvider = pageProvider;
        this.readerProvider = readerProvider;
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        this.dataProvider = dataProvider;
        this.networkProvider = networkProvider;
    }

    @Override
    public PreferenceFragmentPresenter get() {
        // Every provider is asked anew on each call. If any provider throws, no presenter is built
        // and the exception propagates.
        return newInstance(pageProvider.get(),
                readerProvider.get(),
                settingsProvider.get(),
                accountProvider.get(),
                dataProvider.get(),
                networkProvider.get());
    }

    public static ProviderFactory create(Provider<DataManager> pageProvider, Provider<AppPreferences> readerProvider, Provider<DateHelper> settingsProvider, Provider<AppConfig> accountProvider, Provider<DeviceHelper> dataProvider, Provider<DownloadFileManager> networkProvider) {

        return new ProviderFactory(pageProvider, readerProvider, settingsProvider, accountProvider, dataProvider, networkProvider);
    }

    /**
     * Builds a PreferenceFragmentPresenter from ready instances without going through providers.
     */
    public static PreferenceFragmentPresenter newInstance(DataManager dataManager, AppPreferences preferencesHelper, DateHelper downloadHelper, AppConfig paymentHelper, DeviceHelper provisioningHelper, DownloadFileManager slotManager) {

        // The argument order must match the PreferenceFragmentPresenter constructor, because
        // several parameters could be swapped without the names making it obvious.
        return new PreferenceFragmentPresenter(dataManager, preferencesHelper, downloadHelper, paymentHelper, provisioningHelper, slotManager);
    }
}
