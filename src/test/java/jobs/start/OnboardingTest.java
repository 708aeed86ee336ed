/*
 * Launches onboarding on an unprepared device and steps through its pages with the shared next and
 * later buttons, settling after each click. Results are checked on both sides: the preferences
 * written locally, and the backend state recording posted privacy permissions and device patches.
 * The login is tried first with a wrong password: the backend's message must show in a snackbar
 * while the activity stays open. Then it is tried with the right password, after which the main
 * screen must appear.
 */
package jobs.start;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Onboarding: welcome, version with its changes, privacy settings (one tracker on, the
 * others off: stored and posted to the backend), a region, the login page (wrong password, then
 * the right one), then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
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
    public void onboardingWithPrivacyChoicesRegionAndLoginEndsInMain() {
        AppStart app = new AppStart();
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        Button next = onboarding.findViewById(R.id.onboarding_next);
        Button later = onboarding.findViewById(R.id.onboarding_later);

        next.performClick(); // welcome -> version
        Screens.settle(app, 300);
        RecyclerView changes = onboarding.findViewById(R.id.onboarding_versionrecyclerview);
        // The version page must list at least one change.
        assertTrue("changes of this version listed", changes.getAdapter().getItemCount() > 0);
        next.performClick(); // version -> privacy
        Screens.settle(app, 300);
        // On the privacy page, next becomes the accept-all button, so later is the one that opens
        // the individual settings.
        assertEquals(onboarding.getString(R.string.onboarding_privacy_acceptall_button), next.getText().toString());

        later.performClick(); // privacy settings
        Screens.settle(app, 300);
        LinearLayout switches = onboarding.findViewById(R.id.privacy_settings);
        assertEquals(View.VISIBLE, switches.getVisibility());
        ((SwitchCompat) switches.getChildAt(0)).performClick(); // Firebase on, the others stay off
        later.performClick(); // save
        // Waits for exactly six posted entries before reading them, so the map built below is
        // complete.
        app.until(() -> backend.state().privacyPermissions().size() == 6, 20_000, "permissions posted");
        AppPreferences preferences = new AppPreferences(onboarding);
        assertTrue(preferences.isFirebaseLoggingEnabled());
        assertFalse(preferences.isMappLoggingEnabled());
        // Keyed by permission name, so each tracker is checked regardless of posting order; a
        // repeated name keeps its last value.
        Map<String, Boolean> posted = new HashMap<>();
        for (JsonObject permission : backend.state().privacyPermissions()) {
            posted.put(permission.get("permission").getAsString(), permission.get("granted").getAsBoolean());
        }
        assertEquals(Boolean.TRUE, posted.get("statistics_firebase_enabled"));
        assertEquals(Boolean.FALSE, posted.get("statistics_mapp_enabled"));

        // The region is found by its content description rather than its position in the list.
        View chip = Screens.find(onboarding.findViewById(R.id.onboarding_region_recyclerview),
                v -> "Landkreis Dieburg".contentEquals(String.valueOf(v.getContentDescription())));
        chip.performClick();
        next.performClick(); // regions -> login; the region goes to the backend
        app.until(() -> backend.state().patchedDevices().stream().anyMatch(p -> p.has("region")), 10_000, "region patched");
        // The latest patch must carry the code of the chosen region; earlier patches may lack a
        // region.
        assertEquals("DI-LAND", backend.state().patchedDevices().get(backend.state().patchedDevices().size() - 1).get("region").getAsString());

        ((EditText) onboarding.findViewById(R.id.onbarding_username)).setText("anna@example.org");
        ((EditText) onboarding.findViewById(R.id.onbarding_password)).setText("wrong");
        next.performClick();
        // The refusal shows as a snackbar once the backend has answered.
        app.until(() -> Screens.snackbar(onboarding) != null, 10_000, "login refused");
        assertEquals("Benutzername oder Passwort falsch.", Screens.snackbar(onboarding)); // the backend's message
        // A refused login keeps the user on onboarding.
        assertFalse(onboarding.isFinishing());

        ((EditText) onboarding.findViewById(R.id.onbarding_password)).setText("anna-pass");
        next.performClick();
        // Waits until the main screen has started.
        app.await(MainActivity.class, 30_000);
        assertTrue(preferences.isOnboardingFinished());
        // The stored subscriber number is the username typed on the login page.
        assertEquals("anna@example.org", preferences.getAboNumber());
    }
}
