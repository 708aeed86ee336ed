/*
 * Runs one onboarded launch through each bottom tab and each listed drawer entry. It then cuts the
 * network, finishes all activities and launches a second AppStart to check an offline start. A tab
 * is checked by the fragment found under MainActivity's currentFragmentTag. A drawer entry is
 * checked by the type of app.current(). The first launch runs online, so the offline start finds
 * the data that launch stored.
 */
package jobs.start;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.livecontent2.LiveContentFragment;
import app.newsticker.NewsTickerFragment;
import at.apa.pdfwlclient.ui.abocode.AboCodeActivity;
import at.apa.pdfwlclient.ui.dialog.offline.OfflineInfoBottomSheetFragment;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.ui.regions.RegionsActivity;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's shell: the bottom navigation switches between the five tabs this build
 * enables, the drawer's entries open their screens; started offline with the data of an earlier
 * start, the app goes on to the main screen and shows the offline sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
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
    public void tabsAndDrawerEntriesOpenTheirScreensAndOfflineTheSheetShows() {
        Device.onboarded();
        AppStart app = new AppStart();
        MainActivity main = (MainActivity) app.launch(MainActivity.class, 60_000);
        assertTrue(shown(main) instanceof DashboardFragment);
        // The sheet is looked up by its tag; null shows it was never added while online.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("OfflineInfoBottomSheetFragment")); // online: no offline sheet
        // the top bar's colour, on which its white drawer button shows
        assertEquals(main.getColor(R.color.toolbar_background), ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        // The build's menu must hold exactly five items, the same five the loop below visits.
        assertEquals(5, tabs.getMenu().size());
        // Pairs of menu item id and expected fragment class. The dashboard comes last, so the loop
        // ends on the tab the launch started with.
        Object[][] tabFragments = {
                {R.id.action_multishelf, MultishelfFragment.class}, {R.id.action_newsticker, NewsTickerFragment.class},
                {R.id.action_livecontent, LiveContentFragment.class}, {R.id.action_personal, PersonalFragment.class},
                {R.id.action_dashboard, DashboardFragment.class}};
        for (Object[] tab : tabFragments) {
            // Clicked through the item's view, as a user's tap, rather than selected through the
            // menu.
            main.findViewById((Integer) tab[0]).performClick();
            Screens.settle(app, 200);
            assertTrue(tab[1] + " shown", ((Class<?>) tab[1]).isInstance(shown(main)));
            // Besides the fragment, the tapped item must be the checked one in the menu.
            assertTrue(tabs.getMenu().findItem((Integer) tab[0]).isChecked());
        }

        Object[][] entries = {
                {R.id.nav_regions, RegionsActivity.class}, {R.id.nav_search, SearchActivity.class},
                {R.id.nav_archive, GridShelfActivity.class}, {R.id.nav_abocode, AboCodeActivity.class},
                {R.id.nav_settings, PreferenceActivity.class}};
        for (Object[] entry : entries) {
            Screens.drawerEntry(app, main, (Integer) entry[0]);
            // The entry must have put its activity on top. That activity is finished and the app
            // settled, so the next entry starts from the main screen again.
            Activity opened = app.current();
            assertTrue(entry[1] + " opened", ((Class<?>) entry[1]).isInstance(opened));
            opened.finish();
            Screens.settle(app, 200);
        }
        // Switched off while the first run is still active, so the app observes the loss before it
        // is closed.
        Device.network(false); // lost while the app is used, then it is closed and opened again
        Screens.settle(app, 300);
        // Ends the first run entirely, so the next AppStart launches from scratch, with only
        // stored data left.
        app.finishAll();

        AppStart offline = new AppStart();
        // A shorter wait than the online launch.
        MainActivity offlineMain = (MainActivity) offline.launch(MainActivity.class, 30_000);
        assertTrue(offlineMain.getSupportFragmentManager().findFragmentByTag("OfflineInfoBottomSheetFragment") instanceof OfflineInfoBottomSheetFragment);
        // Offline, both the sheet and the offline notice of the main screen must show.
        assertEquals(View.VISIBLE, offlineMain.findViewById(R.id.no_internet_snack).getVisibility());
    }

    /** The tab's fragment that is shown in the main screen's content. */
    private static Fragment shown(MainActivity main) {
        // Uses the activity's currentFragmentTag field; yields null if no fragment carries that
        // tag.
        return main.getSupportFragmentManager().findFragmentByTag(main.currentFragmentTag);
    }
}
