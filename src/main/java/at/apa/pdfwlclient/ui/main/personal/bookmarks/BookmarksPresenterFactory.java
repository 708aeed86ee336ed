/*
 * Builds BookmarksPresenter instances from javax.inject providers. Each get() call asks all seven
 * providers for a value and hands them to provideInstance, which constructs a new presenter, so no
 * presenter is ever reused. Whether the dependencies themselves are shared depends on what each
 * provider returns. newInstance is a static equivalent of the constructor.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.MessageBus;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;

import javax.inject.Provider;

/**
 * Implements the raw Provider type, so get() narrows its return type to BookmarksPresenter.
 */
public final class BookmarksPresenterFactory implements Provider {
    private final Provider<DataManager> apiServiceProvider;

    private final Provider<DateHelper> utilProvider;

    private final Provider<LocalDataStore> localDataSourceProvider;

    private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;

    private final Provider<AppPreferences> repositoryProvider;

    private final Provider<StatisticsManager> eventTrackerProvider;

  private final Provider<MessageBus> sessionManagerProvider;

    public BookmarksPresenterFactory(Provider<DataManager> apiServiceProvider,
                                        Provider<DateHelper> utilProvider,
                                        Provider<LocalDataStore> localDataSourceProvider,
                                        Provider<IssueModelDatabaseHelper> databaseHelperProvider,
                                        Provider<AppPreferences> repositoryProvider,
                                        Provider<StatisticsManager> eventTrackerProvider,
                                        Provider<MessageBus> sessionManagerProvider) {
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
        // Values are pulled in the order the presenter constructor expects: api service, date
        // helper, local store, database helper, preferences, tracker, message bus.
        return provideInstance(apiServiceProvider.get(), utilProvider.get(), localDataSourceProvider.get(), databaseHelperProvider.get(), repositoryProvider.get(), eventTrackerProvider.get(), sessionManagerProvider.get());
    }

    /**
     * Builds a presenter from concrete dependencies without any providers; repository is stored as
     * bookmarkRepository and session as sessionManager.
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

    public static BookmarksPresenterFactory newInstance(
            Provider<DataManager> apiServiceProvider, Provider<DateHelper> utilProvider, Provider<LocalDataStore> localDataSourceProvider, Provider<IssueModelDatabaseHelper> databaseHelperProvider, Provider<AppPreferences> repositoryProvider, Provider<StatisticsManager> eventTrackerProvider, Provider<MessageBus> sessionManagerProvider) {
        return new BookmarksPresenterFactory(apiServiceProvider, utilProvider, localDataSourceProvider, databaseHelperProvider, repositoryProvider, eventTrackerProvider, sessionManagerProvider);
    }
}
