/*
 * Two independent tests each launch a fresh AppStart against one backend shared by the class. The
 * first stores a device id the backend does not know, then checks that a new id was registered,
 * patched and the initial start completed. The second turns the network off before the splash
 * screen and checks the dialog, that no device id is stored, and that confirming closes the splash
 * without completing the initial start.
 */
package jobs.start;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start: the cases the launcher test of the start does not cover. A stored device id the
 * backend does not know is dropped and the device registered anew; a first start offline shows the
 * no-connection dialog. (The start offline with stored data is in MainShellTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void anInvalidDeviceIsClearedAndRegisteredAgain() {
        AppPreferences preferences = new AppPreferences(app());
        // Stored before launch, so the start finds an id the backend does not know.
        preferences.setDeviceId("dev-unknown");

        AppStart start = new AppStart();
        start.launch(OnboardingActivity.class, 60_000);

        String deviceId = preferences.getDeviceId();
        // The unknown id must be replaced by one the backend registered.
        assertNotEquals("dev-unknown", deviceId);
        assertTrue(backend.state().devices().containsKey(deviceId));
        // The first patch names the new id, so the patch went to the re-registered device.
        assertEquals(deviceId, backend.state().patchedDevices().get(0).get("deviceId").getAsString());
        assertTrue(preferences.isInitialAppStartCompleted());
    }

    @Test
    public void aFirstStartOfflineShowsTheNoConnectionDialog() {
        // Off before any launch, so this is a first start without a connection.
        Device.network(false);

        AppStart start = new AppStart();
        SplashActivity splash = (SplashActivity) start.launch(SplashActivity.class, 30_000);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.splashscreen_no_internet_connection_and_first_start_dialog_text),
                Screens.texts(dialog.getWindow().getDecorView()).trim().split("\n")[0]);
        assertNull(new AppPreferences(app()).getDeviceId()); // not registered

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(start, 200);
        // Confirming closes the splash screen instead of continuing the start.
        assertTrue(splash.isFinishing());
        assertFalse(new AppPreferences(app()).isInitialAppStartCompleted());
    }

    private static Application app() {
        // Shortcut for the application, which both the preferences and the string lookup need.
        return RuntimeEnvironment.getApplication();
    }
}
