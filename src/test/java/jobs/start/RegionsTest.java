/*
 * Opens the multishelf of an onboarded launch and reads the issue ids of its first row. It then
 * chooses a region on the drawer's regions screen and waits until the row holds that region's
 * issues. The chip helper searches the regions window by content description. The regionRow helper
 * reads the nested carousel's adapter and returns an empty list while the row is not laid out, so
 * the waits keep polling.
 */
package jobs.start;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Regions: the drawer's regions screen; choosing "Landkreis Dieburg" patches the device
 * with it on the backend, and the region's shelf row ("Meine Ausgabe") is loaded again with the
 * issues of that region.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RegionsTest {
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
    public void aChosenRegionIsPatchedAndTheShelfReloadsForIt() {
        Device.onboarded();
        AppStart app = new AppStart();
        MainActivity main = (MainActivity) app.launch(MainActivity.class, 60_000);
        // Switches to the shelf tab, so the fragment below can be found under its tag.
        main.findViewById(R.id.action_multishelf).performClick();
        MultishelfFragment shelf = (MultishelfFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_MULTISHELF");
        RecyclerView rows = shelf.requireView().findViewById(R.id.recyclerview);
        // List equality depends on order, so the row must hold exactly these three ids in this
        // order.
        app.until(() -> regionRow(rows).equals(Arrays.asList("1003", "1002", "1001")), 30_000, "Darmstadt's issues");

        Screens.drawerEntry(app, main, R.id.nav_regions);
        RegionsActivity regions = (RegionsActivity) app.current();
        // The chips appear only after the regions load, so the test polls before clicking.
        app.until(() -> chip(regions) != null, 10_000, "regions listed");
        chip(regions).performClick();
        regions.findViewById(R.id.region_next).performClick();
        // The screen finishing marks the choice as submitted.
        app.until(regions::isFinishing, 10_000, "regions screen closed");

        // The device id is taken from the first patch; the backend's record for that device must
        // now hold the new region code.
        String deviceId = backend.state().patchedDevices().get(0).get("deviceId").getAsString();
        assertEquals("DI-LAND", backend.state().devices().get(deviceId).get("region").getAsString());
        // The same row must refill with exactly the two issues of the new region, in this order.
        app.until(() -> regionRow(rows).equals(Arrays.asList("1005", "1004")), 30_000, "Dieburg's issues");
    }

    private static View chip(RegionsActivity regions) {
        // String.valueOf turns a missing description into the text "null", so views without one
        // simply do not match.
        return Screens.find(regions.getWindow().getDecorView(), v -> "Landkreis Dieburg".contentEquals(String.valueOf(v.getContentDescription())));
    }

    /** The issues of the region's row, the first of the multishelf. */
    private static List<String> regionRow(RecyclerView rows) {
        List<String> ids = new ArrayList<>();
        // Null while position 0 is not laid out; an empty list then lets the caller's wait try
        // again.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        if (row != null) {
            // A missing carousel adapter also gives an empty list, through the null check in the
            // loop.
            RecyclerView.Adapter<?> issues = ((RecyclerView) row.itemView.findViewById(R.id.recyclerview_carousel)).getAdapter();
            for (int i = 0; issues != null && i < issues.getItemCount(); i++) {
                ids.add(((IssueAdapter) issues).getIssue(i).getIssueId());
            }
        }
        return ids;
    }
}
