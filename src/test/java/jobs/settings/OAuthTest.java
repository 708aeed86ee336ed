package jobs.settings;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.auth.AuthStateManager;
import app.config.AppPreferences;
import app.dao.AboSettingsDao;
import app.di.factory.AppModule;
import app.di.factory.ErrorReporterFactory;
import at.apa.pdfwlclient.data.model.api.AboSettings;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with AppAuth. With the stored AboSettings naming a sign-in service, the login
 * entry builds the authorization request from them and hands it to the browser (the sign-in
 * service itself is not rebuilt here, so the run stops at the browser intent); when the login
 * page answers with an error, the login error is shown and the login closes. A sign-in left
 * behind as a stored AuthState with an expired access token logs in again: its refresh token is
 * renewed at the stand-in's token endpoint and the new access token is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
    private static final String BROWSER = "org.example.browser";
    private static final String REDIRECT = "at.apa.pdfwlclient.vrm_darmstaedterecho:/oauth2redirect";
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
    public void theRequestComesFromTheStoredAboSettingsAndAStoredRefreshTokenIsRenewed() {
        Application app = RuntimeEnvironment.getApplication();
        installBrowser(app);
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);

        // the stored AboSettings name a sign-in service with app auth on
        AboSettingsDao aboSettingsDao = ErrorReporterFactory.provideErrorReporter(new AppModule(app), app);
        AboSettings settings = aboSettingsDao.getAboSettings();
        settings.setAuthLoginUrl(backend.baseUrl() + "oauth2/authorize");
        settings.setAuthLogoutUrl(backend.baseUrl() + "oauth2/logout");
        settings.setRedirectUrl(REDIRECT);
        settings.setAppAuthEnabled(true);
        aboSettingsDao.insertOrUpdate(settings);

        SettingsFlow.drawer(main, R.id.nav_login);
        run.until(() -> browserIntent(run) != null, 30_000, "authorization request handed to the browser");
        Uri request = browserIntent(run).getData();
        assertEquals(backend.baseUrl() + "oauth2/authorize", request.buildUpon().clearQuery().build().toString());
        assertEquals("epaper-app", request.getQueryParameter("client_id"));
        assertEquals("code", request.getQueryParameter("response_type"));
        assertEquals(REDIRECT, request.getQueryParameter("redirect_uri"));
        assertEquals("openid", request.getQueryParameter("scope"));
        assertNotNull(request.getQueryParameter("code_challenge"));
        assertEquals(BROWSER, browserIntent(run).getPackage());

        // the login page answers with an error: the login error is shown, its OK leaves the login
        Activity authorization = run.current();
        Activity login = null;
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                login = activity instanceof JalsaNoActivity ? activity : login;
            }
        }
        authorization.setResult(Activity.RESULT_OK, AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent());
        authorization.finish();
        run.deliverResult(authorization, login);
        View screen = login.getWindow().getDecorView();
        run.until(() -> screen.findViewById(com.google.android.material.R.id.snackbar_text) != null, 10_000, "login error shown");
        assertEquals("Bei der Anmeldung ist ein Fehler aufgetreten.",
                ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        screen.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(login.isFinishing());

        // a sign-in as the service would have left it: tokens of the stand-in's user, access token expired
        AuthorizationServiceConfiguration service = new AuthorizationServiceConfiguration(Uri.parse(settings.getAuthLoginUrl()),
                Uri.parse(settings.getAuthUrl()), null, Uri.parse(settings.getAuthLogoutUrl()));
        TokenRequest exchange = new TokenRequest.Builder(service, "epaper-app").setGrantType("authorization_code")
                .setAuthorizationCode("code-1").setRedirectUri(Uri.parse(REDIRECT)).setCodeVerifier(null).build();
        AuthState signedIn = new AuthState(service);
        signedIn.update(new TokenResponse.Builder(exchange).setTokenType("Bearer").setAccessToken("at-expired")
                .setAccessTokenExpirationTime(System.currentTimeMillis() - 60_000).setRefreshToken("rt-anna-initial").build(), null);
        AuthStateManager.Companion.getInstance(app).replaceState(signedIn);

        AppPreferences prefs = new AppPreferences(app);
        SettingsFlow.drawer(main, R.id.nav_login);
        run.until(() -> !prefs.getAboNumber().isEmpty(), 30_000, "logged in with the renewed token");
        assertTrue(backend.state().requests().contains("POST /oauth2/token"));
        assertNotEquals("rt-anna-initial", prefs.getOauth2RefreshToken());
        assertFalse(prefs.getOauth2RefreshToken().isEmpty());
        assertTrue(prefs.getOauth2AccessTokenExpirationDate() > System.currentTimeMillis());
        assertEquals("anna@example.org", prefs.getAboNumber());
    }

    /** A browser on the device, as AppAuth looks for one: a full http(s) VIEW activity of a signed package. */
    private static void installBrowser(Application app) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        browser.signatures = new Signature[] {new Signature("0102")};
        packages.installPackage(browser);
        ComponentName activity = new ComponentName(BROWSER, BROWSER + ".Browse");
        packages.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The VIEW intent for the browser among those the app started. */
    private static Intent browserIntent(AppStart run) {
        for (Intent intent : run.started) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null && "http".equals(intent.getData().getScheme())) {
                return intent;
            }
        }
        return null;
    }
}
