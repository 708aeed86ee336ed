/*
 * Runs one Robolectric scenario against a backend server that the class shares, started in
 * startBackend and stopped in stopBackend. The test sets the device id and brings the app to its
 * main screen. It opens the shelf and uses the recursive shown helper to find the first visible
 * debug panel, then reads that panel's issue id. It opens the debug screen and checks its fields
 * against that id and the server's base URL. Finally it switches the issue off through the
 * confirmation dialog and reads the server's state.
 */
package jobs.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the stand-in's admin device the shelf shows each issue's debug panel; it opens the
 * debug info screen with the issue's internals, and its admin toggle switches the issue off on
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugInfoTest {
    /**
     * Set once before the test and stopped after it; the test reads the server's base URL and its
     * issue state through it.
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
    public void issueInternalsShownAndTheAdminToggleReachesTheStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Written before AppStart is created, so the app reads this id from the start.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "admin-udid-0001");
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);
        main.findViewById(R.id.action_multishelf).performClick();
        // Fails with the message after 20 seconds; the panel is searched again on the next line
        // because the lambda keeps no result.
        run.until(() -> shown(main.getWindow().getDecorView(), R.id.debug_info) != null, 20_000, "debug panel on the shelf");
        View panel = shown(main.getWindow().getDecorView(), R.id.debug_info);
        // A label such as "Id: 1002" becomes "1002", the id that the debug screen must show and
        // that keys the server's issue state.
        String issueId = ((TextView) shown(panel, R.id.issueId)).getText().toString().replace("Id: ", "");
        panel.performClick();

        DebugInfoScreenActivity debug = (DebugInfoScreenActivity) run.await(DebugInfoScreenActivity.class, 30_000);
        assertTrue(debug.findViewById(R.id.main_content).isShown());
        assertEquals(issueId, text(debug, R.id.issueId));
        // With a mutation "X" the header must begin "X - ".
        assertTrue(text(debug, R.id.issue_header).startsWith(text(debug, R.id.mutation) + " - "));
        assertFalse(text(debug, R.id.mutationShortcut).isEmpty());
        assertEquals("EPAPER", text(debug, R.id.contentType));
        // The expected value joins the server's base URL, "content/", the id and "/thumb.png".
        assertEquals(backend.baseUrl() + "content/" + issueId + "/thumb.png", text(debug, R.id.thumbnailUrl));

        TextView toggle = debug.findViewById(R.id.issueAdminActive);
        assertEquals("Deaktivieren", toggle.getText().toString());
        toggle.performClick();
        // The toggle's click opens a confirmation; the latest shown dialog is taken and cast to
        // the androidx AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the label to read Aktivieren gives the change time to reach the server
        // before its state is read.
        run.until(() -> "Aktivieren".equals(toggle.getText().toString()), 20_000, "issue switched off");
        // The value for this id is unboxed, so an id missing from the map throws
        // NullPointerException instead of failing the assertion.
        assertFalse(backend.state().issueActive().get(issueId));
    }

    /**
     * A missing id throws NullPointerException, and a view that is not a TextView throws
     * ClassCastException.
     */
    private static String text(DebugInfoScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view with the id that is on screen. */
    private static View shown(View view, int id) {
        // Depth-first in child order; a match that is not shown is skipped and its children are
        // still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // No visible view with the id in this subtree.
        return null;
    }
}
