/*
 * Builds one issue tree in memory, saves it through layer.issueDatabase and then checks two
 * storage rules directly on the MpsRoomDb DAOs. The tree is issue 42 with one sub-issue, one page
 * and one section. The page and the section each hold a news item with id 7, and the section's
 * item carries one add-on, so the same article is stored twice under different owners. No backend
 * is started here; the layer is used only to reach the database.
 */
package at.apa.pdfwlclient.data.local.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.data.DataLayer;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of the issue tables the download and deletion jobs rely on: saving a page again
 * updates it in place (BaseDao.insertOrUpdate), and deleting an issue row removes its whole tree
 * through the foreign keys, as DeleteIssuesWorker does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IssueTreeRulesTest {

    /**
     * Both news items have id 7 and issue 42 but differ in owner: 4201 for the page and 421 for
     * the section. The add-on names item 7 and owner 421, which is how getByNewsItemAndOwner finds
     * it later.
     */
    private static Issue issueTree() {
        Issue issue = new Issue("42", 0L, false, true, new Date(), false, "FREE", null, null, null, null, 1, 1);
        SubIssue subIssue = new SubIssue("42", "42", "DA_20240502", "Ausgabe", "Darmstadt", "DA", "PDF", 0L, new Date(), null);
        Page page = new Page("4201", "42", "1", "Lokales", "page_4201.xml", false, false, null, 0, null, 595.0, 842.0, "page_4201.pdf",
                null, "DA_20240502", false, null, "42");
        Section section = new Section("421", "42", "Lokales", "section_421.xml", null, 0, "DA_20240502", false, "42");
        NewsItem onPage = new NewsItem("7", "42", "4201", null, null, "newsitem_7.html", null, "newsitem_7.txt", "Titel", null, "1", "Lead",
                1, "DA_20240502", false, 100, null, "4201", false);
        NewsItem inSection = new NewsItem("7", "42", "421", null, null, "newsitem_7.html", null, "newsitem_7.txt", "Titel", null, "1", "Lead",
                1, "DA_20240502", false, 100, "421", null, true);
        inSection.setAddOnList(Collections.singletonList(new AddOn(0, "video-1", "42", "video", null, null, null, false,
                "http://127.0.0.1/video.mp4", 10, null, "DA_20240502", false, null, null, "7", "421")));
        page.setNewsItemList(Collections.singletonList(onPage));
        section.setNewsItemList(Collections.singletonList(inSection));
        subIssue.setPageList(Collections.singletonList(page));
        subIssue.setSectionList(Collections.singletonList(section));
        issue.setSubIssueList(Collections.singletonList(subIssue));
        return issue;
    }

    @Test
    public void pageSavedAgainIsUpdatedAndIssueDeletionRemovesItsTree() {
        DataLayer layer = new DataLayer((Application) RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/");
        MpsRoomDb db = layer.db;
        // blockingGet waits for the async save to finish before anything is read back.
        layer.issueDatabase.saveIssueAsync(issueTree()).blockingGet();

        // The page is read back, marked complete and saved again with an empty article list. The
        // single page counted in the sub-issue shows that the save updated the existing row
        // instead of adding a second one.
        Page page = layer.issueDatabase.getPlainPageByIdSync("4201", "42");
        page.setComplete(true);
        page.setNewsItemList(Collections.emptyList());
        layer.issueDatabase.savePageSync(page);
        assertTrue(layer.issueDatabase.isPageComplete("4201"));
        assertEquals(1, layer.issueDatabase.getCountOfPagesInSubIssue("42", "42"));

        Issue stored = layer.issueDatabase.getFullIssueByIdObservable("42").blockingGet();
        // The section's article and its add-on are still there after the page was saved with no
        // articles. Saving a page therefore leaves articles stored under the section untouched.
        assertEquals("Titel", stored.getSubIssueList().get(0).getSectionList().get(0).getNewsItemList().get(0).getTitle());
        assertEquals("video-1", db.getPodcastProgressDao().getByNewsItemAndOwner("7", "42", "421").get(0).getAddonId());

        // MpsRoomDb hands its DAOs out under crossed names: getAboSettingsDao is the IssueDao,
        // getUserInfoDao the SubIssueDao, getDashboardWidgetDao the PageDao, getRecentSearchDao the
        // NewsItemDao and getPodcastProgressDao the AddOnDao (as AppModule binds them).
        db.runInTransaction(() -> db.getAboSettingsDao().delete(stored));

        // Only the issue row was deleted. The empty results for the sub-issues, the page, the
        // articles and the add-on show that the delete cascaded through the whole tree.
        assertNull(db.getAboSettingsDao().getIssueById("42"));
        assertTrue(db.getUserInfoDao().getByOwningIssueId("42").isEmpty());
        assertNull(db.getDashboardWidgetDao().findById("4201"));
        assertTrue(db.getRecentSearchDao().getNewsItemsByIssueId("42").isEmpty());
        assertTrue(db.getPodcastProgressDao().getByNewsItemAndOwner("7", "42", "421").isEmpty());
        layer.release();
    }
}
