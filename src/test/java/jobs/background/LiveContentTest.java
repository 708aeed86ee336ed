/*
 * Runs the app under Robolectric against a local BackendServer and walks the live-content tab end
 * to end. Class setup starts the backend once and points the live feed at it through a system
 * property. The single test finds the tab's web-view fragments by scanning child fragment managers
 * and reads the URL each web view last loaded. It then follows the login link on the second page
 * into JalsaNoActivity and checks that, after login, that page reloads with the credentials as
 * query parameters.
 */
package jobs.background;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.livecontent2.LiveContentWebViewFragment;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live content from the start: the live tab shows the stand-in's channels, each in its web view;
 * the login-only channel shows its not-authorized page, whose link leads to the login; once
 * logged in, the channel loads with the abo number and password the config asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveContentTest {
    /**
     * Shared by every test in the class; it is set in startBackend and stopped in stopBackend, so
     * it is null until class setup has run.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        // Set before any test launches the app, so the live feed URL points at this backend's
        // feeds/livecontent.xml.
        System.setProperty("MAIN_NAV_URL_LIVECONTENT", backend.baseUrl() + "feeds/livecontent.xml");
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before the backend stops so the property does not leak into other test classes
        // running in the same JVM.
        System.clearProperty("MAIN_NAV_URL_LIVECONTENT");
        backend.stop();
    }

    /**
     * Looks one level down, at the children of each top-level fragment of the main screen, and
     * keeps only pages whose view exists. Pages not yet created are left out, so the list can be
     * shorter than the channel count; the test treats index 0 as the free channel and index 1 as
     * the login channel.
     */
    private static List<LiveContentWebViewFragment> pages(MainActivity main) {
        List<LiveContentWebViewFragment> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof LiveContentWebViewFragment && child.getView() != null) {
                    pages.add((LiveContentWebViewFragment) child);
                }
            }
        }
        return pages;
    }

    /**
     * Robolectric's shadow records the URL the page's WebView was last told to load; it is null
     * before the first load, and the wait in the test relies on that.
     */
    private static String loaded(LiveContentWebViewFragment page) {
        return shadowOf((WebView) page.requireView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void channelsLoadInTheirWebViewsAndTheLoginChannelLeadsToTheLogin() throws Exception {
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);

        main.findViewById(R.id.action_livecontent).performClick();
        // Polls for up to 30 seconds until both pages exist and each has loaded a URL; pages(main)
        // is rebuilt on every check because fragments can appear while the app runs.
        app.until(() -> pages(main).size() == 2 && loaded(pages(main).get(0)) != null && loaded(pages(main).get(1)) != null, 30_000, "two live pages loaded");
        String free = loaded(pages(main).get(0));
        String login = loaded(pages(main).get(1));
        // With no one logged in, the free channel carries a udid query but no password parameter.
        assertTrue(free, free.startsWith(backend.baseUrl() + "live/jubilaeum.html?udid="));
        assertFalse(free, free.contains("aboPassword"));
        assertEquals(backend.baseUrl() + "live/not-authorized.html", login);

        // the not-authorized page's link, as the user taps it
        String page;
        // The shadowed WebView only records URLs, so the not-authorized page is fetched over HTTP
        // from the backend and its first href is taken with the regex.
        try (InputStream in = new URL(login).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        WebView loginView = pages(main).get(1).requireView().findViewById(R.id.webview);
        // Hands the link to the page's WebViewClient as a tap would; the app must answer by
        // starting JalsaNoActivity, which await then waits for.
        shadowOf(loginView).getWebViewClient().shouldOverrideUrlLoading(loginView, link.group(1));
        Activity auth = app.await(JalsaNoActivity.class, 30_000);

        ((EditText) auth.findViewById(R.id.login_username)).setText("anna@example.org");
        ((EditText) auth.findViewById(R.id.login_password)).setText("anna-pass");
        auth.findViewById(R.id.login_button).performClick();
        // Waits both for the login screen to finish and for the login page to reload with
        // aboPassword; loaded() is not null here because the earlier wait already saw a load on
        // this page.
        app.until(() -> auth.isFinishing() && loaded(pages(main).get(1)).contains("aboPassword="), 30_000, "login channel reloaded for the subscriber");
        String entitled = loaded(pages(main).get(1));
        assertTrue(entitled, entitled.startsWith(backend.baseUrl() + "live/derby.html?udid="));
        // The query must carry the username and password exactly as typed, each appended with '&'
        // after the udid.
        assertTrue(entitled, entitled.contains("&aboNo=anna@example.org") && entitled.contains("&aboPassword=anna-pass"));
        // Fetching the entitled URL checks that the backend serves the channel's real content for
        // these credentials.
        try (InputStream in = new URL(entitled).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Tor in der Nachspielzeit"));
        }
    }
}
