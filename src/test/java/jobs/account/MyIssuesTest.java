/*
 * Prepares downloaded issues without the UI. A voucher is redeemed through DataManager, then each
 * issue is fetched with IssueDownloadManager and awaited until the issue database reports it
 * readable. The test then opens the personal tab and selects two rows of the my-issues list, one
 * by long click and one by click. It confirms the delete dialog and checks that the folders under
 * Download/issues, the database rows and the adapter agree.
 */
package jobs.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.data.DataManager;
import app.data.IssueDownloadManager;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesAdapter;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My issues: three issues downloaded the app's own way (issue download manager, after a voucher that
 * covers May 2024) are listed; two are selected and deleted: their folders and rows are gone, the
 * third stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MyIssuesTest {
    /**
     * Started once before and stopped after the class.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void downloadedIssuesAreListedAndSelectedOnesDeleted() {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        DataManager dataManager = AccountFlow.component("dataManagerProvider");
        IssueDownloadManager downloads = AccountFlow.component("issueDownloadManagerProvider");
        // blockingGet waits for the voucher to be consumed, so the downloads below start only
        // after the voucher is booked.
        dataManager.consumeVoucher("MAI2024").blockingGet();
        // 1002 before 1001: the stand-in names earlier issues of a mutation as its previous versions
        for (String issueId : new String[] {"1002", "1001", "1004"}) {
            // Each download is awaited before the next one starts, so the issues arrive in the
            // loop's order; each gets up to 30 seconds.
            downloads.openIssueWithParameters(null, issueId, null, null, null, null);
            app.until(() -> AccountFlow.issueReadable(issueId), 30_000, "issue " + issueId + " downloaded");
        }
        // Issue folders sit under Download/issues in the app's external files directory, one per
        // issue id.
        File issues = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/issues");
        assertTrue(new File(issues, "1001").isDirectory() && new File(issues, "1002").isDirectory());

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().performIdentifierAction(R.id.action_personal, 0);
        // The helper can return null, or a list without an adapter, while the tab builds, so all
        // three checks come before the rows are counted.
        app.until(() -> myIssues(main) != null && myIssues(main).getAdapter() != null && myIssues(main).getChildCount() == 3, 10_000, "three issues listed");
        RecyclerView list = myIssues(main);

        // the first and the last issue of the list (newest first) are selected and deleted
        MyIssuesAdapter adapter = (MyIssuesAdapter) list.getAdapter();
        // Positions 0 and 2 are deleted and 1 is kept; with the list newest first, 1001 must be
        // the last.
        String first = adapter.getIssue(0).getIssueId();
        String last = adapter.getIssue(2).getIssueId();
        String kept = adapter.getIssue(1).getIssueId();
        assertEquals("1001", last);
        // The long click on the last row starts edit mode and selects it; the click on the first
        // row then adds that row to the selection.
        list.getChildAt(2).findViewById(R.id.cardView).performLongClick();
        app.until(() -> main.findViewById(R.id.menu_edit_delete_issues) != null, 5_000, "edit mode");
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        // A half-second pause lets the app handle the selection before the delete action is
        // tapped.
        AccountFlow.run(app, 500);
        main.findViewById(R.id.menu_edit_delete_issues).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Folders and database rows are removed in the background, so both are polled instead of
        // asserted at once.
        app.until(() -> !new File(issues, first).exists() && !new File(issues, last).exists(), 30_000, "folders deleted");
        app.until(() -> !dataManager.getIssueDatabase().getListOfIssueIds().contains(first)
                && !dataManager.getIssueDatabase().getListOfIssueIds().contains(last), 30_000, "rows deleted");
        assertFalse(AccountFlow.issueReadable(first));
        assertTrue(AccountFlow.issueReadable(kept));
        assertTrue(new File(issues, kept).isDirectory());
        // Only the kept issue remains in the adapter, at position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(kept, adapter.getIssue(0).getIssueId());
    }

    /**
     * Returns the first recyclerview inside the pager, or null while the pager does not exist yet.
     */
    private static RecyclerView myIssues(MainActivity main) {
        View pager = main.findViewById(R.id.viewPager);
        return pager == null ? null : pager.findViewById(R.id.recyclerview);
    }
}
