/*
 * Produces a SyncTask by pulling nine dependencies and passing them, with the AppModule, to
 * createDownloadController. Among them are an IssueParser, three buses, a DownloadFileManager, a
 * Downloader typed on OkHttp classes and a TaskQueue. The stored providers are resolved only when
 * get() runs, and the static provideDownloader then does the module call and the null check.
 * Within this package, FileCacheFactory, ApiClientFactory2 and DownloadWrapperFactory supply the
 * IssueParser, PageReadyBus and Downloader types taken here, and SyncManagerFactory takes a
 * SyncTask.
 */
package app.di.factory;

import android.content.Context;

import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.SectionReadyBus;
import app.data.DataManager;
import progress.SyncTask;
import progress.TaskQueue;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.util.DownloadFileManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("all")
public final class DownloadManagerFactory2 implements Provider<SyncTask> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<DataManager> dataManagerProvider;

    private final Provider<IssueParser> issueParserProvider;

    private final Provider<IssueReadableBus> issueReadableBusProvider;

    private final Provider<PageReadyBus> pageReadyBusProvider;

    private final Provider<SectionReadyBus> sectionReadyBusProvider;

    private final Provider<DownloadFileManager> downloadFileManagerProvider;

    /**
     * Only a provider of Downloader<Request, Response>, with both OkHttp types, is accepted here;
     * a Downloader over other request or response types does not fit.
     */
    private final Provider<Downloader<Request, Response>> downloaderProvider;

    private final Provider<TaskQueue> taskQueueProvider;

    /**
     * References are stored as given with no null checks, so a null provider fails only when get()
     * dereferences it.
     */
    public DownloadManagerFactory2(AppModule module, Provider<Context> contextProvider,
                                   Provider<DataManager> dataManagerProvider,
                                   Provider<IssueParser> issueParserProvider,
                                   Provider<IssueReadableBus> issueReadableBusProvider,
                                   Provider<PageReadyBus> pageReadyBusProvider,
                                   Provider<SectionReadyBus> sectionReadyBusProvider,
                                   Provider<DownloadFileManager> downloadFileManagerProvider,
                                   Provider<Downloader<Request, Response>> downloaderProvider,
                                   Provider<TaskQueue> taskQueueProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.issueParserProvider = issueParserProvider;
        this.issueReadableBusProvider = issueReadableBusProvider;
        this.pageReadyBusProvider = pageReadyBusProvider;
        this.sectionReadyBusProvider = sectionReadyBusProvider;
        this.downloadFileManagerProvider = downloadFileManagerProvider;
        this.downloaderProvider = downloaderProvider;
        this.taskQueueProvider = taskQueueProvider;
    }

    /**
     * Takes the same ten parameters as the constructor, in the same order, and adds nothing else.
     */
    public static DownloadManagerFactory2 create(AppModule module, Provider<Context> contextProvider,
                                                 Provider<DataManager> dataManagerProvider,
                                                 Provider<IssueParser> issueParserProvider,
                                                 Provider<IssueReadableBus> issueReadableBusProvider,
                                                 Provider<PageReadyBus> pageReadyBusProvider,
                                                 Provider<SectionReadyBus> sectionReadyBusProvider,
                                                 Provider<DownloadFileManager> downloadFileManagerProvider,
                                                 Provider<Downloader<Request, Response>> downloaderProvider,
                                                 Provider<TaskQueue> taskQueueProvider) {
        return new DownloadManagerFactory2(module, contextProvider, dataManagerProvider, issueParserProvider, issueReadableBusProvider, pageReadyBusProvider, sectionReadyBusProvider, downloadFileManagerProvider, downloaderProvider, taskQueueProvider);
    }

    /**
     * Passes all nine values positionally to createDownloadController. The result goes back
     * unchanged unless it is null, in which case checkNotNull throws NullPointerException with the
     * fixed message.
     */
    public static SyncTask provideDownloader(AppModule module, Context context,
                                             DataManager dataManager, IssueParser issueParser,
                                             IssueReadableBus issueReadableBus,
                                             PageReadyBus pageReadyBus,
                                             SectionReadyBus sectionReadyBus,
                                             DownloadFileManager downloadFileManager,
                                             Downloader<Request, Response> downloader,
                                             TaskQueue taskQueue) {
        return Preconditions.checkNotNull(module.createDownloadController(context, dataManager, issueParser, issueReadableBus, pageReadyBus, sectionReadyBus, downloadFileManager, downloader, taskQueue), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SyncTask get() {
        // Arguments resolve left to right, context first and taskQueue last. A failure in the
        // fourth provider, issueReadableBus, leaves the last five unasked and the module uncalled.
        // Every get() repeats all nine lookups and the module call, with no caching here.
        return provideDownloader(module, contextProvider.get(), dataManagerProvider.get(), issueParserProvider.get(), issueReadableBusProvider.get(), pageReadyBusProvider.get(), sectionReadyBusProvider.get(), downloadFileManagerProvider.get(), downloaderProvider.get(), taskQueueProvider.get());
    }
}
