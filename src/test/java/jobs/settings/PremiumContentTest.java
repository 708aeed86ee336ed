package jobs.settings;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.authentification.jalsano.JalsaNoActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A subscriber's premium content types are fetched from the stand-in when the newsticker
 * opens and stored; a premium item then opens. After the logout the stored types are gone and
 * the same premium item asks for a login.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumContentTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        System.setProperty("MAIN_NAV_URL_NEWSTICKER", backend.baseUrl() + "feeds/newsticker.xml");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("MAIN_NAV_URL_NEWSTICKER");
        backend.stop();
    }

    @Test
    public void premiumTypesAreStoredAndAPremiumItemAsksForLoginWhenNotEntitled() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        AppStart run = new AppStart();
        MainActivity main = SettingsFlow.toMain(run);
        SettingsFlow.login(run, main, "anna@example.org", "anna-pass");

        main.findViewById(R.id.action_newsticker).performClick();
        run.until(() -> prefs.getPremiumContentTypes() != null, 30_000, "premium content types stored");
        assertEquals(new HashSet<>(Arrays.asList("EPAPER", "NEWSTICKER_PREMIUM", "LIVE", "PODCAST_PREMIUM")), prefs.getPremiumContentTypes());
        assertTrue(prefs.getLastPremiumContentTypesCall() > 0);

        // the premium channel: its first item opens for the subscriber
        openPremiumItem(run, main);
        run.await(InAppWebViewActivity.class, 20_000).finish();

        // logged out the stored types are gone, the newsticker reloads its channels, and the premium item asks for a login
        RecyclerView.Adapter<?> channelsBefore = main.<ViewPager2>findViewById(R.id.newsticker_viewpager).getAdapter();
        SettingsFlow.drawer(main, R.id.nav_logout);
        run.until(() -> prefs.getAboNumber().isEmpty(), 20_000, "logged out");
        run.until(() -> main.<ViewPager2>findViewById(R.id.newsticker_viewpager).getAdapter() != channelsBefore, 30_000, "channels reloaded");
        assertNull(prefs.getPremiumContentTypes());
        openPremiumItem(run, main);
        run.await(JalsaNoActivity.class, 20_000);
    }

    /** Pages to the premium channel of the newsticker and taps its first item. */
    private static void openPremiumItem(AppStart run, MainActivity main) {
        run.until(() -> main.<TabLayout>findViewById(R.id.tabLayout_newsTicker).getTabCount() == 2, 30_000, "channels listed");
        main.<TabLayout>findViewById(R.id.tabLayout_newsTicker).getTabAt(1).select();
        run.until(() -> main.<ViewPager2>findViewById(R.id.newsticker_viewpager).getCurrentItem() == 1
                && premiumList(main) != null && premiumList(main).getChildCount() > 0, 30_000, "premium items listed");
        premiumList(main).getChildAt(0).performClick();
    }

    /** The list of the newsticker's second channel (the premium one) as the pager shows it now. */
    private static RecyclerView premiumList(MainActivity main) {
        RecyclerView pages = (RecyclerView) main.<ViewPager2>findViewById(R.id.newsticker_viewpager).getChildAt(0);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(1);
        return page == null ? null : page.itemView.findViewById(R.id.recyclerview);
    }
}
