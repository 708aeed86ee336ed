package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.MessageBus;
import app.config.AppPreferences;
import data.DataManager;
import app.tracking.StatisticsManager;

import z7.a_2;

/**
 * Provider-backed factory. Each get() pulls a value from every provider and builds a new
 * presenter, so no presenter is kept here.
 */
public final class BookmarksPresenterFactory implements a_2 {
    private final a_2<DataManager> apiServiceProvider;

    private final a_2<DateHelper> utilProvider;

    private final a_2<LocalDataStore> localDataSourceProvider;

    private final a_2<IssueModelDatabaseHelper> databaseHelperProvider;

    private final a_2<AppPreferences> repositoryProvider;

    private final a_2<StatisticsManager> eventTrackerProvider;

  private final a_2<MessageBus> sessionManagerProvider;

    public BookmarksPresenterFactory(a_2<DataManager> apiServiceProvider,
                                        a_2<DateHelper> utilProvider,
                                        a_2<LocalDataStore> localDataSourceProvider,
                                        a_2<IssueModelDatabaseHelper> databaseHelperProvider,
                                        a_2<AppPreferences> repositoryProvider,
                                        a_2<StatisticsManager> eventTrackerProvider,
                                        a_2<MessageBus> sessionManagerProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.utilProvider = utilProvider;
        this.localDataSourceProvider = localDataSourceProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.repositoryProvider = repositoryProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public BookmarksPresenter get() {
        // The order must match the constructor: DateHelper comes second, before LocalDataStore,
        // and AppPreferences goes into the constructor parameter named appConfig.
        return provideInstance(apiServiceProvider.get(), utilProvider.get(), localDataSourceProvider.get(), databaseHelperProvider.get(), repositoryProvider.get(), eventTrackerProvider.get(), sessionManagerProvider.get());
    }

    /**
     * Builds a presenter directly from ready instances, with no providers involved.
     */
    public static BookmarksPresenter provideInstance(DataManager apiService,
                                                    DateHelper util,
                                                    LocalDataStore localDataSource,
                                                    IssueModelDatabaseHelper databaseHelper,
                                                    AppPreferences repository,
                                                    StatisticsManager eventTracker,
                                                    MessageBus session) {
        return new BookmarksPresenter(apiService, util, localDataSource, databaseHelper, repository, eventTracker, session);
    }

    /**
     * Creates the factory from the seven providers, passed in the same order as the constructor.
     */
    public static BookmarksPresenterFactory newInstance(
            a_2<DataManager> apiServiceProvider, a_2<DateHelper> utilProvider, a_2<LocalDataStore> localDataSourceProvider, a_2<IssueModelDatabaseHelper> databaseHelperProvider, a_2<AppPreferences> repositoryProvider, a_2<StatisticsManager> eventTrackerProvider, a_2<MessageBus> sessionManagerProvider) {
        return new BookmarksPresenterFactory(apiServiceProvider, utilProvider, localDataSourceProvider, databaseHelperProvider, repositoryProvider, eventTrackerProvider, sessionManagerProvider);
    }
}
