package jobs.account;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.inject.Provider;

import app.data.DataManager;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The user's way to the screens of the account jobs (launcher, onboarding, main screen, drawer) and the app's own parts they use. Not a test. */
final class AccountFlow {
    private AccountFlow() {
    }

    /** A fresh install from the launcher, onboarding finished as the user finishes it, until the main screen shows. */
    static MainActivity toMain(AppStart app) {
        // a device with free storage (4 KiB blocks, 400 MB free)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        onboarding.finishOnboarding();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** Opens the drawer of the main screen and taps the menu item; the app acts on it once the drawer has closed. */
    static void drawer(AppStart app, MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // the drawer's slide animations do not run on the host: open and finish the close at once
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Lets the app run for a while (looper and background threads). */
    static void run(AppStart app, long millis) {
        long end = System.currentTimeMillis() + millis;
        app.until(() -> System.currentTimeMillis() > end, millis + 60_000, "pause");
    }

    /** The text of the snackbar the activity shows, or null. */
    static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** An object of the app's own wiring (the Dagger component's provider field of that name), as the screens get it injected. */
    @SuppressWarnings("unchecked")
    static <T> T component(String providerField) {
        try {
            Object component = ((APAWlApp) RuntimeEnvironment.getApplication()).getAppComponent();
            Field field = component.getClass().getDeclaredField(providerField);
            field.setAccessible(true);
            return ((Provider<T>) field.get(component)).get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the backend stand-in on a copy of its data with the test's own edits (settings.json and
     * issues.json as JSON objects) and points the app at it, as AppStart.startBackend does.
     */
    static BackendServer backend(Consumer<JsonObject> settings, Consumer<JsonObject> issues) {
        String data = System.getProperty("backend.data", "stubs/backend/data");
        try {
            Path copy = Files.createTempDirectory("backend-data");
            try (Stream<Path> files = Files.list(Paths.get(data))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, copy.resolve(file.getFileName()));
                }
            }
            edit(copy.resolve("settings.json"), settings);
            edit(copy.resolve("issues.json"), issues);
            System.setProperty("backend.data", copy.toString());
            return AppStart.startBackend();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            System.setProperty("backend.data", data);
        }
    }

    private static void edit(Path file, Consumer<JsonObject> edit) throws IOException {
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(json);
        Files.write(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the app has the issue downloaded and readable (its own database helper). */
    static boolean issueReadable(String issueId) {
        return AccountFlow.<DataManager>component("dataManagerProvider").getIssueDatabase().isIssueReadable(issueId);
    }

    /** Opens the article reader's overflow menu and taps the row with the title. */
    static void readerMenu(Activity reader, int titleRes) {
        shadowOf(reader).clickMenuItem(R.id.menu_popupmenu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = popup.getContentView().findViewById(R.id.popupwindow_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.articlereader_menu_title);
            if (title != null && title.getText().toString().equals(reader.getString(titleRes))) {
                rows.getChildAt(i).findViewById(R.id.articlereader_menu_root).performClick();
                return;
            }
        }
        throw new AssertionError("no reader menu row " + reader.getString(titleRes));
    }

    /** The dialog fragment (bottom sheet) the activity shows. */
    static DialogFragment dialog(AppStart app, Activity activity, Class<? extends DialogFragment> type) {
        DialogFragment[] found = new DialogFragment[1];
        app.until(() -> {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
                    found[0] = (DialogFragment) fragment;
                }
            }
            return found[0] != null;
        }, 10_000, type.getSimpleName() + " shown");
        return found[0];
    }

    /** Logs the user in on the drawer's native login screen and waits until the app has the login. */
    static void login(AppStart app, MainActivity main, String username, String password) {
        drawer(app, main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        app.until(login::isFinishing, 10_000, "logged in");
    }
}
