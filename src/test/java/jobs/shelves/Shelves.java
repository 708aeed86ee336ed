package jobs.shelves;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.data.DataManager;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.onboarding.OnboardingActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;

/** The user's way to the shelves: launcher, onboarding finished, main screen; and what the shelves show. Not a test. */
final class Shelves {
    private Shelves() {
    }

    /** A fresh install started from the launcher (as the device with this udid), onboarding finished, until the main screen shows. */
    static MainActivity toMain(AppStart app, String udid, boolean freeStorage) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, udid);
        if (freeStorage) {
            // 400 MB free on the download storage
            ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        }
        OnboardingActivity onboarding = (OnboardingActivity) app.launch(OnboardingActivity.class, 60_000);
        onboarding.finishOnboarding();
        return (MainActivity) app.await(MainActivity.class, 60_000);
    }

    /** Opens the drawer and taps the item; the app acts on it once the drawer has closed (no slide animation on the host). */
    static void drawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START, false);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Logs in through the drawer's login screen as the user would. */
    static void login(AppStart app, MainActivity main, String username, String password) {
        drawer(main, R.id.nav_login);
        Activity login = app.await(JalsaNoActivity.class, 30_000);
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        app.until(login::isFinishing, 30_000, "login screen closed");
    }

    /** Whether the app started the reader for the issue (PDF issues open in the PDF reader). */
    static boolean readerStarted(AppStart app, String issueId) {
        for (Intent intent : app.started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(PDFReaderActivity.class.getName())
                    && issueId.equals(intent.getStringExtra("BUNDLE_ISSUE_ID"))) {
                return true;
            }
        }
        return false;
    }

    /** The app's DataManager, as its screens get it injected. */
    static DataManager dataManager() {
        return component("dataManagerProvider");
    }

    /** An object of the app's own wiring (the provider field of that name in its Dagger component). */
    @SuppressWarnings("unchecked")
    static <T> T component(String providerField) {
        try {
            Object component = ((APAWlApp) RuntimeEnvironment.getApplication()).getAppComponent();
            Field field = component.getClass().getDeclaredField(providerField);
            field.setAccessible(true);
            return ((javax.inject.Provider<T>) field.get(component)).get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the "Kiosk" tab (the multishelf); its rows, once the row "Alle Ausgaben" is filled. */
    static RecyclerView kiosk(AppStart app, MainActivity main) {
        main.findViewById(R.id.action_multishelf).performClick();
        RecyclerView rows = fragment(main, MultishelfFragment.class).requireView().findViewById(R.id.recyclerview);
        app.until(() -> row(rows, 1) != null && issueIds(row(rows, 1)).size() == 5, 30_000, "row 'Alle Ausgaben'");
        return rows;
    }

    /** Taps the issue in the multishelf row at the position. */
    static void tapInRow(AppStart app, RecyclerView rows, int row, String issueId) {
        tapIssue(app, row(rows, row), issueIds(row(rows, row)).indexOf(issueId));
    }

    /** The issue list of the multishelf row at the position. */
    static RecyclerView row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.recyclerview_carousel);
    }

    /** Taps the cover of the issue at the position of an issue list. */
    static void tapIssue(AppStart app, RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.until(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000, "issue at " + position + " shown");
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardView).performClick();
    }

    /** Pulls the list down as the user does: the spinner shows and the layout's refresh listener runs. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The ids of the issues an issue list holds, in order. */
    static List<String> issueIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        RecyclerView.Adapter<?> shown = list.getAdapter();
        if (shown != null && !(shown instanceof IssueAdapter)) {
            // the grid shelf's adapter inside the paging library's wrapper
            try {
                java.lang.reflect.Method wrapped = shown.getClass().getDeclaredMethod("getWrappedAdapter");
                wrapped.setAccessible(true);
                shown = (RecyclerView.Adapter<?>) wrapped.invoke(shown);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        IssueAdapter adapter = (IssueAdapter) shown;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ids.add(adapter.getIssue(i).getIssueId());
        }
        return ids;
    }

    /** The shown fragment of the type, also nested ones. */
    static <T> T fragment(Activity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isAdded()) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Lets the app run for a while (looper, started activities, background threads). */
    static void run(AppStart app, long millis) {
        long end = System.currentTimeMillis() + millis;
        app.until(() -> System.currentTimeMillis() > end, millis + 60_000, "pause");
    }
}
