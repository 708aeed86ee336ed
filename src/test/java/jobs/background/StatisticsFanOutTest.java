/*
 * Drives the app from its first start through onboarding, with a chooser that accepts every
 * tracker whose label does not contain "Cxense", and then checks which statistics sinks received
 * which events. Each sink is sampled before the app starts: Firebase through a captured log list,
 * Mapp through tracked requests, Cxense through pushed events and OEWA through sent events. Later
 * checks look only at entries added since those samples, so events from earlier tests in the same
 * JVM do not count. The shelf tab must reach Firebase and Mapp, and an article page turn must
 * reach OEWA. The issue download must post begin and end events to the backend, and the Cxense
 * count must not change.
 */
package jobs.background;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cxense.cxensesdk.CxenseSdk;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.config.AppPreferences;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;
import start.AppStart;
import stub.backend.BackendServer;
import webtrekk.android.sdk.Webtrekk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Statistics from the start: the user agrees to every tracker but Cxense on the onboarding's
 * privacy page; the shelf screen then reaches Firebase (its log line) and Mapp, the article page
 * reaches OEWA, the issue's download goes as server statistics through the worker to the
 * stand-in, and Cxense gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsFanOutTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Returns the entries added after an earlier sample; for example, with 3 entries at sampling
     * time and 5 now, from=3 yields the last 2. The result is a subList view, so it must be read
     * before the backing list changes structurally.
     */
    private static <T> List<T> since(List<T> all, int from) {
        return all.subList(from, all.size());
    }

    /**
     * Runs after each test, failing ones included, so the log capture started inside the test is
     * always ended.
     */
    @After
    public void stopCapture() {
        BackgroundFlow.stopCapture();
    }

    @Test
    public void screenEventsReachTheEnabledTrackersOnly() {
        List<String> firebase = BackgroundFlow.captureLog();
        // Reports the external files directory as 200,000 blocks, with 100,000 free and available,
        // so storage checks during the issue download see room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        // These baselines are taken before the app starts, so each later comparison counts only
        // events this test caused.
        int mapp = Webtrekk.getInstance().getTrackedRequests().size();
        int cxense = CxenseSdk.getInstance().getPushedEvents().size();
        int oewa = IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents().size();

        AppStart app = new AppStart();
        MainActivity main = BackgroundFlow.toMainChoosing(app, tracker -> !tracker.contains("Cxense"));

        main.findViewById(R.id.action_multishelf).performClick();
        // Firebase is observed only through its log line, so the test polls for up to 20 s for
        // that exact text.
        app.until(() -> firebase.contains("STATISTIC -> Firebase logFirebaseScreen: Multishelf"), 20_000, "shelf screen at Firebase");
        // Mapp must get a page request named Multishelf among the new requests; anyMatch tolerates
        // other requests in between.
        assertTrue(since(Webtrekk.getInstance().getTrackedRequests(), mapp).stream().anyMatch(r -> r.page && r.name.equals("Multishelf")));

        // a reader who chose the article view opens the free issue on the dashboard and turns a page
        AppPreferences preferences = new AppPreferences(main);
        // With the HTML viewer preferred, opening the issue leads to the article reader awaited
        // below.
        preferences.setPreferredViewerType(preferences.htmlViewerKey);
        main.findViewById(R.id.action_dashboard).performClick();
        // Gives the app 500 ms to switch to the dashboard before its fragment is looked up.
        BackgroundFlow.run(app, 500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) {
                ((DashboardFragment) f).openIssueWithParameters("1004", null, null, -1);
            }
        }
        ArticleReaderActivity reader = (ArticleReaderActivity) app.await(ArticleReaderActivity.class, 60_000);
        TextView next = reader.findViewById(R.id.articlereader_bottombar_next_text);
        // The next-article label is filled only once the articles are loaded; clicking before then
        // would have nothing to turn to.
        app.until(() -> next.getText().length() > 0, 20_000, "articles shown");
        reader.findViewById(R.id.articlereader_bottombar_next_layout).performClick();
        // The page turn counts as seen once OEWA holds more sent events than at the baseline.
        app.until(() -> IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents().size() > oewa, 20_000, "article page at OEWA");
        List<String> pages = since(IOLSession.getSessionForType(IOLSessionType.OEWA).getSentEvents(), oewa).stream()
                .map(IOLEvent::getCategory).collect(Collectors.toList());
        // Only the first new event is checked: its category must start with the news section path
        // and contain the issue id 1004; the full list is the failure message.
        assertTrue(pages.toString(), pages.get(0).startsWith("RedCont/Nachrichten/Sonstiges/") && pages.get(0).contains("/1004/"));

        // The worker sends the statistics in the background, so the test polls until the backend
        // holds exactly two events.
        app.until(() -> backend.state().statsEvents().size() == 2, 20_000, "download statistics at the stand-in");
        List<String> stats = new ArrayList<>();
        for (JsonObject e : backend.state().statsEvents()) {
            stats.add(e.get("eventType").getAsString() + " " + e.get("issueId").getAsString());
        }
        // Each event is reduced to "type issueId", so this comparison also fixes the order, begin
        // before end.
        assertEquals("[ISSUE_DOWNLOAD_BEGIN 1004, ISSUE_DOWNLOAD_END 1004]", stats.toString());
        // Cxense was declined during onboarding, so its pushed count must still equal the
        // baseline.
        assertEquals(cxense, CxenseSdk.getInstance().getPushedEvents().size());
    }
}
