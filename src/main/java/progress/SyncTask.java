/*
 * loadItem wraps load in a deferred Observable that first checks the stopped groups. load
 * downloads the item's zip into the group's issue folder, unpacks and deletes it, and lets store
 * parse the XML into the database and publish a ready event. Only then does it report the zip's
 * size to TaskQueue. Sub issue, page and section items expect their database row to exist already.
 */
package progress;

import android.content.Context;

import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.SectionReadyBus;
import app.data.DataManager;

import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.util.DownloadFileManager;

import content.LoadResult;
import content.LoadableItem;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import logging.Logger2;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Loads one item of the download queue: downloads its zip, unpacks it into the issue folder,
 * parses the XML it brings and stores the result in the issue database.
 */
public class SyncTask {

    private final DataManager dataManager;
    private final IssueParser issueParser;
    private final Downloader<Request, Response> downloader;
    private final IssueReadableBus issueReadableBus;
    private final PageReadyBus pageReadyBus;
    private final SectionReadyBus sectionReadyBus;
    private final DownloadFileManager downloadFileManager;
    private final TaskQueue taskQueue;
    /**
     * A synchronized set; a group stays stopped until startSync removes it.
     */
    private final Set<String> stoppedGroups = Collections.synchronizedSet(new HashSet<>());

    public SyncTask(Context context, DataManager dataManager, IssueParser issueParser, Downloader<Request, Response> downloader,
                    IssueReadableBus issueReadableBus, PageReadyBus pageReadyBus, SectionReadyBus sectionReadyBus,
                    DownloadFileManager downloadFileManager, TaskQueue taskQueue) {
        this.dataManager = dataManager;
        this.issueParser = issueParser;
        this.downloader = downloader;
        this.issueReadableBus = issueReadableBus;
        this.pageReadyBus = pageReadyBus;
        this.sectionReadyBus = sectionReadyBus;
        this.downloadFileManager = downloadFileManager;
        this.taskQueue = taskQueue;
    }

    public void startSync(String groupId) {
        stoppedGroups.remove(groupId);
    }

    /** Items of a stopped group are not loaded; loadItem then completes without a result. */
    public void stopSync(String groupId) {
        stoppedGroups.add(groupId);
    }

    public Observable<LoadResult> loadItem(LoadableItem item) {
        // Deferred, so the stop check happens at subscription, not when loadItem is called; an
        // item already loading is not interrupted.
        return Observable.defer(() -> stoppedGroups.contains(item.getGroupId())
                ? Observable.<LoadResult>empty()
                : Observable.fromCallable(() -> load(item)));
    }

    /**
     * A 403 answer is returned as a result (the link has expired); any other failed answer is a
     * ResponseException.
     */
    private LoadResult load(LoadableItem item) throws Exception {
        Logger2.debug("SyncTask -> load %s %s of %s", item.getType(), item.getItemId(), item.getGroupId());
        Response response = downloader.download(new Request.Builder().url(item.getUrl()).build());
        try {
            // A 403 writes no file and counts no progress; the result carries 0 bytes and the
            // code.
            if (response.code() == 403) {
                return new LoadResult(item, 0, response.code());
            }
            if (!response.isSuccessful()) {
                throw new ResponseException("download failed: " + response.code(), item, response.code());
            }
            File issueDir = downloadFileManager.getIssueDir(item.getGroupId());
            // Named by type and id, for example page_12.zip, so items of one group do not
            // overwrite each other's zip.
            File zip = new File(issueDir, item.getType() + "_" + item.getItemId() + ".zip");
            // The sink is closed before the file's length is read and before it is unzipped, so
            // all bytes are on disk.
            try (BufferedSink sink = Okio.buffer(Okio.sink(zip))) {
                sink.writeAll(response.body().source());
            }
            // The zip's size, not the unpacked size, is what counts as the item's loaded bytes.
            long bytes = zip.length();
            DownloadFileManager.unzip(zip, issueDir);
            zip.delete();
            // Only store's IOException becomes a ContentLoaderException; errors from the download,
            // the writing or the unzip propagate unchanged.
            try {
                store(item, issueDir);
            } catch (IOException e) {
                throw new ContentLoaderException("content not readable: " + item.getItemId(), e, item);
            }
            // Reached only after store returned, including when store found no row or an unknown
            // type.
            taskQueue.itemLoaded(item.getGroupId(), bytes);
            return new LoadResult(item, bytes, response.code());
        } finally {
            // Closes the response on every path, the 403 return and exceptions included.
            response.close();
        }
    }

    private void store(LoadableItem item, File issueDir) throws IOException {
        IssueModelDatabaseHelper database = dataManager.getIssueDatabase();
        String issueId = item.getGroupId();
        switch (item.getType()) {
            case "issue":
                Issue issue = issueParser.parseIssue(issueId, issueDir, item.getXmlFilePath(), item.getThumbnailUrl());
                issue.setReadable(true);
                issue.setSaveDate(new Date());
                issue.setBezugsArt(item.getBezugsArt());
                issue.setStatsId(item.getStatsId());
                issue.setBanderoleUrl(item.getBanderoleUrl());
                issue.setWidth(item.getWidth());
                issue.setHeight(item.getHeight());
                issue.setNewsItemCount(item.getNewsItemCount());
                issue.setPageCount(item.getPageCount());
                // Waits for the save, so subscribers of the readable event find the issue in the
                // database.
                database.saveIssueAsync(issue).blockingGet();
                issueReadableBus.sendIssue(issue);
                break;
            case "sub_issue":
                SubIssue subIssue = database.getPlainSubIssueByIdSync2(item.getItemId(), issueId);
                // Without a stored sub issue nothing is saved and no event is sent, yet the item
                // still counts as loaded.
                if (subIssue != null) {
                    database.saveSubIssueSync(issueParser.loadSubIssue(issueDir, item.getXmlFilePath(), subIssue));
                }
                break;
            case "page":
                Page page = database.getPlainPageByIdSync(item.getItemId(), issueId);
                if (page != null) {
                    // The XML path comes from the stored page's directory and file name, not from
                    // the item.
                    issueParser.loadPage(issueDir, page.getDirectory() + File.separator + page.getPageXml(), page);
                    page.setComplete(true);
                    database.savePageSync(page);
                    // Published after the save, with complete set, so listeners read a finished
                    // page.
                    pageReadyBus.publish(new PageReadyBus.PageEvent(page.getId()));
                }
                break;
            case "section":
                Section section = database.getSectionByIdSync2(item.getItemId(), issueId);
                if (section != null) {
                    // As with pages: the path comes from the stored section, complete is set, the
                    // section is saved and then announced.
                    issueParser.loadSection(issueDir, section.getDirectory() + File.separator + section.getSectionXml(), section);
                    section.setComplete(true);
                    database.saveSectionSync(section);
                    sectionReadyBus.publish(new SectionReadyBus.SectionEvent(section.getId()));
                }
                break;
            default:
                // Only logged; load still reports the item as loaded.
                Logger2.warn("SyncTask -> unknown item type %s", item.getType());
        }
    }
}
