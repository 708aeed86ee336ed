/*
 * Provider-style factory for MyIssuesAdapter. It holds one Provider per constructor dependency
 * and, on each get(), resolves all eleven providers and passes their results to the adapter
 * constructor in declaration order. No adapter is cached, so every get() yields a new instance
 * built from whatever the providers return at that moment. create and newInstance are static entry
 * points for building the factory and the adapter directly.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;

import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;

import download.DownloadJob;

import app.ui.DeviceHelper;

import javax.inject.Provider;

public final class MyIssuesAdapterFactory implements Provider<MyIssuesAdapter> {

    /**
     * One provider per adapter constructor parameter, kept in the same order as that constructor.
     */
    private final Provider<DownloadBus> downloadBus;
    private final Provider<MessageBus> messageBus;
    private final Provider<StatusBus> statusBus;
    private final Provider<IssueDeletedBus> issueDeletedBus;
    private final Provider<IssueReadableBus> issueReadableBus;
    private final Provider<IssueCenterSpinnerBus> issueCenterSpinnerBus;
    private final Provider<DownloadJob> downloadJob;
    private final Provider<DateHelper> dateHelper;
    private final Provider<DeviceHelper> deviceHelper;
    private final Provider<AppPreferences> preferences;
    private final Provider<AppConfig> appConfig;

    /**
     * Stores the providers without calling any of them, so building the factory resolves no
     * dependency.
     */
    public MyIssuesAdapterFactory(Provider<DownloadBus> downloadBus,
            Provider<MessageBus> messageBus,
            Provider<StatusBus> statusBus, Provider<IssueDeletedBus> issueDeletedBus,
            Provider<IssueReadableBus> issueReadableBus,
            Provider<IssueCenterSpinnerBus> issueCenterSpinnerBus,
            Provider<DownloadJob> downloadJob, Provider<DateHelper> dateHelper,
            Provider<DeviceHelper> deviceHelper, Provider<AppPreferences> preferences,
            Provider<AppConfig> appConfig) {
        this.downloadBus = downloadBus;
        this.messageBus = messageBus;
        this.statusBus = statusBus;
        this.issueDeletedBus = issueDeletedBus;
        this.issueReadableBus = issueReadableBus;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
        this.downloadJob = downloadJob;
        this.dateHelper = dateHelper;
        this.deviceHelper = deviceHelper;
        this.preferences = preferences;
        this.appConfig = appConfig;
    }

    /**
     * Static equivalent of the constructor, taking the same eleven providers in the same order.
     */
    public static MyIssuesAdapterFactory create(Provider<DownloadBus> downloadBus,
            Provider<MessageBus> messageBus,
            Provider<StatusBus> statusBus, Provider<IssueDeletedBus> issueDeletedBus,
            Provider<IssueReadableBus> issueReadableBus,
            Provider<IssueCenterSpinnerBus> issueCenterSpinnerBus,
            Provider<DownloadJob> downloadJob, Provider<DateHelper> dateHelper,
            Provider<DeviceHelper> deviceHelper, Provider<AppPreferences> preferences,
            Provider<AppConfig> appConfig) {
        return new MyIssuesAdapterFactory(downloadBus, messageBus, statusBus, issueDeletedBus,
                issueReadableBus, issueCenterSpinnerBus, downloadJob, dateHelper,
                deviceHelper, preferences, appConfig);
    }

    /**
     * Builds an adapter from already resolved dependencies. The parameters keep the adapter
     * constructor's names, which differ from the types they hold; for example, appUtils is a
     * DateHelper.
     */
    public static MyIssuesAdapter newInstance(DownloadBus progressBus,
            MessageBus stringMessageBus, StatusBus activeStatusBus,
            IssueDeletedBus deletedStatusBus, IssueReadableBus issueReadableBus,
            IssueCenterSpinnerBus issueCenterSpinnerBus, DownloadJob downloadController,
            DateHelper appUtils, DeviceHelper cacheManager, AppPreferences issueNavigator,
            AppConfig pdfDownloadTracker) {
        return new MyIssuesAdapter(progressBus, stringMessageBus, activeStatusBus,
                deletedStatusBus, issueReadableBus, issueCenterSpinnerBus, downloadController,
                appUtils, cacheManager, issueNavigator, pdfDownloadTracker);
    }

    /**
     * Calls each provider once per call, in field order, then delegates to newInstance. A provider
     * that throws stops the build before any adapter exists.
     */
    @Override
    public MyIssuesAdapter get() {
        return newInstance(downloadBus.get(), messageBus.get(), statusBus.get(),
                issueDeletedBus.get(), issueReadableBus.get(), issueCenterSpinnerBus.get(),
                downloadJob.get(), dateHelper.get(), deviceHelper.get(), preferences.get(),
                appConfig.get());
    }
}
