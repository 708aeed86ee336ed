package jobs.account;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppPreferences;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authentification.webauth.AuthActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web auth view, with the stand-in's native auth feature switched off (input of this test): a
 * locked issue opens the abo URL with the app's parameters; the page's MPS callbacks act in the app:
 * a voucher consumed at the stand-in for the issue reopens it (download, reader), close leaves the
 * view with nothing opened, login with an abo token logs the user in and reopens the issue.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAuthTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AccountFlow.backend(settings -> settings.getAsJsonObject("applicationSettings").getAsJsonObject("features")
                .addProperty("nativeAuthview", false), issues -> { });
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void authViewLoadsAboUrlAndItsCallbacksActInTheApp() {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

        // a tap on issue 1005 (Dieburg, 4 May 2024, not free): not authorized, the auth view opens
        shownFragment(main).openIssueWithParameters("1005", null, null, -1);
        AuthActivity auth = (AuthActivity) app.await(AuthActivity.class, 30_000);
        Uri url = Uri.parse(loadedUrl(auth));
        assertEquals("http://127.0.0.1:8089/abo.html", url.buildUpon().clearQuery().build().toString());
        assertEquals(preferences.getDeviceId(), url.getQueryParameter("udid"));
        assertEquals("AndroidNormal", url.getQueryParameter("deviceType"));
        assertEquals("DA-STADT", url.getQueryParameter("region"));
        assertEquals("DI", url.getQueryParameter("issueMutation"));
        assertEquals("2024-05-04", url.getQueryParameter("issueDate"));
        assertEquals("DENY", url.getQueryParameter("errorCode"));

        // consume voucher: the stand-in books the single-issue voucher EINZEL1 for the issue, the view closes and the issue opens
        page(auth, "MPS.consumeVoucher://?voucherCode=EINZEL1");
        app.until(auth::isFinishing, 20_000, "auth view closed after the voucher");
        JsonObject consumed = backend.state().consumedVouchers().get(preferences.getDeviceId()).get(0);
        assertEquals("EINZEL1", consumed.get("code").getAsString());
        assertEquals("1005", consumed.get("issueId").getAsString());
        app.deliverResult(auth, main);
        app.until(() -> AccountFlow.issueReadable("1005") && app.current() instanceof PDFReaderActivity, 30_000, "issue 1005 downloaded and opened");

        // close: issue 1001 (Darmstadt) is not covered; the view closes and nothing opens
        shownFragment(main).openIssueWithParameters("1001", null, null, -1);
        AuthActivity second = (AuthActivity) app.await(AuthActivity.class, 30_000);
        assertEquals("DA", Uri.parse(loadedUrl(second)).getQueryParameter("issueMutation"));
        page(second, "MPS.close://");
        app.until(second::isFinishing, 10_000, "auth view closed");
        app.deliverResult(second, main);
        AccountFlow.run(app, 2_000);
        assertFalse(AccountFlow.issueReadable("1001"));

        // login token: the user is logged in, the view closes and the issue opens
        shownFragment(main).openIssueWithParameters("1001", null, null, -1);
        AuthActivity third = (AuthActivity) app.await(AuthActivity.class, 30_000);
        page(third, "MPS.checkAboUserAndLogin://?aboNo=anna@example.org&aboToken=rt-anna-initial");
        app.until(third::isFinishing, 20_000, "auth view closed after login");
        assertEquals("anna@example.org", preferences.getAboNumber());
        assertTrue(backend.state().devices().get(preferences.getDeviceId()).get("aboLoggedIn").getAsBoolean());
        app.deliverResult(third, main);
        app.until(() -> AccountFlow.issueReadable("1001"), 30_000, "issue 1001 downloaded");
        app.until(() -> app.current() instanceof PDFReaderActivity && app.current().getIntent().toUri(0).contains("1001"), 30_000, "issue 1001 opened");
    }

    private static MainBaseFragment shownFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainBaseFragment && fragment.isVisible()) {
                return (MainBaseFragment) fragment;
            }
        }
        throw new AssertionError("no main fragment shown");
    }

    private static String loadedUrl(Activity auth) {
        return shadowOf((WebView) auth.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The page in the auth view navigates to the url (what its links and scripts do). */
    private static void page(Activity auth, String url) {
        WebView web = auth.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }
}
