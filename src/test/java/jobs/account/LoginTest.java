/*
 * Walks login and logout through the drawer, checking three places each time. These are the login
 * screen or drawer views, the stored preferences together with the AboUserInfo table, and the
 * device entry the test backend keeps. Login and logout finish in the background, so each change
 * is awaited with app.until before its effects are asserted.
 */
package jobs.account;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Native login from the drawer: a wrong password is refused with the stand-in's message, the right one
 * stores the user (preferences, user info row), the drawer shows who is logged in and offers logout;
 * logout clears the login locally and at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Started once for the class; its devices map is read by the device id from the preferences.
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
    public void loginRefusesWrongPasswordStoresAndShowsTheUserAndLogoutClearsIt() {
        AppStart app = new AppStart();
        MainActivity main = AccountFlow.toMain(app);
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // The header's info text is visible only while a user is logged in, so its visibility is
        // what the waits poll.
        TextView info = navigation.getHeaderView(0).findViewById(R.id.textView_info);

        AccountFlow.drawer(app, main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        assertEquals("Anmeldung", ((TextView) login.findViewById(R.id.login_header)).getText().toString());

        // A wrong password keeps the login screen open with its button visible, and no username is
        // stored.
        submit(login, "anna@example.org", "wrong");
        app.until(() -> AccountFlow.snackbarText(login) != null, 10_000, "refusal shown");
        assertEquals("Benutzername oder Passwort falsch.", AccountFlow.snackbarText(login));
        // An empty string, not null, is the not-logged-in value of the username preference, here
        // and after logout.
        assertEquals("", preferences.getAboNumber());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());

        submit(login, "anna@example.org", "anna-pass");
        // The right password closes the login screen; the drawer header updates after that, so it
        // is awaited separately.
        app.until(login::isFinishing, 10_000, "login screen closed");
        app.until(() -> info.getVisibility() == View.VISIBLE, 10_000, "user shown in the drawer");
        assertEquals("anna@example.org", preferences.getAboNumber());
        assertEquals("anna-pass", preferences.getAboPassword());
        assertEquals("Anna Abonnentin", userInfoDisplayName());
        assertTrue(info.getText().toString().endsWith("anna@example.org"));
        assertNotNull(navigation.getMenu().findItem(R.id.nav_logout));
        String deviceId = preferences.getDeviceId();
        // The backend flags the device as logged in, keyed by the id the app keeps in its
        // preferences.
        assertTrue(backend.state().devices().get(deviceId).get("aboLoggedIn").getAsBoolean());

        // Logout is a drawer item, present only while logged in, as asserted just above.
        AccountFlow.drawer(app, main, R.id.nav_logout);
        app.until(() -> info.getVisibility() != View.VISIBLE, 10_000, "user gone from the drawer");
        assertEquals("", preferences.getAboNumber());
        assertEquals("", preferences.getAboPassword());
        assertNotNull(navigation.getMenu().findItem(R.id.nav_login));
        // The backend flag is polled because logout reaches it in the background; afterwards aboId
        // is a JSON null, not a missing key.
        app.until(() -> !backend.state().devices().get(deviceId).get("aboLoggedIn").getAsBoolean(), 10_000, "stand-in logout");
        assertTrue(backend.state().devices().get(deviceId).get("aboId").isJsonNull());
    }

    /**
     * Fills both fields and taps the button without waiting, so callers poll for the outcome.
     */
    private static void submit(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /**
     * Reads the display name straight from the app's Room database with a raw query; it returns
     * null when no row matches the username.
     */
    private static String userInfoDisplayName() {
        try (Cursor cursor = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT displayName FROM AboUserInfo WHERE username = ?", new Object[] {"anna@example.org"})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
