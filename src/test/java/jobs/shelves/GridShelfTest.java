package jobs.shelves;

import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.DatePickerBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The grid shelf: the dashboard's archive widget opens the magazine shelf as a grid, which
 * pages (15 issues a page) as the user scrolls to its end; the drawer's archive opens "Alle
 * Ausgaben" with the date picker, and the chosen date shows the issues up to it. On a device that
 * is no admin device the debug info of an issue has no admin switch.
 */
@RunWith(RobolectricTestRunner.class)
public class GridShelfTest {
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
    public void archiveFromTheDashboardPagesAndTheDrawersArchiveJumpsToTheChosenDate() {
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "grid-udid-0002", true);

        // dashboard widget "Magazin-Archiv" (MPS.showShelf://?categoryKey=magazin)
        main.findViewById(R.id.widget_action_archive).performClick();
        GridShelfActivity magazine = (GridShelfActivity) app.await(GridShelfActivity.class, 30_000);
        RecyclerView grid = magazine.findViewById(R.id.recyclerview);
        List<String> firstPage = new ArrayList<>(Arrays.asList("1006"));
        for (int id = 1101; id <= 1114; id++) {
            firstPage.add(String.valueOf(id));
        }
        app.until(() -> Shelves.issueIds(grid).equals(firstPage), 30_000, "first page " + firstPage);
        grid.scrollToPosition(14);
        List<String> all = new ArrayList<>(firstPage);
        all.add("1115");
        app.until(() -> Shelves.issueIds(grid).equals(all), 30_000, "second page loaded");

        // no admin device: the debug info of an issue shows no admin switch
        grid.scrollToPosition(0);
        Shelves.run(app, 300);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.debug_info).performClick();
        DebugInfoScreenActivity debug = (DebugInfoScreenActivity) app.await(DebugInfoScreenActivity.class, 30_000);
        assertEquals(View.GONE, debug.findViewById(R.id.issueAdminActive).getVisibility());
        debug.finish();
        magazine.finish();

        // drawer "Archiv": "Alle Ausgaben" with the date picker open
        Shelves.drawer(main, R.id.nav_archive);
        GridShelfActivity archive = (GridShelfActivity) app.await(GridShelfActivity.class, 30_000);
        assertEquals("Alle Ausgaben", archive.getSupportActionBar().getTitle().toString());
        RecyclerView archiveGrid = archive.findViewById(R.id.recyclerview);
        app.until(() -> Shelves.issueIds(archiveGrid).equals(Arrays.asList("1005", "1003", "1004", "1002", "1001")), 30_000, "archive");
        DatePickerBottomSheetFragment picker = Shelves.fragment(archive, DatePickerBottomSheetFragment.class);
        DatePicker date = picker.getDialog().findViewById(R.id.v4shelf_dialog_archive_picker);
        date.updateDate(2024, 4, 3);
        picker.getDialog().findViewById(R.id.positive_button).performClick();
        app.until(() -> Shelves.issueIds(archiveGrid).equals(Arrays.asList("1004", "1002", "1001")), 30_000, "issues up to 3 May 2024");
    }
}
