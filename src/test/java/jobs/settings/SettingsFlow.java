package jobs.settings;

import android.app.Activity;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;

/** The user's way to the screens of the settings jobs: launcher, onboarding, main screen, its drawer, the settings entries. */
final class SettingsFlow {
    private SettingsFlow() {
    }

    /** A fresh install from the launcher, onboarding finished as the user finishes it, until the main screen shows. */
    static MainActivity toMain(AppStart app) {
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        onboarding.finishOnboarding();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** Opens the drawer of the main screen and taps the item; the app acts on it once the drawer has closed. */
    static void drawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Logs in from the drawer with the native login screen, as the user does. */
    static void login(AppStart app, MainActivity main, String user, String password) {
        drawer(main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        app.until(login::isFinishing, 30_000, "login screen closed after the login");
    }

    /** The entry of the settings screen shown by the activity, by its key string. */
    @SuppressWarnings("unchecked")
    static <T extends Preference> T entry(FragmentActivity settings, int keyId) {
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return (T) screen.findPreference(settings.getString(keyId));
    }
}
