/*
 * Drives one subscriber through the issue sheet against a stub backend that is started once for
 * the class. The app is brought to the main screen on a fresh device with free storage, logged in
 * through the drawer, and switched to the Kiosk tab. The first issue of the first row is tapped,
 * which opens ShelfSubmutationsDialog. The test then taps the second sub-issue and polls until the
 * reader starts for it. The Shelves helpers do the navigation, the waiting and the reading of
 * adapter contents.
 */
package jobs.shelves;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.di.providers.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The issue sheet: the subscriber taps issue 1003 on the shelf, which has two sub-issues
 * (the magazine 1006 and the sports supplement 1007); the sheet lists them, and choosing one
 * downloads it and opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueSheetTest {
    /**
     * Static, so one server serves every test of the class; it is started before the first test
     * and stopped after the last.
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
    public void theSheetListsTheSubIssuesAndTheChosenOneIsDownloaded() {
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "sheet-udid-0004", true);
        Shelves.login(app, main, "anna@example.org", "anna-pass");

        main.findViewById(R.id.action_multishelf).performClick();
        RecyclerView rows = Shelves.fragment(main, MultishelfFragment.class).requireView().findViewById(R.id.recyclerview);
        // row() returns null until the row's holder is laid out, so the wait checks for null
        // before counting; the first row holds 3 issues.
        app.until(() -> Shelves.row(rows, 0) != null && Shelves.issueIds(Shelves.row(rows, 0)).size() == 3, 30_000, "row 'Meine Ausgabe'");
        Shelves.tapIssue(app, Shelves.row(rows, 0), 0);

        // The sheet is added only after the tap has been handled, so poll until an added instance
        // exists instead of reading it at once.
        app.until(() -> Shelves.fragment(main, ShelfSubmutationsDialog.class) != null, 10_000, "issue sheet");
        ShelfSubmutationsDialog sheet = Shelves.fragment(main, ShelfSubmutationsDialog.class);
        RecyclerView subIssues = sheet.requireView().findViewById(R.id.submutations_recyclerview);
        app.until(() -> Shelves.issueIds(subIssues).equals(Arrays.asList("1006", "1007")), 10_000, "sub-issues listed");
        assertEquals("Darmstadt Sat, 04.05.2024", ((TextView) sheet.requireView().findViewById(R.id.submutations_title)).getText().toString());

        // In the list [1006, 1007], position 1 is the sports supplement 1007.
        Shelves.tapIssue(app, subIssues, 1);
        app.until(() -> Shelves.readerStarted(app, "1007"), 60_000, "1007 downloaded and opened");
        // Only the chosen sub-issue becomes readable; the parent issue 1003 stays unreadable, and
        // the sheet is gone once a choice is made.
        assertTrue(Shelves.dataManager().getIssueDatabase().isIssueReadable("1007"));
        assertFalse(Shelves.dataManager().getIssueDatabase().isIssueReadable("1003"));
        assertFalse(sheet.isAdded());
    }
}
