/*
 * Exercises the app's MPS.<action>:// links by handing each URL to the web view's client, as a
 * tapped link would. The first test logs in, opens the drawer's website entry and runs the actions
 * one after another in that in-app browser. For each action it checks the effect: a Firebase log
 * line, a started intent, a loaded or reloaded page, a backend call, an opened screen, the login
 * state, or a switch on the main screen. Order matters there: logout relies on the earlier login,
 * and the last two actions close the browser they run in. The second test runs actions inside the
 * live content page, whose feed URL comes from a system property set before any app start.
 */
package jobs.background;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.AppPreferences;
import app.livecontent2.LiveContentWebViewFragment;
import at.apa.pdfwlclient.audio.APAAudioService;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The MPS URL actions from the start, as links tapped in the in-app browser (the drawer's
 * website entry) and in a live content page: each action does what it names; an unknown action
 * is no action, and the page loads it as a plain link.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlActionsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        // Set before any AppStart so that the live content tab reads its feed from the backend;
        // stopBackend clears it so that it does not outlast this class.
        System.setProperty("MAIN_NAV_URL_LIVECONTENT", backend.baseUrl() + "feeds/livecontent.xml");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("MAIN_NAV_URL_LIVECONTENT");
        backend.stop();
    }

    /** Taps a link in the web view: the page's client decides. */
    private static void tap(WebView page, String url) {
        // Robolectric's shadow returns the client the activity installed, so calling it runs the
        // app's own link routing.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The client must claim every MPS link, the unknown action included; the URL is the
        // failure message.
        assertTrue(url, client.shouldOverrideUrlLoading(page, url));
    }

    private static Intent nextStarted() {
        // Takes and removes the next recorded activity start from Robolectric's queue.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void stopCapture() {
        // Runs after each test, failing ones included, so the log capture is always ended.
        BackgroundFlow.stopCapture();
    }

    @Test
    public void inAppBrowserRunsEachAction() {
        List<String> firebase = BackgroundFlow.captureLog();
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMainAgreeing(app);
        BackgroundFlow.drawer(main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        ((EditText) login.findViewById(R.id.login_username)).setText("anna@example.org");
        ((EditText) login.findViewById(R.id.login_password)).setText("anna-pass");
        login.findViewById(R.id.login_button).performClick();
        // The login screen finishing shows that the backend accepted the credentials; the logout
        // check near the end depends on this.
        app.until(login::isFinishing, 30_000, "logged in");

        BackgroundFlow.drawer(main, R.id.nav_website);
        InAppWebViewActivity browser = (InAppWebViewActivity) app.await(InAppWebViewActivity.class, 30_000);
        WebView page = browser.findViewById(R.id.inapp_webView);
        // A page served by the backend, used as the target of the link actions.
        String site = backend.baseUrl() + "imprint.html";

        // The statistics action is visible only as a Firebase log line that names the custom web
        // event and carries the action value.
        tap(page, "MPS.logStatisticsEvent://?action=quiz_start");
        app.until(() -> firebase.stream().anyMatch(l -> l.contains("Firebase logEvent: CustomEventFromWebView") && l.contains("quiz_start")), 10_000, "web event at Firebase");

        // The trailing &noparameter=1 is a separate query parameter, so the view intent carries
        // only the site address.
        tap(page, "MPS.openLinkExternal://?url=" + site + "&noparameter=1");
        Intent external = nextStarted();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(site, external.getDataString());

        // Internal links load in the same web view instead of starting an activity.
        tap(page, "MPS.openLinkInternal://?url=" + site + "&noparameter=1");
        assertEquals(site, shadowOf(page).getLastLoadedUrl());
        // Here the url value itself contains ?simple=1, which stays in the loaded address, while
        // &noparameter=1 is dropped.
        tap(page, "MPS.openLinkInternalSimple://?url=" + site + "?simple=1&noparameter=1");
        assertEquals(site + "?simple=1", shadowOf(page).getLastLoadedUrl());

        tap(page, "MPS.mailTo://?email=leser@example.org&subject=Hallo&text=Gru%C3%9F");
        // The mail action starts a chooser; the mail intent is its EXTRA_INTENT, and the
        // percent-encoded text arrives decoded.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("leser@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hallo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Gru\u00df", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The app named by appUrl is not installed, so the action opens the storeUrl address
        // instead.
        tap(page, "MPS.showApp://?appUrl=org.example.notinstalled&storeUrl=market://details?id=org.example.notinstalled");
        assertEquals("market://details?id=org.example.notinstalled", nextStarted().getDataString());

        // Counting reloads before and after isolates the single reload this action causes.
        int reloads = shadowOf(page).getReloadInvocations();
        tap(page, "MPS.reload://");
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());

        // An unknown action is still claimed by the client, but it is simply loaded as a link.
        tap(page, "MPS.unknownAction://?x=1");
        assertEquals("MPS.unknownAction://?x=1", shadowOf(page).getLastLoadedUrl());

        // The voucher counts as consumed when its code appears in any user's list of consumed
        // vouchers at the backend.
        tap(page, "MPS.consumeVoucher://?voucherCode=MAI2024");
        app.until(() -> backend.state().consumedVouchers().values().stream().flatMap(List::stream)
                .anyMatch(v -> v.toString().contains("MAI2024")), 20_000, "voucher consumed at the stand-in");

        tap(page, "MPS.search://?term=Baugebiet");
        assertEquals("Baugebiet", app.await(SearchActivity.class, 20_000).getIntent().getStringExtra("BUNDLE_SEARCH_QUERY"));
        // Closes the search screen so that the following actions start from the browser again.
        app.current().finish();

        tap(page, "MPS.showShelf://?categoryKey=alle");
        Activity shelf = app.await(GridShelfActivity.class, 20_000);
        // The category key "alle" must produce the shelf title checked here.
        assertEquals("Alle Ausgaben", shelf.getIntent().getStringExtra("BUNDLE_GRIDSHELF_TITLE"));
        shelf.finish();

        // the player screen is what the action opens; its media session cannot run on this host
        // (no system media server), so the player finds its playback service unreachable
        shadowOf((Application) RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(main, APAAudioService.class));
        tap(page, "MPS.playPodcast://?url=" + backend.baseUrl() + "feeds/podcast/stadtgespraech.xml");
        app.await(AudioPodcastActivity.class, 20_000).finish();

        tap(page, "MPS.showAuthView://");
        app.await(JalsaNoActivity.class, 20_000).finish();

        AppPreferences preferences = new AppPreferences(main);
        // Login stored the user name as the subscription number; logout must clear it to null or
        // empty.
        assertEquals("anna@example.org", preferences.getAboNumber());
        tap(page, "MPS.logout://");
        app.until(() -> preferences.getAboNumber() == null || preferences.getAboNumber().isEmpty(), 20_000, "logged out");

        tap(page, "MPS.showLocalIssues://");
        // This action finishes the browser and must leave the personal fragment visible on the
        // main screen.
        app.until(() -> browser.isFinishing() && shown(main, "MAIN_PERSONAL"), 10_000, "my issues on the main screen");

        BackgroundFlow.drawer(main, R.id.nav_website);
        // A new browser is needed because the previous one finished during showLocalIssues.
        InAppWebViewActivity second = (InAppWebViewActivity) app.await(InAppWebViewActivity.class, 30_000);
        tap(second.findViewById(R.id.inapp_webView), "MPS.showLiveContent://?channel=derby&anchor=tor");
        // The live content action finishes the browser and first asks in a dialog; confirming that
        // dialog switches the main screen to live content.
        app.until(() -> second.isFinishing() && liveContentOffer() != null, 10_000, "live content offered");
        liveContentOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.until(() -> shown(main, "MAIN_LIVECONTENT"), 10_000, "live content on the main screen");
    }

    /** The dialog offering the live content (channel "derby", anchor "tor"). */
    private static AlertDialog liveContentOffer() {
        // Finds the shown alert whose message equals the anchor "tor"; it returns null until that
        // alert appears, which makes it usable as a polling condition.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog instanceof AlertDialog && dialog.isShowing() && message != null && "tor".contentEquals(message.getText())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static boolean shown(MainActivity main, String tag) {
        // A fragment counts as shown only if it is found by its tag and is visible, not merely
        // added.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void liveContentPageOpensIssuesAndLinksAndRejectsABrokenAction() {
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);
        main.findViewById(R.id.action_livecontent).performClick();
        // livePage is called again on every poll because the fragment's view may not exist yet;
        // the page must also have started loading.
        app.until(() -> livePage(main) != null && shadowOf(livePage(main)).getLastLoadedUrl() != null, 30_000, "live page loaded");
        WebView page = livePage(main);

        // This login attempt fails, and the error comes back as a load of the live page with an
        // errorCode query parameter.
        tap(page, "MPS.checkAboUserAndOauthLogin://?username=anna@example.org");
        String error = shadowOf(page).getLastLoadedUrl();
        assertTrue(error, error.startsWith(backend.baseUrl() + "live/jubilaeum.html?errorCode="));

        // From the live page, a simple internal link opens a separate in-app browser flagged as
        // simple, and the loaded address gains a udid parameter.
        tap(page, "MPS.openLinkInternalSimple://?url=" + backend.baseUrl() + "imprint.html");
        InAppWebViewActivity browser = (InAppWebViewActivity) app.await(InAppWebViewActivity.class, 20_000);
        assertTrue(browser.getIntent().getBooleanExtra("BUNDLE_WEBVIE_SIMPLE", false));
        String opened = shadowOf((WebView) browser.findViewById(R.id.inapp_webView)).getLastLoadedUrl();
        assertTrue(opened, opened.startsWith(backend.baseUrl() + "imprint.html?udid="));
        browser.finish();

        tap(page, "MPS.openIssue://?issueId=1004");
        // The sheet may sit inside a child fragment manager, so the search recurses.
        app.until(() -> issueSheet(main.getSupportFragmentManager().getFragments()), 20_000, "the issue's sheet");
    }

    private static boolean issueSheet(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // Because && binds tighter than ||, a match is either an added sheet at this level or
            // any sheet found among the fragment's children.
            if (f instanceof IssueBottomSheetFragment && f.isAdded() || issueSheet(f.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }

    private static WebView livePage(MainActivity main) {
        // Searches only one level deep: the live page fragment is a child of a top-level fragment,
        // and its view must exist before the web view is fetched from it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof LiveContentWebViewFragment && child.getView() != null) {
                    return child.requireView().findViewById(R.id.webview);
                }
            }
        }
        return null;
    }
}
