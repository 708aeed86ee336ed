/*
 * setUp starts a local server, builds a DataLayer on its URL and registers a device, storing the
 * device id before any issue call is made. The test takes issue 1004 through the whole chain.
 * getIssueDetails returns an authorised wrapper, and createIssueDownloadBundle turns it into
 * loadable items, the first of type issue. loadItem fetches and unpacks that item, and the
 * issueDatabase queries then compare the stored tree with the files on disk. Articles counted per
 * page must equal articles counted per section, and each section article's HTML file must exist in
 * the issue folder.
 */
package at.apa.pdfwlclient.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.data.DataLayer;

import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import content.ContentGroupWithLoadableItems;
import content.LoadResult;
import content.LoadableItem;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/**
 * An issue is downloaded the way the download queue loads it (issue details, download bundle,
 * SyncTask), unzipped into its folder, parsed into Room and read back by IssueModelDatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueDownloadTest {

    private BackendServer backend;
    private DataLayer layer;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        layer = new DataLayer((Application) RuntimeEnvironment.getApplication(), backend.baseUrl());
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setUdid("test-udid-download");
        request.setDeviceType("ANDROID_PHONE");
        // The device id is the one in the server's registration response, kept in preferences like
        // the app keeps it.
        layer.preferences.setDeviceId(layer.dataManager.registerDevice(request).blockingGet().getDeviceId());
    }

    @After
    public void tearDown() {
        layer.release();
        backend.stop();
    }

    @Test
    public void freeIssueIsDownloadedUnzippedParsedAndReadBack() {
        // 1004 is free: no login needed
        IssueDetailsResponseWrapper details = layer.dataManager.getIssueDetails("1004", layer.loginManager).blockingGet();
        assertTrue(details.isAuthorized());
        ContentGroupWithLoadableItems bundle = layer.dataManager.createIssueDownloadBundle(details, false);
        LoadableItem item = bundle.getLoadableItems().get(0);
        assertEquals("issue", item.getType());

        // blockingFirst takes the first LoadResult emitted. The assertions after it expect the
        // unpacked files and the database rows to be in place by then.
        LoadResult result = layer.syncTask.loadItem(item).blockingFirst();

        assertEquals(200, result.getStatusCode());
        assertTrue(result.getBytes() > 0);
        // The issue folder is Download/issues/<issueId> under the app's external files dir; the
        // item's XML path is relative to that folder.
        File issueDir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/issues/1004");
        assertTrue(new File(issueDir, item.getXmlFilePath()).isFile());

        Issue issue = layer.issueDatabase.getFullIssueByIdObservable("1004").blockingGet();
        assertTrue(issue.isReadable());
        assertEquals(1, issue.getSubIssueList().size());
        SubIssue subIssue = issue.getSubIssueList().get(0);
        assertEquals("DI", subIssue.getMutationShortcut());
        assertNotNull(subIssue.getIssueDate());
        assertFalse(subIssue.getPageList().isEmpty());
        assertFalse(subIssue.getSectionList().isEmpty());

        int pageArticles = 0;
        for (Page page : subIssue.getPageList()) {
            pageArticles += page.getNewsItemList().size();
            // every article of a page has its block with the page's polygon data
            assertEquals(page.getNewsItemList().size(), page.getBlockList().size());
        }
        int sectionArticles = 0;
        for (Section section : subIssue.getSectionList()) {
            for (NewsItem newsItem : section.getNewsItemList()) {
                // Each article's HTML file is found by joining its directory and file name under
                // the issue folder.
                assertTrue(new File(issueDir, newsItem.getDirectory() + "/" + newsItem.getHtml()).isFile());
                sectionArticles++;
            }
        }
        assertTrue(pageArticles > 0);
        // The page side and the section side must list the same number of articles, and that
        // number must be greater than zero.
        assertEquals(pageArticles, sectionArticles);
        assertTrue(layer.issueDatabase.isIssueReadable("1004"));
        assertEquals("PDF", layer.issueDatabase.getIssueContentType("1004"));
    }
}
