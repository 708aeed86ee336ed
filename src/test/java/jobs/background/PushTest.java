/*
 * Runs the app against a local BackendServer and feeds push messages straight into a
 * MyFirebaseMessagingService built by Robolectric. Each message is built from data key-value
 * pairs. The test waits for the posted notification showing the message text and replays its
 * content intent through AppStart. It then checks the screen reached: a dialog, the in-app
 * browser, the live-content tab after a confirm, or the issue's bottom sheet. A content-available
 * push is checked instead through the backend's statistics events and the issue's row in the app
 * database; every step shares one running app and runs in order.
 */
package jobs.background;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push from the start: a new token patches the device at the stand-in; a message of each type,
 * handed to the messaging service, shows its notification, and opening the notification goes
 * through the splash to its screen; a background push has the worker download the issue.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Shared by the class; it is set in startBackend and stopped after all tests.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        // The live-content push below needs the live tab to load its feed from this backend.
        System.setProperty("MAIN_NAV_URL_LIVECONTENT", backend.baseUrl() + "feeds/livecontent.xml");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("MAIN_NAV_URL_LIVECONTENT");
        backend.stop();
    }

    private static List<Notification> notifications() {
        // Robolectric's shadow of the notification manager returns every notification the app has
        // posted.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The notification showing the text, once it is there. */
    private static Notification notification(AppStart app, String text) {
        // The lambda cannot assign a local, so the first match is passed out through this list and
        // the wait stops on that match.
        List<Notification> found = new ArrayList<>();
        app.until(() -> {
            for (Notification n : notifications()) {
                // String.valueOf turns a missing text into "null" instead of throwing, so
                // notifications without text are simply skipped.
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    found.add(n);
                    return true;
                }
            }
            return false;
        }, 30_000, "notification " + text);
        return found.get(0);
    }

    private static RemoteMessage message(String... keysAndValues) {
        // Arguments are read in pairs of key then value; an odd count would index past the end of
        // the array.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    /** Taps the notification: its intent starts the splash, which hands the push to a main screen. */
    private static <T extends Activity> T open(AppStart app, Notification notification, Class<T> screen) {
        // The saved intent is the one the notification's PendingIntent wraps; launching it runs
        // the splash first, and the cast fails if the app lands on a different screen.
        return screen.cast(app.launch(shadowOf(notification.contentIntent).getSavedIntent(), screen, 30_000));
    }

    private static AlertDialog dialog(String message) {
        // Searches every dialog shown so far and returns the first one that is showing, is an
        // AlertDialog and whose message text equals the given text; it returns null while there is
        // none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Searches the fragment tree depth-first because the sheet can sit in a child fragment
     * manager; && binds tighter than ||, so a match is an added IssueBottomSheetFragment or any
     * match further down.
     */
    private static boolean issueSheet(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof IssueBottomSheetFragment && f.isAdded() || issueSheet(f.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachPushShowsItsNotificationAndOpensItsScreen() {
        // Registers a StatFs reading for the external files directory before the app starts, so
        // StatFs queries on it return these block counts instead of Robolectric's defaults.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);
        // The service is created outside any activity, and its callbacks are called directly
        // below.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onNewToken("push-token-1");
        // The new token must reach the backend as a device patch that carries it.
        app.until(() -> backend.state().patchedDevices().stream().anyMatch(d -> d.get("pushToken").getAsString().equals("push-token-1")), 20_000, "token at the stand-in");

        service.onMessageReceived(message("notifType", "messageType", "message", "Hallo Leser"));
        open(app, notification(app, "Hallo Leser"), MainActivity.class);
        // app.shown lists screen names in the order they appeared; the entry just before the last
        // MainActivity must be SplashActivity, which shows the notification passed through the
        // splash.
        assertEquals(SplashActivity.class.getSimpleName(), app.shown.get(app.shown.lastIndexOf("MainActivity") - 1));
        app.until(() -> dialog("Hallo Leser") != null, 10_000, "message shown");

        String link = backend.baseUrl() + "imprint.html";
        service.onMessageReceived(message("notifType", "messageType", "message", "Zum Impressum", "weblinkUrl", link));
        Activity browser = open(app, notification(app, "Zum Impressum"), InAppWebViewActivity.class);
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.inapp_webView)).getLastLoadedUrl());

        // This push opens the main screen, which asks before switching; tapping the dialog's
        // positive button must make the fragment tagged MAIN_LIVECONTENT visible.
        service.onMessageReceived(message("notifType", "liveContentType", "message", "Das Derby l\u00e4uft"));
        MainActivity live = open(app, notification(app, "Das Derby l\u00e4uft"), MainActivity.class);
        String question = live.getString(R.string.push_changeto_livecontent);
        app.until(() -> dialog(question) != null, 10_000, "live content offered");
        dialog(question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> live.getSupportFragmentManager().findFragmentByTag("MAIN_LIVECONTENT") != null
                && live.getSupportFragmentManager().findFragmentByTag("MAIN_LIVECONTENT").isVisible(), 10_000, "live content shown");

        // A content-available push with an issue id starts a background download. It still posts a
        // notification, and the backend must then receive exactly a begin event and an end event
        // for issue 1004.
        service.onMessageReceived(message("content-available", "1", "iId", "1004", "message", "Ihre Ausgabe ist da"));
        notification(app, "Ihre Ausgabe ist da");
        app.until(() -> backend.state().statsEvents().size() == 2, 20_000, "download statistics at the stand-in");
        List<String> stats = new ArrayList<>();
        for (JsonObject e : backend.state().statsEvents()) {
            stats.add(e.get("eventType").getAsString() + " " + e.get("issueId").getAsString());
        }
        assertEquals("[ISSUE_BG_DOWNLOAD_BEGIN 1004, ISSUE_BG_DOWNLOAD_END 1004]", stats.toString());
        // After the download, the issue's row in the app database must be readable and not marked
        // for deletion.
        assertEquals("readable=true marked=false", BackgroundFlow.issueRow("1004"));

        // An issueType push for the issue just downloaded opens the main screen, where the issue's
        // bottom sheet must appear.
        service.onMessageReceived(message("notifType", "issueType", "iId", "1004", "message", "Die neue Ausgabe"));
        MainActivity issue = open(app, notification(app, "Die neue Ausgabe"), MainActivity.class);
        app.until(() -> issueSheet(issue.getSupportFragmentManager().getFragments()), 20_000, "the issue's sheet");
    }
}
