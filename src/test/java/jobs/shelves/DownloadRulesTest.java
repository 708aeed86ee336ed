package jobs.shelves;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.bus.DownloadBus;
import app.config.AppPreferences;
import app.data.IssueDownloadManager;
import app.di.providers.ShelfSubmutationsDialog;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules on the way of a download: the free-space check, an unauthorised issue going to
 * the login, the subscription's device limit, the update of a stored issue, a second issue queued
 * while one downloads, the warning before a large download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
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
     * One device, in order: no free storage refuses the download, again on the next tap; an issue the user may not read
     * opens the login, after which the app opens it again; the subscription is already used on two
     * other devices, so the app offers to free a spot; a new version of a stored issue asks to replace
     * it (another day's issue stays); a second issue tapped during that download queues behind it and is the one that opens;
     * the warning asks before packages over the size set (1 MB first: the stand-in's small ones open without asking).
     */
    @Test
    public void freeSpaceLoginDeviceLimitUpdateAndQueue() throws IOException {
        otherDeviceOpens("other-udid-1", "1002");
        otherDeviceOpens("other-udid-2", "1002");
        Application res = RuntimeEnvironment.getApplication();
        new AppPreferences(res).setDownloadSize(1);
        AppStart app = new AppStart();
        MainActivity main = Shelves.toMain(app, "rules-udid-0006", false);
        RecyclerView rows = Shelves.kiosk(app, main);

        // free-space check: the device has no free storage; tapped again, the issue is checked again
        for (int tap = 0; tap < 2; tap++) {
            Shelves.tapInRow(app, rows, 1, "1004");
            AlertDialog noSpace = dialog(app, R.string.error_not_enough_free_space_dialog_text);
            noSpace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.until(() -> !noSpace.isShowing(), 5_000, "refusal closed");
        }
        assertFalse(Shelves.dataManager().getIssueDatabase().isIssueReadable("1004"));
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);

        // not authorised: the login opens; after it the app asks for the issue again
        Shelves.tapInRow(app, rows, 1, "1002");
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        login.findViewById(R.id.login_button).performClick();
        app.until(() -> login.findViewById(R.id.login_username) != null, 10_000, "login form");
        ((EditText) login.findViewById(R.id.login_username)).setText("anna@example.org");
        ((EditText) login.findViewById(R.id.login_password)).setText("anna-pass");
        login.findViewById(R.id.login_button).performClick();
        app.until(login::isFinishing, 30_000, "login done");
        app.deliverResult(login, main);

        // device limit: two other devices use the subscription; OK frees a spot, then the issue opens
        AlertDialog limit = dialog(app, R.string.error_subscriptionusedontoomanydevices);
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shelves.run(app, 1000);
        Shelves.tapInRow(app, rows, 1, "1002");
        app.until(() -> Shelves.readerStarted(app, "1002"), 60_000, "reader opened for 1002");

        // 1000, the first version of 1003, is stored while it is out; then it is withdrawn for 1003
        String admin = "Bearer " + deviceToken("admin-udid-0001");
        post("device/rest/api/issue/1000/toggleActiveStatus", admin, "application/json", "{}");
        Shelves.<IssueDownloadManager>component("issueDownloadManagerProvider").openIssueWithParameters(main, "1000", null, null, null, null);
        app.until(() -> Shelves.readerStarted(app, "1000"), 60_000, "reader opened for 1000");
        post("device/rest/api/issue/1000/toggleActiveStatus", admin, "application/json", "{}");

        // 1003 (with its sub-issues, "download all" on its sheet) replaces its stored first version 1000: the app
        // asks; then 1001 is tapped during the download
        Shelves.tapInRow(app, rows, 1, "1003");
        app.until(() -> Shelves.fragment(main, ShelfSubmutationsDialog.class) != null, 10_000, "issue sheet");
        Shelves.fragment(main, ShelfSubmutationsDialog.class).requireView().findViewById(R.id.submutations_downloadall).performClick();
        AlertDialog update = dialog(app, R.string.update_issue_dialog_text);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> queued = new ArrayList<>();
        Shelves.<DownloadBus>component("downloadBusProvider").observeProgress().subscribe(event -> {
            if (event.getAllProgress().containsKey("1003") && event.getAllProgress().containsKey("1001")) {
                queued.add(event.toString());
            }
        });
        Shelves.tapInRow(app, rows, 1, "1001");
        app.until(() -> Shelves.readerStarted(app, "1001"), 60_000, "reader opened for the issue tapped last");
        app.until(() -> Shelves.dataManager().getIssueDatabase().isIssueReadable("1003"), 60_000, "queued 1003 downloaded too");
        assertFalse("both downloads in the queue", queued.isEmpty());
        assertFalse(Shelves.readerStarted(app, "1003"));
        app.until(() -> !Shelves.dataManager().getIssueDatabase().isIssueReadable("1000"), 10_000, "replaced 1000 deleted");
        assertTrue("the other day's issue stays", Shelves.dataManager().getIssueDatabase().isIssueReadable("1002"));

        // size warning at 0 MB (below the picker's minimum): 1004 asks with its size; cancelled, nothing opens and it
        // can be tapped again; "Herunterladen" downloads and opens it
        new AppPreferences(res).setDownloadSize(0);
        String warning = res.getString(R.string.error_issuesize_warning_dialog_text_a) + " 0" + res.getString(R.string.error_issuesize_warning_dialog_text_b);
        Shelves.tapInRow(app, rows, 1, "1004");
        dialog(app, warning).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shelves.run(app, 1000);
        assertFalse(Shelves.readerStarted(app, "1004") || Shelves.dataManager().getIssueDatabase().isIssueReadable("1004"));
        Shelves.tapInRow(app, rows, 1, "1004");
        dialog(app, warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> Shelves.readerStarted(app, "1004"), 60_000, "reader opened for 1004");
    }


    /** The alert dialog with the message that the app shows next. */
    private static AlertDialog dialog(AppStart app, int message) {
        return dialog(app, RuntimeEnvironment.getApplication().getString(message));
    }

    private static AlertDialog dialog(AppStart app, String text) {
        app.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()), 30_000, "dialog: " + text);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Another device of the subscriber registers with the stand-in and opens an issue with her login. */
    private static void otherDeviceOpens(String udid, String issueId) throws IOException {
        String token = deviceToken(udid);
        String login = post("oauth2/token", null, "application/x-www-form-urlencoded",
                "grant_type=password&username=anna%40example.org&password=anna-pass&client_id=epaper-app&client_secret=epaper-app-secret").get("access_token").getAsString();
        JsonObject details = post("device/rest/api/issue/" + issueId + "/issueDetails", "Bearer " + token, "application/json",
                "{\"aboCredentials\":{\"accessToken\":\"" + login + "\"}}");
        assertTrue(details.get("authorized").getAsBoolean());
    }

    /** A device registers with the stand-in; its access token. */
    private static String deviceToken(String udid) throws IOException {
        String basic = "Basic " + Base64.getEncoder().encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(StandardCharsets.UTF_8));
        String deviceId = post("device/rest/registration/registerDevice", basic, "application/json", "{\"udid\":\"" + udid + "\",\"deviceType\":\"AndroidNormal\"}").get("deviceId").getAsString();
        return post("device/rest/api/auth/token", null, "application/json",
                "{\"appKey\":\"YOUR_API_KEY\",\"appSecret\":\"YOUR_API_SECRET\",\"deviceId\":\"" + deviceId + "\"}").get("access_token").getAsString();
    }

    private static JsonObject post(String path, String authorization, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
