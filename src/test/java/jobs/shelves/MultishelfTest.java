package jobs.shelves;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The multishelf: the "Kiosk" tab shows one row per row config of the stand-in, each filled
 * with the issues the stand-in selects for it; on an admin device the id panel of an issue opens
 * its debug info with the admin switch, and a pull to refresh loads the rows again (the switched
 * issue comes back inactive). The admin device also sees the withdrawn first version 1000 of 1003.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultishelfTest {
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
    public void rowsFilledWithTheirIssuesDebugInfoOnAnAdminDeviceAndPullToRefresh() throws Exception {
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "admin-udid-0001", true);

        main.findViewById(R.id.action_multishelf).performClick();
        MultishelfFragment shelf = Shelves.fragment(main, MultishelfFragment.class);
        RecyclerView rows = shelf.requireView().findViewById(R.id.recyclerview);
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("1003", "1000", "1002", "1001"),
                Arrays.asList("1005", "1003", "1000", "1004", "1002", "1001"),
                Arrays.asList("1006", "1101", "1102", "1103", "1104", "1105", "1106", "1107", "1108", "1109"));
        app.until(() -> rowIssues(rows).equals(expected), 30_000, "rows filled: " + expected);
        assertEquals(Arrays.asList("Meine Ausgabe", "Alle Ausgaben", "Magazin"), rowTitles(rows));
        // each card shows its whole date on one line, also beside the sub-issue icon of 1003
        Shelves.run(app, 300);
        for (int row = 0; row < expected.size(); row++) {
            RecyclerView list = Shelves.row(rows, row);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView date = list.getChildAt(i).findViewById(R.id.textview_date);
                assertEquals(date.getText().toString(), 1, date.getLayout().getLineCount());
            }
        }

        // admin device: the id panel of the magazine opens its debug info, with the switch for its active state
        View panel = Shelves.row(rows, 2).getChildAt(0).findViewById(R.id.debug_info);
        assertEquals("Id: 1006", ((TextView) panel.findViewById(R.id.issueId)).getText().toString());
        panel.performClick();
        DebugInfoScreenActivity debug = (DebugInfoScreenActivity) app.await(DebugInfoScreenActivity.class, 30_000);
        View adminSwitch = debug.findViewById(R.id.issueAdminActive);
        app.until(() -> adminSwitch.getVisibility() == View.VISIBLE, 10_000, "admin switch shown");
        adminSwitch.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(adminSwitch::isEnabled, 10_000, "switch done");
        debug.finish();
        Shelves.run(app, 300);

        // the reload brings new answers of the stand-in: 1006 now inactive (still listed for the admin device)
        IssueResponse shown = ((IssueAdapter) Shelves.row(rows, 2).getAdapter()).getIssue(0);
        SwipeRefreshLayout refresh = shelf.requireView().findViewById(R.id.swipetorefresh);
        Shelves.pullToRefresh(refresh);
        app.until(() -> !refresh.isRefreshing() && rowIssues(rows).equals(expected)
                && ((IssueAdapter) Shelves.row(rows, 2).getAdapter()).getIssue(0) != shown, 20_000, "rows reloaded");
        assertFalse(((IssueAdapter) Shelves.row(rows, 2).getAdapter()).getIssue(0).isActive());
        assertTrue(((IssueAdapter) Shelves.row(rows, 2).getAdapter()).getIssue(1).isActive());
    }

    private static List<List<String>> rowIssues(RecyclerView rows) {
        List<List<String>> issues = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount() && rows.findViewHolderForAdapterPosition(i) != null; i++) {
            issues.add(Shelves.issueIds(Shelves.row(rows, i)));
        }
        return issues;
    }

    private static List<String> rowTitles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView_category)).getText().toString());
        }
        return titles;
    }
}
