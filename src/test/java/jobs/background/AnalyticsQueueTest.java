package jobs.background;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import app.bus.ServiceEventBus;
import app.config.AppPreferences;
import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The MPS analytics queue from the start. The first start stores the tracker settings the backend
 * sends (the API key in the encrypted preferences, which need the Android keystore: a test-side
 * stand-in provides it); the user agrees to the analytics on the privacy page. The queue's worker
 * is made at the application's start, so the app is started again (the application created anew,
 * as after the process ended). Reading an article then stores a timed event in the queue; the
 * dispatch the stand-in refuses keeps it, the next dispatch (the app retries every 30 s) delivers
 * it with the API key.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsQueueTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
        AndroidKeyStoreStandIn.install();
    }

    @AfterClass
    public static void stopBackend() {
        AndroidKeyStoreStandIn.remove();
        backend.stop();
    }

    @After
    public void stopKoin() {
        // the queue's tracker starts Koin once per process
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The events waiting in the app's analytics queue. */
    private static int queued() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("statistic_tracker.db");
        if (!db.exists()) {
            return 0;
        }
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = sqlite.rawQuery("SELECT COUNT(*) FROM statisticPayloadTable", null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (SQLiteException noTableYet) {
            return 0;
        } finally {
            sqlite.close();
        }
    }

    @After
    public void stopCapture() {
        BackgroundFlow.stopCapture();
    }

    @Test
    public void timedEventsAreQueuedKeptWhileRefusedAndDelivered() {
        List<String> log = BackgroundFlow.captureLog();
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 200_000, 100_000, 100_000);
        AppStart first = new AppStart();
        MainActivity main = BackgroundFlow.toMainAgreeing(first);
        AppPreferences preferences = new AppPreferences(main);
        assertEquals("mps-local-key", preferences.getApaStatisticsTrackerApiKey());
        preferences.setPreferredViewerType(preferences.htmlViewerKey);

        // the next start of the app; the first app's download job, listening on the process-wide bus, ends with its
        // process (else both jobs would load the next issue into one file at once and its unzip fails)
        ServiceEventBus.getInstance().publish(ServiceEventBus.ServiceEvent.forAllGroupsRefresh());
        first.until(() -> !ServiceEventBus.getInstance().observe().blockingFirst().isPresent(), 10_000, "first download job stopped");
        first.finishAll();
        ((APAWlApp) RuntimeEnvironment.getApplication()).onCreate();
        AppStart app = new AppStart();
        MainActivity next = (MainActivity) app.launch(MainActivity.class, 60_000);

        backend.state().setAnalyticsRefused(true);
        for (Fragment f : next.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) {
                ((DashboardFragment) f).openIssueWithParameters("1004", null, null, -1);
            }
        }
        ArticleReaderActivity reader = (ArticleReaderActivity) app.await(ArticleReaderActivity.class, 60_000);
        TextView nextArticle = reader.findViewById(R.id.articlereader_bottombar_next_text);
        app.until(() -> nextArticle.getText().length() > 0, 20_000, "articles shown");
        BackgroundFlow.run(app, 1500);
        reader.findViewById(R.id.articlereader_bottombar_next_layout).performClick();
        app.until(() -> queued() >= 1, 20_000, "timed event in the queue");

        app.until(() -> log.stream().anyMatch(l -> l.contains("RESPONSE: 503")), 45_000, "a refused dispatch");
        assertTrue(queued() >= 1);
        assertEquals(0, backend.state().analyticsBatches().size());

        backend.state().setAnalyticsRefused(false);
        app.until(() -> !backend.state().analyticsBatches().isEmpty(), 45_000, "batch delivered on the retry");
        JsonArray batch = backend.state().analyticsBatches().get(0);
        assertEquals(batch.toString(), 1, batch.size());
        JsonObject event = batch.get(0).getAsJsonObject();
        assertEquals("TimedPresentArticle", event.get("eventName").getAsString());
        assertEquals("1004", event.get("issueId").getAsString());
        assertEquals("50008", event.get("articleId").getAsString());
        assertEquals("YOUR_API_KEY", event.get("appKey").getAsString());
        app.until(() -> queued() == 0, 10_000, "queue emptied");
    }
}
