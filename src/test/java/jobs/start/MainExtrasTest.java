/*
 * Starts a backend from a temporary copy of the data directory whose settings carry an update
 * notice. It then drives one onboarded main screen through the update dialog, the rating counter,
 * the feedback mail, the device-info share and the drawer links. Started intents are read from
 * app.started, which is cleared before each action, so index 0 is the intent that action started.
 * The two helpers read the URL of an in-app browser and close it, and pause and resume the main
 * screen so it checks the rating rule again.
 */
package jobs.start;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Extras of the main screen, with a backend that announces an update: the update dialog
 * and its store link, the rating rule (after 3 downloaded issues, then not again within the
 * interval), the feedback mail with the device info, the device info's share, and the imprint,
 * website and subscriber links of the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainExtrasTest {
    /**
     * Written into the settings and later searched for in the dialog's texts, so both use the same
     * constant.
     */
    private static final String UPDATE_TEXT = "Version 7 ist da.";
    private static BackendServer backend;

    /** The stand-in working from a copy of its data whose application settings announce an update. */
    @BeforeClass
    public static void startBackend() throws IOException {
        Path data = Files.createTempDirectory("backend-update");
        // Falls back to the stubs directory when the property is unset. Only the directory's
        // top-level entries are copied, and Files.copy copies a subdirectory as an empty
        // directory.
        File original = new File(System.getProperty("backend.data", "stubs/backend/data"));
        for (File file : original.listFiles()) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        // The file is read as UTF-8 and written back through Gson. applicationSettings.updateInfo
        // must already exist, or getAsJsonObject yields null and the next line throws.
        JsonObject settings = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("settings.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject update = settings.getAsJsonObject("applicationSettings").getAsJsonObject("updateInfo");
        update.addProperty("infoText", UPDATE_TEXT);
        update.addProperty("updateUrl", "http://127.0.0.1/store/epaper");
        Files.write(data.resolve("settings.json"), settings.toString().getBytes(StandardCharsets.UTF_8));
        // Points the property at the copy only for the start call. The finally block restores the
        // original path even when the start throws.
        System.setProperty("backend.data", data.toString());
        try {
            backend = AppStart.startBackend();
        } finally {
            System.setProperty("backend.data", original.getPath());
        }
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void updateDialogRatingRuleFeedbackShareAndLinks() {
        // The returned preferences let the test set developer mode, a subscriber number and the
        // download counter before launch.
        AppPreferences preferences = Device.onboarded();
        preferences.setDeveloperMode(true); // the drawer's device infos
        preferences.setAboNumber("anna@example.org"); // logged in before
        // Two increments stay below the threshold of three, so the launch must leave the rating
        // timestamp at 0.
        preferences.incrementRatingDialogDownloadedIssuesCount();
        preferences.incrementRatingDialogDownloadedIssuesCount();
        AppStart app = new AppStart();
        MainActivity main = (MainActivity) app.launch(MainActivity.class, 60_000);
        String deviceId = preferences.getDeviceId();

        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(update.getWindow().getDecorView()).contains(UPDATE_TEXT));
        // Cleared so that index 0 is the store intent started by the positive button.
        app.started.clear();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click time to start the intent before it is read.
        Screens.settle(app, 200);
        assertEquals("http://127.0.0.1/store/epaper", app.started.get(0).getDataString());

        assertEquals(0, preferences.getShelfShowRatingDialogLastTimestamp()); // 2 issues
        preferences.incrementRatingDialogDownloadedIssuesCount();
        // The third issue, then a pause and resume so the rating rule runs again; the timestamp
        // moving off 0 shows the dialog appeared.
        leaveAndComeBack(app, main);
        long rated = preferences.getShelfShowRatingDialogLastTimestamp();
        assertTrue(rated > 0); // the third issue
        leaveAndComeBack(app, main);
        // A second pass right afterwards falls within the interval, so the timestamp must stay the
        // same.
        assertEquals(rated, preferences.getShelfShowRatingDialogLastTimestamp()); // not again within the interval

        app.started.clear();
        Screens.drawerEntry(app, main, R.id.nav_feedback);
        // The mail is wrapped in the started intent's EXTRA_INTENT, as with a chooser, unlike the
        // share intent below, which is read directly.
        Intent mail = app.started.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device-Id: " + deviceId));

        Screens.drawerEntry(app, main, R.id.dev_menu_deviceinfos);
        AlertDialog infos = (AlertDialog) ShadowDialog.getLatestDialog();
        app.started.clear();
        ((Toolbar) infos.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Screens.settle(app, 200);
        // Taken straight from the list; the menu action started it without a wrapper.
        Intent share = app.started.get(0);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Device-Id: " + deviceId));
        infos.dismiss();

        app.started.clear();
        Screens.drawerEntry(app, main, R.id.nav_imprint);
        assertEquals(Intent.ACTION_VIEW, app.started.get(0).getAction());
        // Compared by prefix, so query parameters after the page do not break the check.
        assertTrue(app.started.get(0).getDataString().startsWith("http://127.0.0.1:8089/imprint.html"));
        Screens.drawerEntry(app, main, R.id.nav_website);
        // The website and subscriber entries open the in-app browser rather than a VIEW intent, so
        // their URL comes from that activity's extra.
        assertTrue(url(app).startsWith("http://127.0.0.1:8089/"));
        Screens.drawerEntry(app, main, R.id.nav_abouser_website);
        String aboUser = url(app);
        assertTrue(aboUser.startsWith("http://127.0.0.1:8089/abouser.html?"));
        // The subscriber number set before launch must appear as the aboNo query parameter.
        assertTrue(aboUser.contains("aboNo=anna@example.org"));
    }

    /** The url the in-app browser that opened last shows; the browser is closed again. */
    private static String url(AppStart app) {
        // The cast expects the drawer entry to have left the in-app browser on top. Finishing it
        // before reading is harmless, because the intent stays on the activity.
        InAppWebViewActivity browser = (InAppWebViewActivity) app.current();
        browser.finish();
        return browser.getIntent().getStringExtra("WEBVIEWURL");
    }

    /** The main screen goes to the background and comes back. */
    private static void leaveAndComeBack(AppStart app, MainActivity main) {
        // Pause then resume, without a stop in between, followed by 300 ms for the work the resume
        // starts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screens.settle(app, 300);
    }
}
