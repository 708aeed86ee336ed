/*
 * Opens issue 1004 in the article reader with the HTML viewer preferred and walks through its
 * features in one sequence, each step relying on the state the previous one left behind. The
 * current article, kept in preferences as the last clicked article of the issue, moves through the
 * content drawer and then previous and next. A bookmark is stored in and removed from the Room
 * database. Sharing yields a chooser whose result sender is fired by hand, and font size and dark
 * mode are set through the popup menu. Print is only observed in the log, and reopening the issue
 * must show the saved font size and dark mode in the page URL.
 */
package jobs.readers;

import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 1004 opened from the dashboard with the article view preferred: its sections and
 * articles in the content drawer, previous/next, bookmark on and off, share with the stand-in's
 * share link, font size and dark mode kept for the next opening, print.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Started.PageLoadingWebView.class)
public class ArticleReaderTest {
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
    public void sectionsArticlesBookmarkShareFontSizeDarkModePrint() throws Exception {
        Started started = new Started();
        AppStart app = started.app;
        AppPreferences preferences = new AppPreferences(started.main);
        preferences.setPreferredViewerType(preferences.htmlViewerKey);
        ArticleReaderActivity reader = Started.openArticles(app, started.main, true);
        TextView next = reader.findViewById(R.id.articlereader_bottombar_next_text);
        TextView previous = reader.findViewById(R.id.articlereader_bottombar_previous_text);
        // Before any navigation, the first article's next label names the article that the checks
        // below know as 50009.
        assertEquals("Feuerwehr lädt zum Tag der offenen Tür", next.getText().toString());

        // content drawer: the sections with their articles; choosing one goes there
        shadowOf(reader).clickMenuItem(R.id.menu_content);
        DrawerLayout drawer = reader.findViewById(R.id.articlereader_drawer);
        RecyclerView toc = reader.findViewById(R.id.articlereader_content_recylcerview);
        // (the host draws no frames: the drawer's slide is driven here)
        app.until(() -> frame(drawer) && drawer.isDrawerOpen(GravityCompat.END) && toc.getChildCount() == 4, 5_000, "content drawer open");
        assertTrue(Started.withText(toc, "Titel") != null && Started.withText(toc, "Vereine") != null);
        ((View) Started.withText(toc, "Feuerwehr lädt zum Tag der offenen Tür").getParent()).performClick();
        // Choosing the article closes the drawer and records 50009 as current; its previous label
        // then names the article before it.
        app.until(() -> frame(drawer) && !drawer.isDrawerVisible(GravityCompat.END) && "50009".equals(current(preferences)), 10_000,
                "article chosen in the drawer");
        assertEquals("Dieburg plant neues Baugebiet", previous.getText().toString());

        // previous and next
        reader.findViewById(R.id.articlereader_bottombar_previous_layout).performClick();
        // The current article is read back from preferences, so each polled id confirms that the
        // reader really moved.
        app.until(() -> "50008".equals(current(preferences)), 10_000, "previous article");
        reader.findViewById(R.id.articlereader_bottombar_next_layout).performClick();
        app.until(() -> "50009".equals(current(preferences)), 10_000, "next article");

        // bookmark on, stored; off again
        Started.menu(app, reader, R.string.articlereader_menu_bookmark);
        // bookmarks() queries the database anew on each poll.
        app.until(() -> bookmarks().size() == 1, 5_000, "bookmark stored");
        assertEquals("50009", bookmarks().get(0).getNewsItemId());
        Started.menu(app, reader, R.string.articlereader_menu_bookmark_off);
        app.until(() -> bookmarks().isEmpty(), 5_000, "bookmark removed");

        // share: the link the stand-in signs, offered in a chooser; the app chosen reaches the share receiver
        Started.menu(app, reader, R.string.articlereader_menu_share);
        // app.sent records the intents the app sends; the last one is the share chooser.
        app.until(() -> !app.sent.isEmpty(), 10_000, "share chooser");
        Intent chooser = app.sent.get(app.sent.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text contains a link signed by the backend, with a token query parameter.
        assertTrue(text, text.contains(backend.baseUrl() + "share?token="));
        // Firing every IntentSender extra with an empty intent plays the part of the user picking
        // an app.
        for (String key : chooser.getExtras().keySet()) {
            // the chooser's result sender (its key differs between API levels)
            if (chooser.getExtras().get(key) instanceof IntentSender) {
                ((IntentSender) chooser.getExtras().get(key)).sendIntent(reader, 0, new Intent(), null, null);
            }
        }
        // Gives the broadcast time to arrive before the first recorded broadcast is read.
        Started.settle(app, 300);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(SharingReceiver.class.getName(), shared.getComponent().getClassName());
        assertEquals("50009", shared.getStringExtra("BUNDLE_NEWSITEM_ID"));

        // font size: the page's script answers the larger size; dark mode
        WebView page = reader.findViewById(R.id.articlereader_recyclerview).findViewWithTag("ArticleAdapterView-1");
        shadowOf(reader).clickMenuItem(R.id.menu_popupmenu);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Plays the page's script: it sets 110 on the reader's synchronous JavaScript interface
        // every 20 ms until interrupted, so the value is present whenever the size click reads it.
        Thread pageScript = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                reader.synchronousJavascriptInterface.setValue("110");
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pageScript.start();
        popup.findViewById(R.id.articlereader_menu_increasesize).performClick();
        // Stopped right after the click so the thread does not outlive this step; an interrupt
        // during sleep ends it through the catch.
        pageScript.interrupt();
        // Both the preference and the popup's label take the page's answer of 110.
        assertEquals(110, preferences.getHtmlReaderCurrentTextSize());
        assertEquals("110 pt", ((TextView) popup.findViewById(R.id.articlereader_menu_fontsize)).getText().toString());
        ((View) Started.withText(popup, reader.getString(R.string.articlereader_menu_darkmode)).getParent()).performClick();
        Started.settle(app, 300);
        assertTrue(preferences.isArticleReaderDarkMode());
        // Dark mode takes effect immediately as the page's background color.
        assertEquals(reader.getColor(R.color.articlereader_background_darkmode), shadowOf(page).getBackgroundColor());

        // print: handed to the system's print manager (which the host lacks)
        Started.menu(app, reader, R.string.articlereader_menu_print);
        // The host has no print service, so the only trace is a log entry under the PrintManager
        // tag.
        assertTrue(ShadowLog.getLogsForTag("PrintManager").size() > 0);

        // font size and dark mode kept when the issue is opened again
        reader.onBackPressed();
        app.until(reader::isFinishing, 5_000, "reader closed");
        // Reopens the issue; the reader resumes at the last article, 50009, whose page is the
        // adapter view at index 1.
        ArticleReaderActivity again = Started.openArticles(app, started.main, false);
        WebView shown = again.findViewById(R.id.articlereader_recyclerview).findViewWithTag("ArticleAdapterView-1");
        // The saved settings travel in the page URL as currentFontSize=110 and dark=true, and a
        // javascript: call then also pushes the font size.
        assertTrue(shown.getUrl(), shown.getUrl().contains("newsitem_50009.html?") && shown.getUrl().contains("currentFontSize=110&dark=true"));
        assertEquals("javascript:setFontSize(110)", shadowOf(shown).getLastLoadedUrl());
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    /**
     * Advances the drawer's slide animation by one step; it always returns true so it can be
     * chained inside a polling condition.
     */
    private static boolean frame(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }

    private static String current(AppPreferences preferences) {
        // The current article is stored per viewer type and issue; htmlType selects the article
        // reader's entry.
        return preferences.getLastClickedArticleId2(preferences.htmlType, "1004");
    }

    private static List<Bookmark> bookmarks() {
        // All stored bookmarks, read fresh from the database on each call.
        return MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getBlockDao().getAll();
    }
}
