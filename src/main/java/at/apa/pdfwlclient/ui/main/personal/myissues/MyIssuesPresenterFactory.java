/*
 * Provider that builds a new MyIssuesPresenter on each get call. The data manager, the readable
 * bus and the device helper are each pulled from their own provider at that moment. create wraps
 * the three providers, and newInstance builds a presenter from dependencies the caller already
 * has.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import app.bus.IssueReadableBus;
import app.data.DataManager;
import app.ui.DeviceHelper;

import javax.inject.Provider;

public final class MyIssuesPresenterFactory implements Provider<MyIssuesPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<IssueReadableBus> busProvider;

    private final Provider<DeviceHelper> settingsProvider;

    public MyIssuesPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<IssueReadableBus> busProvider, Provider<DeviceHelper> settingsProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.busProvider = busProvider;
        this.settingsProvider = settingsProvider;
    }

    public static MyIssuesPresenterFactory create(Provider<DataManager> dataManagerProvider, Provider<IssueReadableBus> busProvider, Provider<DeviceHelper> settingsProvider) {
        return new MyIssuesPresenterFactory(dataManagerProvider, busProvider, settingsProvider);
    }

    public static MyIssuesPresenter newInstance(DataManager repository, IssueReadableBus readableBus, DeviceHelper settings) {
        return new MyIssuesPresenter(repository, readableBus, settings);
    }

    @Override
    public MyIssuesPresenter get() {
        // Each call takes fresh values from the providers, so the scoping of the presenter's
        // dependencies is decided by those providers.
        return newInstance(dataManagerProvider.get(), busProvider.get(), settingsProvider.get());
    }
}
