package jobs.start;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Network and maintenance: losing the network shows the offline notice of the main screen
 * and its coming back clears it; with the backend in maintenance the next call (once the minute
 * between status checks has passed) brings the maintenance notice and the sheet whose button opens
 * the backend's emergency page; the end of maintenance clears the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMaintenanceTest {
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
    public void offlineNoticeComesAndGoesAndMaintenanceShowsItsNoticeAndEmergencyPage() throws ReflectiveOperationException {
        AppPreferences preferences = Device.onboarded();
        AppStart app = new AppStart();
        MainActivity main = (MainActivity) app.launch(MainActivity.class, 60_000);
        View offline = main.findViewById(R.id.no_internet_snack);
        View maintenance = main.findViewById(R.id.maintenance_snack);
        assertEquals(View.GONE, offline.getVisibility());

        Device.network(false);
        app.until(() -> offline.getVisibility() == View.VISIBLE, 10_000, "offline notice");
        Device.network(true);
        app.until(() -> offline.getVisibility() == View.GONE, 10_000, "offline notice cleared");

        backend.setMaintenance(true);
        preferences.setLastMaintenanceCheckTimestamp(System.currentTimeMillis() - 61_000); // a minute later
        main.findViewById(R.id.action_multishelf).performClick(); // the shelf asks the backend
        app.until(() -> maintenance.getVisibility() == View.VISIBLE, 20_000, "maintenance notice");
        assertEquals(main.getString(R.string.maintenance_snack_text), ((TextView) maintenance).getText().toString());
        String emergencyUrl = backend.baseUrl() + "maintenance.html";
        assertEquals(emergencyUrl, preferences.getMaintenanceEmergencyUrl());
        app.until(() -> main.getSupportFragmentManager().findFragmentByTag("UserGuidanceBottomSheetFragment") != null, 10_000, "maintenance sheet");
        DialogFragment sheet = (UserGuidanceBottomSheetFragment) main.getSupportFragmentManager().findFragmentByTag("UserGuidanceBottomSheetFragment");
        app.started.clear();
        sheet.requireDialog().findViewById(R.id.positive_button).performClick();
        Screens.settle(app, 300);
        Intent opened = app.started.get(0);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(emergencyUrl, opened.getDataString());

        backend.setMaintenance(false);
        SwipeRefreshLayout shelf = main.getSupportFragmentManager().findFragmentByTag("MAIN_MULTISHELF").requireView().findViewById(R.id.swipetorefresh);
        Screens.pullToRefresh(shelf); // the next call of the shelf
        app.until(() -> maintenance.getVisibility() == View.GONE, 20_000, "maintenance over");
        assertEquals("", preferences.getMaintenanceEmergencyUrl());
    }
}
