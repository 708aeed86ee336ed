/*
 * Walks one Robolectric scenario through four developer screens in turn. Each screen is opened
 * from the drawer with SettingsFlow.drawer, awaited with run.await and finished before the next
 * one opens. Developer mode is stored in AppPreferences before AppStart runs. The backend server
 * is shared by the class, and its request log shows which calls each screen made. Helpers read the
 * posted notifications through Robolectric's NotificationManager shadow and read snackbar text by
 * walking the window's view tree.
 */
package jobs.settings;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.work.WorkManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.util.dev.AnimatedProgressActivity;
import at.apa.pdfwlclient.util.dev.NotificationTestActivity;
import at.apa.pdfwlclient.util.dev.TestImageCacheActivity;
import at.apa.pdfwlclient.util.dev.TestRestApiActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screens, reached from the drawer once developer mode is on (the settings
 * screen stores it behind its password, see SettingsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {
    /**
     * Started once for the class and stopped after the test; the test reads its request log and
     * device records.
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
    public void notificationRestImageCacheAndProgressScreensWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before AppStart is created, so the app starts with developer mode already on.
        new AppPreferences(app).setDeveloperMode(true);
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);

        // notification test: one button per push type (the variants without a picture from the web)
        SettingsFlow.drawer(main, R.id.dev_menu_notification);
        Activity notifications = run.await(NotificationTestActivity.class, 30_000);
        // Four buttons are clicked, but only three notifications are awaited, because the
        // background push is queued as work and checked separately below.
        for (int button : new int[] {R.id.btn_textnotification2, R.id.btn_livecontentnotification, R.id.btn_issuenotification2, R.id.btn_issuebgnotification3}) {
            notifications.findViewById(button).performClick();
        }
        // At least three are needed, and each is then matched by prefix in any order.
        run.until(() -> shown(app).size() >= 3, 10_000, "notifications shown");
        List<String> shown = shown(app);
        assertTrue(shown.toString(), shown.stream().anyMatch(n -> n.startsWith("channel_Eilmeldungen: Test 2 (no image)")));
        assertTrue(shown.toString(), shown.stream().anyMatch(n -> n.startsWith("channel_Live-Inhalte: Open LiveContent")));
        assertTrue(shown.toString(), shown.stream().anyMatch(n -> n.startsWith("channel_Neue Ausgaben: Issue Foreground 2 (no img)")));
        // the background push is queued: it shows its notification once it has downloaded its issue
        // (1425842, which the stand-in does not serve)
        WorkManager work = WorkManager.getInstance(app);
        // get() blocks on the future, and get(0) takes the first work item with the tag; an empty
        // list would throw IndexOutOfBoundsException. That item must not have finished yet.
        assertFalse(work.getWorkInfosByTag("BackgroundPushWorker").get().get(0).getState().isFinished());
        // Cancelled so the queued worker stops before the later screens run.
        work.cancelAllWorkByTag("BackgroundPushWorker");
        notifications.finish();

        // REST test: settings, regions (also with a token the stand-in refuses), registration
        SettingsFlow.drawer(main, R.id.dev_menu_testrestapi);
        Activity rest = run.await(TestRestApiActivity.class, 30_000);
        // The size of the request log before any REST button; the sublist below starts here, so
        // requests from startup don't count.
        int before = backend.state().requests().size();
        rest.findViewById(R.id.btn_getSettings).performClick();
        rest.findViewById(R.id.btn_getRegions).performClick();
        // Two new requests, one for each button, must arrive before the bad-token button is
        // pressed.
        run.until(() -> backend.state().requests().size() >= before + 2, 10_000, "settings and regions asked");
        rest.findViewById(R.id.btn_getSettings_badtoken).performClick();
        // Waits until a snackbar exists; its text must then begin with the error for the settings
        // call.
        run.until(() -> snackbar(rest) != null, 10_000, "refusal shown");
        assertTrue(snackbar(rest), snackbar(rest).startsWith("There was an error: getApplicationSettings"));
        rest.findViewById(R.id.btn_registerdevice).performClick();
        // Each device record is checked by its udid field; one beginning with mps6_test_ shows
        // that the register button reached the server.
        run.until(() -> backend.state().devices().values().stream().anyMatch(d -> d.get("udid").getAsString().startsWith("mps6_test_")), 10_000, "test device registered");
        // Taken after every wait, so it covers all requests logged from the snapshot up to now.
        List<String> asked = backend.state().requests().subList(before, backend.state().requests().size());
        assertTrue(asked.contains("GET /device/rest/api/applicationSettings"));
        assertTrue(asked.contains("GET /device/rest/api/region"));
        assertTrue(asked.contains("POST /device/rest/registration/registerDevice"));
        rest.finish();

        // image cache test: the picture comes from the stand-in, the second one from the app's drawables
        SettingsFlow.drawer(main, R.id.dev_menu_imagecaching);
        Activity images = run.await(TestImageCacheActivity.class, 30_000);
        run.until(() -> ((ImageView) images.findViewById(R.id.imageView1)).getDrawable() != null, 10_000, "picture loaded");
        // Only the first image must have been fetched from the server; the second only needs a
        // drawable set.
        assertTrue(backend.state().requests().contains("GET /_ANDROID_TESTING/images/dog.jpeg"));
        assertNotNull(((ImageView) images.findViewById(R.id.imageView2)).getDrawable());
        images.finish();

        // progress screen: automating runs the bars up to the end and back to 0
        SettingsFlow.drawer(main, R.id.dev_menu_animatedProgress);
        Activity progress = run.await(AnimatedProgressActivity.class, 30_000);
        ProgressBar issueBar = progress.findViewById(R.id.progressbar_issue);
        progress.findViewById(R.id.btn_automate).performClick();
        // The button's label changes while automation runs and changes back at the end.
        assertEquals("stop adding automatically", ((TextView) progress.findViewById(R.id.btn_automate)).getText().toString());
        // The bar must first pass 5000 and then return to 0. A bar still at 0 from before the
        // click cannot satisfy the second wait on its own.
        run.until(() -> issueBar.getProgress() > 5000, 20_000, "bar past half way");
        run.until(() -> issueBar.getProgress() == 0, 20_000, "bar back to 0 at the end");
        assertEquals("start adding automatically", ((TextView) progress.findViewById(R.id.btn_automate)).getText().toString());
        // The progress screen's thumbnail must also have been requested from the server's testing
        // path.
        assertTrue(backend.state().requests().contains("GET /_ANDROID_TESTING/images/AndroidNormal_THUMBNAIL_280x408.jpg"));
    }

    /** The notifications on show, as "channel: text". */
    private static List<String> shown(Application app) {
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // A channel "channel_Eilmeldungen" with text "Test 2 (no image)" gives
            // "channel_Eilmeldungen: Test 2 (no image)"; missing text becomes "null".
            shown.add(n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return shown;
    }

    /** The text of the snackbar on the screen, or null. */
    private static String snackbar(Activity activity) {
        // Searches the whole window for the Material snackbar's message view.
        TextView text = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static TextView find(View view, int id) {
        // Visibility is not checked here, so a hidden match is returned too; the cast assumes the
        // match is a TextView.
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing with the id in this subtree.
        return null;
    }
}
