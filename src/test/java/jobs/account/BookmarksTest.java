/*
 * Runs the synced bookmark flow through the app's screens and checks both sides. One side is the
 * list on the personal tab's bookmark page, the other the list the test backend stores under the
 * id registered at login. OtherDevice talks to the backend's REST API over HTTP to change the
 * server list. The test then shows another pager page and comes back, so the bookmark page shows
 * again and syncs. The private helpers find the bookmark RecyclerView among the pager's pages,
 * read its visible titles and read the news item ids stored at the backend; every wait uses
 * app.until because syncing runs in the background.
 */
package jobs.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.config.AppPreferences;
import app.data.IssueDownloadManager;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks with sync on (BOOKMARKS_SYNC_ACTIVE): the login registers the user's list at the stand-in;
 * an article bookmarked in the reader is listed and pushed; a bookmark set on another device of the
 * user (a newer server change time) is pulled; a listed bookmark opens its article; a removed one
 * leaves the list here and at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Started once before and stopped after the class; serverItems reads the bookmark lists it
     * stores.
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
    public void bookmarksAreListedSyncedOpenedAndRemoved() throws IOException {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        AccountFlow.login(app, main, "anna@example.org", "anna-pass");
        // The list id is stored only after the registration that follows login, so the wait polls
        // until the preference is no longer empty.
        app.until(() -> !preferences.getBookmarksListId().isEmpty(), 10_000, "bookmark list registered");
        String listId = preferences.getBookmarksListId();
        // The same id must be a key at the backend, tying the app's list to the server one.
        assertTrue(backend.state().bookmarkLists().containsKey(listId));

        // bookmark an article in the reader
        IssueDownloadManager downloads = AccountFlow.component("issueDownloadManagerProvider");
        // Opens issue 1004 directly at news item 50008 through the app's download manager; the
        // other parameters are null.
        downloads.openIssueWithParameters(main, "1004", "50008", null, null, null);
        Activity reader = app.await(ArticleReaderActivity.class, 60_000);
        AccountFlow.readerMenu(reader, R.string.articlereader_menu_bookmark);
        // Lets the looper and background threads run for a second after the bookmark tap, before
        // the reader is closed.
        AccountFlow.run(app, 1_000);
        reader.finish();

        // listed and pushed when the bookmarks tab shows
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().performIdentifierAction(R.id.action_personal, 0);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The personal section has two pages; both must be attached, with an adapter set, before
        // one is selected.
        app.until(() -> pager.getAdapter() != null && pager.getChildCount() == 2, 10_000, "personal tabs");
        // Index 1 is the second page; bookmarks(pager) still finds the list by its adapter type
        // among the attached pages, not by this index.
        pager.setCurrentItem(1);
        RecyclerView list = bookmarks(pager);
        app.until(() -> titles(list).equals(List.of("Dieburg plant neues Baugebiet")), 10_000, "bookmark listed");
        // The push is checked at the backend: the stored list for this id must hold exactly news
        // item 50008.
        app.until(() -> serverItems(listId).equals(List.of("50008")), 10_000, "bookmark pushed");

        // another device of the user adds a bookmark: the newer server list is pulled
        OtherDevice other = new OtherDevice(backend.baseUrl());
        // POST bookmarkList returns the user's current server list as JSON; the test appends one
        // item to its bookmarkItems and PUTs the whole list back.
        JsonObject serverList = other.call("POST", "bookmarkList", "{\"userName\":\"anna@example.org\"}").getAsJsonObject();
        JsonObject added = new JsonObject();
        added.addProperty("newsItemId", 50009);
        added.addProperty("issueId", 1004);
        added.addProperty("pageId", 100402);
        added.addProperty("issueDate", "2024-05-03");
        added.addProperty("issueTitle", "Dieburg Probeausgabe");
        added.addProperty("newsItemTitle", "Feuerwehr lädt zum Tag der offenen Tür");
        added.addProperty("newsItemLead", "Vorführungen und ein Fahrzeugkorso stehen auf dem Programm.");
        serverList.getAsJsonArray("bookmarkItems").add(added);
        other.call("PUT", "bookmarkList", serverList.toString());
        // The server now holds the newer list, so showing the bookmarks page again after half a
        // second away lets the app pull it.
        pager.setCurrentItem(0);
        AccountFlow.run(app, 500);
        pager.setCurrentItem(1);
        // Two rows with the pulled title among them show the pull arrived; the first bookmark
        // stays because the server list already held it.
        app.until(() -> titles(list).size() == 2 && titles(list).contains("Feuerwehr lädt zum Tag der offenen Tür"), 10_000, "bookmark pulled");

        // a bookmark opens its article
        int feuerwehr = titles(list).indexOf("Feuerwehr lädt zum Tag der offenen Tür");
        list.getChildAt(feuerwehr).findViewById(R.id.bookmark_cardview).performClick();
        Activity opened = app.await(ArticleReaderActivity.class, 30_000);
        // The reader must be started for the pulled item, whose id travels as a string extra.
        assertEquals("50009", opened.getIntent().getStringExtra("BUNDLE_NEWSITEM_ID"));
        opened.finish();

        // remove the other one: gone here, and at the stand-in after the next sync
        int baugebiet = titles(list).indexOf("Dieburg plant neues Baugebiet");
        // The long click starts edit mode with this row selected; the delete action exists in the
        // toolbar only then.
        list.getChildAt(baugebiet).findViewById(R.id.bookmark_cardview).performLongClick();
        app.until(() -> main.findViewById(R.id.menu_edit_delete_bookmarks) != null, 5_000, "edit mode");
        // Deleting asks for confirmation, which the next line answers by tapping the latest
        // AlertDialog's positive button.
        main.findViewById(R.id.menu_edit_delete_bookmarks).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> titles(list).equals(List.of("Feuerwehr lädt zum Tag der offenen Tür")), 10_000, "bookmark removed");
        // The removal reaches the backend only with the next sync, again brought about by showing
        // the bookmarks page anew.
        pager.setCurrentItem(0);
        AccountFlow.run(app, 500);
        pager.setCurrentItem(1);
        app.until(() -> serverItems(listId).equals(List.of("50009")), 10_000, "removal pushed");
    }

    /**
     * A page qualifies when it has both a recyclerview and a swipetorefresh view and its adapter
     * is a BookmarksAdapter; with no match the test fails.
     */
    private static RecyclerView bookmarks(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.recyclerview);
            if (list != null && page.findViewById(R.id.swipetorefresh) != null && list.getAdapter() instanceof at.apa.pdfwlclient.ui.main.personal.bookmarks.BookmarksAdapter) {
                return list;
            }
        }
        throw new AssertionError("no bookmarks list");
    }

    /**
     * Collects each attached row's header text in child order; rows that are not laid out are not
     * included.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.bookmark_header)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the news item ids the backend stores for the list, in stored order and as strings,
     * so they compare with the string lists above.
     */
    private static List<String> serverItems(String listId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement item : backend.state().bookmarkLists().get(listId).getAsJsonArray("bookmarkItems")) {
            ids.add(item.getAsJsonObject().get("newsItemId").getAsString());
        }
        return ids;
    }

    /** A second device of the user talking to the stand-in's REST API (registration, token, login). */
    private static final class OtherDevice {
        /**
         * Base path of the REST API; call appends its path argument to it.
         */
        private final String api;
        /**
         * Bearer token from auth/token, sent with every call.
         */
        private String token;

        OtherDevice(String base) throws IOException {
            this.api = base + "device/rest/api/";
            // Registration uses Basic authorization: key and secret joined by a colon and
            // Base64-encoded.
            String basic = Base64.getEncoder().encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(StandardCharsets.UTF_8));
            String deviceId = send("POST", base + "device/rest/registration/registerDevice", "Basic " + basic,
                    "{\"udid\":\"other-device-of-anna\",\"deviceType\":\"AndroidNormal\"}").getAsJsonObject().get("deviceId").getAsString();
            // The token request names the device id just registered and asks for a preferredTTL of
            // 3600.
            token = send("POST", api + "auth/token", null, "{\"appKey\":\"YOUR_API_KEY\",\"appSecret\":\"YOUR_API_SECRET\",\"deviceId\":\""
                    + deviceId + "\",\"preferredTTL\":3600}").getAsJsonObject().get("access_token").getAsString();
            // Logs the user in on this device as well, before any bookmark call is made.
            call("POST", "abo2/verifyLogin", "{\"username\":\"anna@example.org\",\"password\":\"anna-pass\"}");
        }

        JsonElement call(String method, String path, String body) throws IOException {
            return send(method, api + path, "Bearer " + token, body);
        }

        /**
         * Sends one JSON request with an Authorization header when one is given; a status other
         * than 200 fails the test with the URL as its message, otherwise the body is parsed as
         * JSON.
         */
        private static JsonElement send(String method, String url, String authorization, String body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            // Output is enabled because every request here writes a body, POST and PUT alike.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(url, 200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
