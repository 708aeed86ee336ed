/*
 * Runs the app through onboarding, agreeing to all tracking, then checks the privacy permissions
 * the backend received. posted() reduces the backend's records to one entry per permission name,
 * so a later post for a name replaces the earlier one. The test waits for six entries, all
 * granted, then turns one switch off in the settings screen. It then waits for that entry to
 * become refused while the others stay granted.
 */
package jobs.background;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Privacy consent from the start: agreeing on the onboarding's privacy page posts every
 * permission, granted, through the permission worker to the stand-in; switching a tracker off in
 * the settings posts that permission again, refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionTest {
    /**
     * Shared by the class; it is set in startBackend and stopped in stopBackend.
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

    /**
     * Records are put in the order the backend returns them, so the last record for a name wins;
     * the TreeMap sorts keys, which keeps toString stable for the string compare below.
     */
    private static Map<String, Boolean> posted() {
        Map<String, Boolean> posted = new TreeMap<>();
        for (JsonObject p : backend.state().privacyPermissions()) {
            posted.put(p.get("permission").getAsString(), p.get("granted").getAsBoolean());
        }
        return posted;
    }

    @Test
    public void consentAndItsChangeArePostedToTheBackend() {
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMainAgreeing(app);
        // All six names must be present before the whole map is compared as one string.
        app.until(() -> posted().size() == 6, 30_000, "six permissions posted");
        assertEquals("{crashlytics_enabled=true, statistics_cxense_enabled=true, statistics_firebase_enabled=true, "
                + "statistics_mapp_enabled=true, statistics_mpsanalytics_enabled=true, statistics_oewa_enabled=true}", posted().toString());

        BackgroundFlow.drawer(main, R.id.nav_settings);
        FragmentActivity settings = (FragmentActivity) app.await(PreferenceActivity.class, 30_000);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // The switch is found by the key held in a string resource; since consent was given for
        // everything, performClick turns it off.
        SwitchPreferenceCompat mapp = screen.findPreference(settings.getString(R.string.prefs_category_privacy_mapp_switch));
        mapp.performClick();
        // get is unboxed, so a missing entry would throw; the entry exists because six names were
        // seen above. The refusal replaces the entry, so the size stays six and the other entries
        // stay true.
        app.until(() -> !posted().get("statistics_mapp_enabled"), 30_000, "refusal posted");
        assertEquals(6, posted().size());
        assertEquals(Boolean.TRUE, posted().get("statistics_cxense_enabled"));
    }
}
