/*
 * Produces a DownloadQueue by collecting seven dependencies and passing them, with the AppModule,
 * to createDownloadTask. These include a SyncTask, an AboLoginManager, a TaskQueue and a
 * ReaderCloseBus. Providers are stored at construction and resolved only in get(), which forwards
 * the values to the static provideSyncManager for the module call and the null check. In this
 * package, DownloadManagerFactory2 supplies the SyncTask type and DocumentRepositoryFactory the
 * AboLoginManager type.
 */
package app.di.factory;

import android.content.Context;

import app.bus.ReaderCloseBus;
import app.data.DataManager;
import progress.SyncTask;
import progress.TaskQueue;
import app.tracking.StatisticsManager;

import at.apa.pdfwlclient.data.local.AboLoginManager;

import dagger.internal.Preconditions;

import download.DownloadQueue;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SyncManagerFactory implements Provider<DownloadQueue> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<DataManager> dataManagerProvider;

    /**
     * Queried on every get(). If this is a DownloadManagerFactory2, each call brings a fresh round
     * of its nine lookups and its module call.
     */
    private final Provider<SyncTask> syncTaskProvider;

    private final Provider<AboLoginManager> aboLoginManagerProvider;

    private final Provider<TaskQueue> taskQueueProvider;

    private final Provider<ReaderCloseBus> readerCloseBusProvider;

    private final Provider<StatisticsManager> statisticsManagerProvider;

    /**
     * Stores references only, with no null checks, so a null argument fails once get() runs.
     */
    public SyncManagerFactory(AppModule module, Provider<Context> contextProvider,
                              Provider<DataManager> dataManagerProvider,
                              Provider<SyncTask> syncTaskProvider,
                              Provider<AboLoginManager> aboLoginManagerProvider,
                              Provider<TaskQueue> taskQueueProvider,
                              Provider<ReaderCloseBus> readerCloseBusProvider,
                              Provider<StatisticsManager> statisticsManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.syncTaskProvider = syncTaskProvider;
        this.aboLoginManagerProvider = aboLoginManagerProvider;
        this.taskQueueProvider = taskQueueProvider;
        this.readerCloseBusProvider = readerCloseBusProvider;
        this.statisticsManagerProvider = statisticsManagerProvider;
    }

    public static SyncManagerFactory create(AppModule module, Provider<Context> contextProvider,
                                            Provider<DataManager> dataManagerProvider,
                                            Provider<SyncTask> syncTaskProvider,
                                            Provider<AboLoginManager> aboLoginManagerProvider,
                                            Provider<TaskQueue> taskQueueProvider,
                                            Provider<ReaderCloseBus> readerCloseBusProvider,
                                            Provider<StatisticsManager> statisticsManagerProvider) {
        return new SyncManagerFactory(module, contextProvider, dataManagerProvider, syncTaskProvider, aboLoginManagerProvider, taskQueueProvider, readerCloseBusProvider, statisticsManagerProvider);
    }

    /**
     * Values pass positionally to createDownloadTask, context first and statisticsManager last. A
     * null result becomes a NullPointerException with the fixed message.
     */
    public static DownloadQueue provideSyncManager(AppModule module, Context context,
                                                   DataManager dataManager, SyncTask syncTask,
                                                   AboLoginManager aboLoginManager,
                                                   TaskQueue taskQueue, ReaderCloseBus readerCloseBus,
                                                   StatisticsManager statisticsManager) {
        return Preconditions.checkNotNull(module.createDownloadTask(context, dataManager, syncTask, aboLoginManager, taskQueue, readerCloseBus, statisticsManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DownloadQueue get() {
        // Lookups run left to right. If syncTaskProvider, the third, throws, the last four
        // providers are never asked and the module is not called. Nothing is cached here.
        return provideSyncManager(module, contextProvider.get(), dataManagerProvider.get(), syncTaskProvider.get(), aboLoginManagerProvider.get(), taskQueueProvider.get(), readerCloseBusProvider.get(), statisticsManagerProvider.get());
    }
}
