package jobs.background;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import timber.log.Timber;

/** The user's ways to the screens of the background jobs, and what the tests read of the app. */
final class BackgroundFlow {
    private static final List<Timber.Tree> CAPTURES = new ArrayList<>();

    private BackgroundFlow() {
    }

    /** The app's log lines from now on; Logger2.log(format, arg) passes the format as tag, so those are put together. */
    static List<String> captureLog() {
        List<String> lines = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                lines.add(tag != null && tag.contains("%s") ? String.format(tag.replaceAll("%(?!s)", "%%"), message) : message);
            }
        };
        CAPTURES.add(tree);
        Timber.plant(tree);
        return lines;
    }

    static void stopCapture() {
        for (Timber.Tree tree : CAPTURES) {
            Timber.uproot(tree);
        }
        CAPTURES.clear();
    }

    /** A fresh install from the launcher; onboarding ended at once (no consent given); the main screen. */
    static MainActivity toMain(AppStart app) {
        ((OnboardingActivity) app.launch(OnboardingActivity.class, 60_000)).finishOnboarding();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** A fresh install: through onboarding to its privacy page, "accept all" there, "later" on the next page; the main screen. */
    static MainActivity toMainAgreeing(AppStart app) {
        OnboardingActivity onboarding = toPrivacyPage(app);
        ViewPager pager = onboarding.findViewById(R.id.onboarding_pager);
        onboarding.findViewById(R.id.onboarding_next).performClick();
        app.until(() -> pager.getCurrentItem() > 2, 10_000, "page after privacy");
        onboarding.findViewById(R.id.onboarding_later).performClick();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** As toMainAgreeing, but on the privacy page "later" shows the switches and the user turns on those whose label passes. */
    static MainActivity toMainChoosing(AppStart app, Predicate<String> agree) {
        OnboardingActivity onboarding = toPrivacyPage(app);
        ViewPager pager = onboarding.findViewById(R.id.onboarding_pager);
        onboarding.findViewById(R.id.onboarding_later).performClick();
        run(app, 300);
        LinearLayout switches = onboarding.findViewById(R.id.privacy_settings);
        for (int i = 0; i < switches.getChildCount(); i++) {
            SwitchCompat tracker = (SwitchCompat) switches.getChildAt(i);
            if (agree.test(tracker.getText().toString())) {
                tracker.performClick();
                run(app, 100);
            }
        }
        onboarding.findViewById(R.id.onboarding_later).performClick();
        app.until(() -> pager.getCurrentItem() > 2, 10_000, "page after privacy");
        onboarding.findViewById(R.id.onboarding_later).performClick();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    private static OnboardingActivity toPrivacyPage(AppStart app) {
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        ViewPager pager = onboarding.findViewById(R.id.onboarding_pager);
        while (pager.getCurrentItem() < 2) {
            onboarding.findViewById(R.id.onboarding_next).performClick();
            run(app, 300);
        }
        return onboarding;
    }

    /** Opens the drawer of the main screen and taps the item; the app acts on it once the drawer has closed. */
    static void drawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Lets the app run for a while (looper and background threads). */
    static void run(AppStart app, long millis) {
        long end = System.currentTimeMillis() + millis;
        app.until(() -> System.currentTimeMillis() > end, millis + 60_000, "pause");
    }

    /** The issue's row in the app's database as "readable=.. marked=..", or null when there is none. */
    static String issueRow(String issueId) {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("db_mps.db");
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sqlite.rawQuery("SELECT isReadable, markedForDeletion FROM Issue WHERE id = ?", new String[]{issueId})) {
            return c.moveToFirst() ? "readable=" + (c.getInt(0) == 1) + " marked=" + (c.getInt(1) == 1) : null;
        } finally {
            sqlite.close();
        }
    }
}
