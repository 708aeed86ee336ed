/*
 * Builds a new SubmutationsAdapter on every get call by resolving eleven dependency providers and
 * passing their values into the adapter's constructor. create wraps the providers into this
 * factory, and newInstance builds an adapter from values that are already resolved. get joins the
 * two by calling each provider's get first. The field and parameter names do not match the types
 * they hold, so the position of each argument, not its name, decides which value fills which slot.
 */
package app.di.providers;

import javax.inject.Provider;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.util.DateHelper;
import download.DownloadJob;

public final class CoreModuleProvider implements Provider<SubmutationsAdapter> {
    /**
     * Each field yields the type in its declaration; for example, coreProvider yields the
     * DownloadBus that becomes the adapter's first argument.
     */
    private final Provider<DownloadBus> coreProvider;
    private final Provider<MessageBus> settingsProvider;
    private final Provider<StatusBus> networkProvider;
    private final Provider<IssueDeletedBus> storageProvider;
    private final Provider<IssueReadableBus> authProvider;
    private final Provider<IssueCenterSpinnerBus> syncProvider;
    /**
     * Yields the DownloadJob; create passes this value under the parameter name packageProvider,
     * and it fills the seventh argument.
     */
    private final Provider<DownloadJob> analyticsProvider;
    private final Provider<DateHelper> utilProvider;
    private final Provider<DeviceHelper> bottomSheetProvider;
    private final Provider<AppPreferences> databaseProvider;
    private final Provider<AppConfig> cacheProvider;

    public CoreModuleProvider(
            Provider<DownloadBus> coreProvider,
            Provider<MessageBus> settingsProvider,
            Provider<StatusBus> networkProvider,
            Provider<IssueDeletedBus> storageProvider,
            Provider<IssueReadableBus> authProvider,
            Provider<IssueCenterSpinnerBus> syncProvider,
            Provider<DownloadJob> analyticsProvider,
            Provider<DateHelper> utilProvider,
            Provider<DeviceHelper> bottomSheetProvider,
            Provider<AppPreferences> databaseProvider,
            Provider<AppConfig> cacheProvider) {
        // Stores the providers without calling them or checking them for null, so nothing is
        // resolved until get runs, and a null provider fails there with a NullPointerException.
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
        this.networkProvider = networkProvider;
        this.storageProvider = storageProvider;
        this.authProvider = authProvider;
        this.syncProvider = syncProvider;
        this.analyticsProvider = analyticsProvider;
        this.utilProvider = utilProvider;
        this.bottomSheetProvider = bottomSheetProvider;
        this.databaseProvider = databaseProvider;
        this.cacheProvider = cacheProvider;
    }

    public static CoreModuleProvider create(
            Provider<DownloadBus> coreProvider,
            Provider<MessageBus> settingsProvider,
            Provider<StatusBus> networkProvider,
            Provider<IssueDeletedBus> storageProvider,
            Provider<IssueReadableBus> authProvider,
            Provider<IssueCenterSpinnerBus> syncProvider,
            Provider<DownloadJob> packageProvider,
            Provider<DateHelper> utilProvider,
            Provider<DeviceHelper> bottomSheetProvider,
            Provider<AppPreferences> databaseProvider,
            Provider<AppConfig> cacheProvider) {
        // Forwards the providers in the constructor's order, so packageProvider lands in the
        // seventh slot, the analyticsProvider field.
        return new CoreModuleProvider(
                coreProvider,
                settingsProvider,
                networkProvider,
                storageProvider,
                authProvider,
                syncProvider,
                packageProvider,
                utilProvider,
                bottomSheetProvider,
                databaseProvider,
                cacheProvider);
    }

    public static SubmutationsAdapter newInstance(
            DownloadBus coreProvider,
            MessageBus settingsProvider,
            StatusBus networkProvider,
            IssueDeletedBus storageProvider,
            IssueReadableBus authProvider,
            IssueCenterSpinnerBus syncProvider,
            DownloadJob packageProvider,
            DateHelper utilProvider,
            DeviceHelper bottomSheetProvider,
            AppPreferences databaseProvider,
            AppConfig cacheProvider) {
        // Each call constructs a new adapter; the arguments follow the adapter constructor's
        // order, from the DownloadBus first to the AppConfig last.
        return new SubmutationsAdapter(
                coreProvider,
                settingsProvider,
                networkProvider,
                storageProvider,
                authProvider,
                syncProvider,
                packageProvider,
                utilProvider,
                bottomSheetProvider,
                databaseProvider,
                cacheProvider);
    }

    @Override
    public SubmutationsAdapter get() {
        // Java evaluates the arguments left to right, so the providers are resolved in field order
        // before any adapter exists; if one provider's get throws, the later providers are not
        // called and no adapter is returned.
        return newInstance(
                coreProvider.get(),
                settingsProvider.get(),
                networkProvider.get(),
                storageProvider.get(),
                authProvider.get(),
                syncProvider.get(),
                analyticsProvider.get(),
                utilProvider.get(),
                bottomSheetProvider.get(),
                databaseProvider.get(),
                cacheProvider.get());
    }
}
