/*
 * Runs the app against a local BackendServer and checks the newsticker screen. The screen has two
 * channel tabs, each backed by a NewsTickerItemFragment holding a RecyclerView of items. Setup
 * points the newsticker feed at the backend through a system property. The test waits for the
 * first list to fill, reads an item's title and the colour of each channel's paid mark, and pages
 * to the second tab. It then taps a premium item, which must open the login screen, and a free
 * one, which must open the in-app browser at the item's URL.
 */
package jobs.background;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.newsticker.NewsTickerItemFragment;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newsticker from the start: one page per channel of the stand-in's feed, each listing its
 * items; the premium channel's items carry the paid mark; a free item opens in the in-app
 * browser, a premium one asks a reader who is not logged in to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTickerTest {
    /**
     * Started once for the class in startBackend and stopped after all tests in stopBackend.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        // Must be set before the test launches the app so the newsticker feed is read from this
        // backend.
        System.setProperty("MAIN_NAV_URL_NEWSTICKER", backend.baseUrl() + "feeds/newsticker.xml");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("MAIN_NAV_URL_NEWSTICKER");
        backend.stop();
    }

    /**
     * Gathers, in fragment order, the RecyclerView of each newsticker page found one level below
     * the main screen's fragments. Pages whose view is not created yet are skipped, so an index
     * can be missing until the user pages to it.
     */
    private static List<RecyclerView> lists(MainActivity main) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NewsTickerItemFragment && child.getView() != null) {
                    lists.add(child.requireView().findViewById(R.id.recyclerview));
                }
            }
        }
        return lists;
    }

    /**
     * Returns 0 while the page or its adapter is missing, so waits can poll it without index or
     * null errors; for example, with only one list present, count(main, 1) gives 0.
     */
    private static int count(MainActivity main, int page) {
        List<RecyclerView> lists = lists(main);
        return lists.size() <= page || lists.get(page).getAdapter() == null ? 0 : lists.get(page).getAdapter().getItemCount();
    }

    /** The colour of the item's paid/free mark (plain placeholder shapes: paid blue, free grey). */
    private static int mark(RecyclerView list, int position) {
        // Takes the row at this position among the list's laid-out children, so it only works for
        // rows currently on screen; the visibility assert makes a hidden mark fail here.
        ImageView icon = list.getChildAt(position).findViewById(R.id.newsticker_item_paidcontent_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // getCurrent() picks the drawable's current state, which must be a GradientDrawable; the
        // default colour of its colour list comes back as an ARGB int.
        return ((GradientDrawable) icon.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void channelsPageTheirItemsPremiumIsMarkedAndAnItemOpens() {
        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMain(app);

        main.findViewById(R.id.action_newsticker).performClick();
        // Waits for the first channel's three items and at least one laid-out row, since the title
        // and mark reads below go through getChildAt.
        app.until(() -> count(main, 0) == 3 && lists(main).get(0).getChildCount() > 0, 30_000, "first channel listed");
        TabLayout tabs = main.findViewById(R.id.tabLayout_newsTicker);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Lokal", tabs.getTabAt(0).getText().toString());
        assertEquals("Plus", tabs.getTabAt(1).getText().toString());

        RecyclerView local = lists(main).get(0);
        assertEquals("Gewitterwarnung f\u00fcr S\u00fcdhessen", ((TextView) local.getChildAt(0).findViewById(R.id.newsticker_item_title)).getText().toString());
        int free = mark(local, 0);

        // Selecting the tab must move the ViewPager2 to page 1; only after that is the second list
        // awaited, which checks that the channel is listed once paged to.
        tabs.getTabAt(1).select();
        app.until(() -> ((ViewPager2) main.findViewById(R.id.newsticker_viewpager)).getCurrentItem() == 1, 10_000, "second page");
        app.until(() -> count(main, 1) == 2 && lists(main).get(1).getChildCount() > 0, 30_000, "second channel listed when paged to");
        RecyclerView plus = lists(main).get(1);
        int paid = mark(plus, 0);
        // Both colours are read from the first row of their channel before either is compared.
        assertEquals(0xFF1565C0, paid);
        assertEquals(0xFF37474F, free);

        // Tapping a premium item without a login opens the login screen; finishing it brings the
        // main screen back for the next tap.
        plus.getChildAt(0).performClick();
        app.await(JalsaNoActivity.class, 20_000);
        app.current().finish();

        tabs.getTabAt(0).select();
        // local is still the first page's list read earlier; tapping its first row must open the
        // browser at the backend's nt-1003 article.
        local.getChildAt(0).performClick();
        Activity browser = app.await(InAppWebViewActivity.class, 20_000);
        assertEquals(backend.baseUrl() + "news/nt-1003.html", shadowOf((WebView) browser.findViewById(R.id.inapp_webView)).getLastLoadedUrl());
    }
}
