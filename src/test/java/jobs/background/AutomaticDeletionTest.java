/*
 * Drives the whole app under Robolectric against a local backend started once for the class, in a
 * fixed order: log in on the login screen, push issues one at a time through the messaging
 * service, relaunch the main screen to look for the guidance sheet, switch deletion on in the
 * settings, then start the periodic work directly and check the database rows and files. Login has
 * to come first, since the downloads follow the logged-in account. Each push waits for its issue's
 * row before the next one, so issues arrive in id order. Results are read from the app's own
 * state: issue rows through BackgroundFlow.issueRow and the directories under the external files
 * dir.
 */
package jobs.background;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Automatic deletion from the start: a subscriber gets 15 issues (background pushes); the main
 * screen's next start shows the guidance sheet at 15 issues (not at 14), whose button leads to
 * the settings, where the user switches automatic deletion on. When the app's periodic worker
 * runs, it marks the 5 oldest issues beyond the 10 kept and the delete worker removes their rows
 * and files.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomaticDeletionTest {
    /**
     * Shared by the single test and stopped after the class, so state it keeps carries across the
     * test's steps.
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

    private static File issueDir(String issueId) {
        // Where an issue's files sit under the external files dir; whether this directory exists
        // is how the test tells that an issue's files are gone.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/issues/" + issueId);
    }

    private static void download(AppStart app, MyFirebaseMessagingService service, String issueId) {
        // A data-only message handed straight to onMessageReceived, as the system would deliver
        // it; iId names the issue to fetch.
        service.onMessageReceived(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("content-available", "1").addData("iId", issueId).addData("message", "Ausgabe " + issueId).build());
        // The row string must match exactly, readable and not marked, so the next push starts only
        // after this issue is fully stored.
        app.until(() -> "readable=true marked=false".equals(BackgroundFlow.issueRow(issueId)), 30_000, "issue " + issueId);
    }

    private static UserGuidanceBottomSheetFragment guidance(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserGuidanceBottomSheetFragment) {
                return (UserGuidanceBottomSheetFragment) f;
            }
        }
        // Null while the sheet is not added; callers poll until a dialog exists before using it.
        return null;
    }

    @Test
    public void guidanceAtFifteenIssuesAndThePeriodicWorkerDeletesTheOldestBeyondTen() throws Exception {
        // Registers block counts (total, free, available) for the download directory, so the app's
        // free-space check sees room for 15 issues.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);
        BackgroundFlow.drawer(main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        ((EditText) login.findViewById(R.id.login_username)).setText("anna@example.org");
        ((EditText) login.findViewById(R.id.login_password)).setText("anna-pass");
        login.findViewById(R.id.login_button).performClick();
        app.until(login::isFinishing, 30_000, "logged in");

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Inclusive bounds give 14 issues, one below the threshold.
        for (int id = 1101; id <= 1114; id++) {
            download(app, service, String.valueOf(id));
        }
        // Checked once, right after launch returns, with no waiting.
        assertNull(guidance((MainActivity) app.launch(MainActivity.class, 30_000)));

        download(app, service, "1115");
        MainActivity next = (MainActivity) app.launch(MainActivity.class, 30_000);
        app.until(() -> guidance(next) != null && guidance(next).getDialog() != null, 20_000, "guidance sheet");
        TextView text = guidance(next).requireDialog().findViewById(R.id.tv_tooltip_text);
        // The sheet's text begins with the issue count, so "15 " confirms that the count from the
        // database reached the sheet.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("15 "));

        guidance(next).requireDialog().findViewById(R.id.positive_button).performClick();
        FragmentActivity settings = (FragmentActivity) app.await(PreferenceActivity.class, 20_000);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // Looked up by the key held in the string resource; a wrong key returns null here.
        TwoStatePreference deletion = screen.findPreference(settings.getString(R.string.prefs_category_automatic_delete_switch));
        deletion.performClick();
        assertTrue(deletion.isChecked());

        // the periodic request the settings enqueued starts its first run after 5 minutes; the
        // test starts it as the system's job scheduler then does (WorkManager runs on real time)
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(settings);
        // The unique name must match the one the settings enqueue; get() blocks on the future, and
        // exactly one ENQUEUED entry shows the switch enqueued it once.
        List<WorkInfo> periodic = workManager.getWorkInfosForUniqueWork("StartAutomaticDeletionWorker").get();
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
        workManager.startWork(periodic.get(0).getId().toString());

        // 15 issues minus the 10 kept gives 5 deletions, 1101 to 1105; waiting on 1105, the newest
        // of them, and then checking every id confirms both the cut-off and that nothing beyond it
        // went.
        app.until(() -> BackgroundFlow.issueRow("1105") == null && !issueDir("1105").exists(), 30_000, "oldest issues deleted");
        for (int id = 1101; id <= 1115; id++) {
            String issueId = String.valueOf(id);
            if (id <= 1105) {
                assertNull(issueId, BackgroundFlow.issueRow(issueId));
                assertFalse(issueId, issueDir(issueId).exists());
            } else {
                assertEquals(issueId, "readable=true marked=false", BackgroundFlow.issueRow(issueId));
                assertTrue(issueId, issueDir(issueId).exists());
            }
        }
    }
}
