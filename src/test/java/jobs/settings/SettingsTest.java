/*
 * Drives the settings screen the way a user would and checks what each entry stores in
 * AppPreferences and what it starts. Login, drawer navigation and the opening of the settings
 * activity go through SettingsFlow, with AppStart polling until each screen appears. Privacy
 * switches are then checked against the records the backend receives, automatic deletion against
 * its WorkManager job, and developer mode through its password dialog. The last step blocks
 * System.exit so the crash-report restart can be observed without ending the JVM. The helpers read
 * backend state, operate the number-picker and password dialogs, and search view trees.
 */
package jobs.settings;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen, opened from the drawer of the main screen on an admin device. Each
 * entry it offers is used as the user uses it, and what it stores and sets off is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by the whole class: started once before any test and stopped after all of them, and
     * read by granted to see what the app posted.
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
    public void eachSettingIsStoredAndActs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the stand-in's admin device: only there the version entry unlocks developer mode
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "admin-udid-0001");
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);
        SettingsFlow.login(run, main, "anna@example.org", "anna-pass");
        SettingsFlow.drawer(main, R.id.nav_settings);
        PreferenceActivity settings = (PreferenceActivity) run.await(PreferenceActivity.class, 30_000);
        // Reads the same stored values the settings entries write, so each assertion below sees a
        // click's effect immediately.
        AppPreferences prefs = new AppPreferences(app);

        // tracker switches: each stored and its privacy permission posted to the stand-in
        int[] trackers = {R.string.prefs_category_privacy_firebase_switch, R.string.prefs_category_privacy_mapp_switch,
                R.string.prefs_category_privacy_cxense_switch, R.string.prefs_category_privacy_oewa_switch,
                R.string.prefs_category_privacy_mps_analytics_switch, R.string.prefs_category_privacy_crashlytics_switch};
        // One click flips each switch; the assertion after the poll expects every one of them to
        // be on.
        for (int key : trackers) {
            SettingsFlow.<SwitchPreferenceCompat>entry(settings, key).performClick();
        }
        String[] permissions = {"statistics_firebase_enabled", "statistics_mapp_enabled", "statistics_cxense_enabled",
                "statistics_oewa_enabled", "statistics_mpsanalytics_enabled", "crashlytics_enabled"};
        // Posting happens asynchronously, so the test polls the backend until all six permissions
        // are recorded as granted.
        run.until(() -> granted(permissions, true), 30_000, "privacy permissions posted");
        assertTrue(prefs.isFirebaseLoggingEnabled() && prefs.isMappLoggingEnabled() && prefs.isCxenseLoggingEnabled()
                && prefs.isOewaLoggingEnabled() && prefs.isMpsAnalyticsLoggingEnabled() && prefs.isCrashlyticsLoggingEnabled());

        // reader options
        SwitchPreferenceCompat preferred = SettingsFlow.entry(settings, R.string.prefs_category_display_preferredviewer);
        preferred.performClick();
        assertEquals(prefs.htmlViewerKey, prefs.getPreferredViewerType(true));
        assertFalse("the lock of the article reader is greyed out", SettingsFlow.entry(settings, R.string.prefs_category_display_lockhtml).isEnabled());
        SettingsFlow.entry(settings, R.string.prefs_category_display_lockscreen).performClick();
        assertTrue(prefs.isScreenLockDisabledInReader());
        SettingsFlow.entry(settings, R.string.prefs_category_display_height_optimized).performClick();
        assertTrue(prefs.isEpaperLandscapeScaleToWidth(false));

        // automatic deletion: the periodic job is queued, the count stored, switching off cancels the job
        SettingsFlow.entry(settings, R.string.prefs_category_automatic_delete_switch).performClick();
        assertTrue(prefs.isAutomaticDeletionEnabled());
        // The unique work name yields a list; its first entry is the queued periodic deletion job,
        // and the same entry turns CANCELLED when the switch goes off.
        assertEquals(WorkInfo.State.ENQUEUED, deletionWork(app).get(0).getState());
        pick(run, settings, R.string.prefs_category_automatic_delete_issuecount, 5);
        assertEquals(5, prefs.getAutomaticDeletionNumber());
        SettingsFlow.entry(settings, R.string.prefs_category_automatic_delete_switch).performClick();
        assertFalse(prefs.isAutomaticDeletionEnabled());
        assertEquals(WorkInfo.State.CANCELLED, deletionWork(app).get(0).getState());

        // download warning size, then the warning off: the size entry goes
        assertEquals(20, pick(run, settings, R.string.prefs_category_downloadwarning_size, 50)); // opens at the default size
        assertEquals(50L, (long) prefs.getDownloadSize(20));
        assertEquals("50 MB", SettingsFlow.entry(settings, R.string.prefs_category_downloadwarning_size).getSummary().toString());
        SettingsFlow.entry(settings, R.string.prefs_category_downloadwarning_switch).performClick();
        assertFalse(prefs.isDownloadSizeOption());
        // entry returns null because findPreference no longer finds the size key once the warning
        // is off.
        assertNull(SettingsFlow.entry(settings, R.string.prefs_category_downloadwarning_size));

        // bookmark sync, open to a logged-in reader
        SwitchPreferenceCompat sync = SettingsFlow.entry(settings, R.string.prefs_category_subscription_bookmarksync_explanation);
        assertTrue(sync.isEnabled());
        // Read before the click so the check holds whichever way sync started.
        boolean syncBefore = prefs.isBookmarksSyncEnabledByUser();
        sync.performClick();
        assertEquals(!syncBefore, prefs.isBookmarksSyncEnabledByUser());

        // developer mode: seven taps on the version, then the password
        Preference version = SettingsFlow.entry(settings, R.string.prefs_category_information_version);
        for (int i = 0; i < 7; i++) {
            version.performClick();
        }
        // A wrong password shows the toast and leaves developer mode off, so the seven taps are
        // repeated to bring the dialog back.
        password(run, "falsch");
        assertEquals("Falsches Passwort!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isDeveloperMode());
        for (int i = 0; i < 7; i++) {
            version.performClick();
        }
        password(run, "<DEVELOPER_MODE_PASSWORD>");
        assertTrue(prefs.isDeveloperMode());
        assertTrue(SettingsFlow.entry(settings, R.string.prefs_developer_mode).isVisible());

        // crash reports off asks for a restart: the permission goes out, the app starts anew and ends its process
        SettingsFlow.entry(settings, R.string.prefs_category_privacy_crashlytics_switch).performClick();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        assertFalse(prefs.isCrashlyticsLoggingEnabled());
        // Kept so the original manager is restored in the finally block whatever happens.
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission means only exit is blocked, and the later call that
            // restores the original manager is not refused.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the tasks posted to the main looper over 100 ms, where the restart reaches the
            // exit; reaching fail means no exit happened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure, so later code can exit normally.
            System.setSecurityManager(host);
        }
        assertTrue(settings.isFinishing());
        // The count is taken first so that the entry at this index is the first screen shown after
        // the restart.
        int before = run.shown.size();
        MainActivity restarted = (MainActivity) run.await(MainActivity.class, 60_000);
        assertEquals("SplashActivity", run.shown.get(before));
        run.until(() -> granted(new String[] {"crashlytics_enabled"}, false), 30_000, "crash report permission withdrawn");
        // developer mode acts after the restart: the drawer carries the developer entries
        assertNotNull(((NavigationView) restarted.findViewById(R.id.nav_view)).getMenu().findItem(R.id.dev_menu_notification));
    }

    /**
     * Gives true only if, for each name, at least one posted record has that permission and the
     * given granted value; it stops at the first name without one, and an empty array gives true.
     * Older records do not block a match: after crash reports go off, the earlier true record
     * stays, and a new false record satisfies the check.
     */
    private static boolean granted(String[] permissions, boolean value) {
        List<JsonObject> posted = backend.state().privacyPermissions();
        for (String permission : permissions) {
            if (posted.stream().noneMatch(p -> p.get("permission").getAsString().equals(permission) && p.get("granted").getAsBoolean() == value)) {
                return false;
            }
        }
        return true;
    }

    private static List<WorkInfo> deletionWork(Application app) throws Exception {
        // get blocks on the future WorkManager returns, which is why the method declares
        // Exception.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get();
    }

    /** Taps the number entry, turns its picker to the value and confirms; gives the number the picker opened at. */
    private static int pick(AppStart run, PreferenceActivity settings, int key, int value) {
        SettingsFlow.entry(settings, key).performClick();
        // The dialog fragment is added asynchronously after the click, so the test polls for its
        // tag before looking it up.
        run.until(() -> settings.getSupportFragmentManager().findFragmentByTag("androidx.preferenc.PreferenceFragment.DIALOG") != null, 5_000, "dialog");
        DialogFragment dialogFragment = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("androidx.preferenc.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // Read before setValue, otherwise it would give back the requested value.
        int opened = picker.getValue();
        picker.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the fragment to go ensures the confirmed value has been stored before the
        // caller asserts on it.
        run.until(() -> settings.getSupportFragmentManager().findFragmentByTag("androidx.preferenc.PreferenceFragment.DIALOG") == null, 5_000, "dialog");
        return opened;
    }

    /** Types the password into the dialog that asks for it and confirms. */
    private static void password(AppStart run, String text) {
        // The password dialog opens only after the seventh tap has been handled, so the test polls
        // until the latest dialog is showing.
        run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000, "dialog");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Uses the first EditText found in the dialog's view tree.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the caller's checks see the result of the confirmation.
        run.until(() -> !dialog.isShowing(), 5_000, "dialog");
    }

    /**
     * Searches depth first in pre-order and returns the first view of the type, the root itself
     * included; it returns null when nothing matches, for example a leaf of another type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
