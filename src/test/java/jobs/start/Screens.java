package jobs.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;

/** What the user does on the screens of these tests. */
final class Screens {
    private Screens() {
    }

    /** Runs the app for the given time. */
    static void settle(AppStart app, long millis) {
        long end = System.currentTimeMillis() + millis;
        app.until(() -> System.currentTimeMillis() > end, millis + 10_000, "pause");
    }

    /**
     * Opens the main screen's drawer with the toolbar button and taps the entry; the drawer's slide
     * is drawn frame by frame (the host draws no frames by itself), the entry acts once it is closed.
     */
    static void drawerEntry(AppStart app, Activity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getChildAt(navigationButton(toolbar)).performClick();
        app.until(() -> frame(drawer) && drawer.isDrawerOpen(GravityCompat.START), 10_000, "drawer open");
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        app.until(() -> frame(drawer) && !drawer.isDrawerVisible(GravityCompat.START), 10_000, "drawer closed");
        settle(app, 500);
    }

    private static boolean frame(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }

    private static int navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null
                    && toolbar.getChildAt(i).getContentDescription().equals(toolbar.getNavigationContentDescription())) {
                return i;
            }
        }
        throw new AssertionError("no navigation button in the toolbar");
    }

    /** The texts of all TextViews shown under the view (e.g. a snackbar's message). */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first view under the root (depth first) that the test accepts, or null. */
    static View find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity activity) {
        TextView text = (TextView) find(activity.getWindow().getDecorView(),
                v -> v.getId() == com.google.android.material.R.id.snackbar_text && v.isShown());
        return text == null ? null : text.getText().toString();
    }

    /** Pulls the list down: the layout's refresh listener runs as after the gesture. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
