/*
 * Builds a MpsAnalyticsStatisticWorker on preferences that hold device id device-1. The tests then
 * read the worker's SqlDelight file statistic_tracker.db directly with SQLiteDatabase to see what
 * it queued. Because the rows appear some time after dispatch or onLogMessage returns, rows polls
 * until enough of them are present or 5 seconds pass; a missing file or table counts as no rows
 * yet. tearDown stops the Koin GlobalContext after every test.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppPreferences;
import app.ui.MapBuilder;

/**
 * The MPS analytics worker as StatisticsManager drives it (dispatch for events, onLogMessage for
 * propagated parameters): its timed events are stored in the SqlDelight queue with the fields it
 * sets, and the propagated parameters go into every later event. Sending the queue is covered by
 * app.tracking3.StatisticsTrackerTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MpsAnalyticsStatisticWorkerTest {

    private Application app;
    private MpsAnalyticsStatisticWorker worker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = new AppPreferences(app);
        prefs.setDeviceId("device-1");
        // nothing listens there: the first dispatch runs before anything is queued, the next in 30 s
        worker = new MpsAnalyticsStatisticWorker(app, "MPS_ANALYTICS", "YOUR_API_KEY", "http://127.0.0.1:9", "mps-local-key", prefs);
    }

    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stopKoin();
    }

    private StatisticLogEvent event(TrackingEvent type, String duration) {
        StatisticLogEvent e = new StatisticLogEvent(null, null);
        // The duration goes into the payload as a string; the worker turns it into the event's
        // retentionTime.
        e.initFromPayload(type, MapBuilder.mapOf(TrackingParameter.duration, duration));
        return e;
    }

    /**
     * Polls the given column of the table every 50 ms for up to 5 s and returns as soon as it has
     * read at least atLeast rows. After the deadline it returns whatever the last read found,
     * which may be fewer rows or none. The database is opened read-only and closed after each
     * read.
     */
    private List<String> rows(String table, String column, int atLeast) throws InterruptedException {
        File db = app.getDatabasePath("statistic_tracker.db");
        List<String> rows = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The list is cleared on every round, so rows from an earlier read are not counted
            // twice.
            rows.clear();
            if (db.exists()) {
                SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor c = sqlite.rawQuery("SELECT " + column + " FROM " + table, null)) {
                    while (c.moveToNext()) rows.add(c.getString(0));
                } catch (SQLiteException tablesNotCreatedYet) {
                    // A query against tables that do not exist yet counts as zero rows, and the
                    // loop keeps waiting.
                    rows.clear();
                } finally {
                    sqlite.close();
                }
                if (rows.size() >= atLeast) break;
            }
            Thread.sleep(50);
        }
        return rows;
    }

    @Test
    public void timedEventIsQueuedWithItsFields() throws Exception {
        worker.dispatch(event(TrackingEvent.TimedPresentArticle, "12.5"), worker);

        List<String> queued = rows("statisticPayloadTable", "payload", 1);
        assertEquals(1, queued.size());
        String payload = queued.get(0);
        assertTrue(payload, payload.contains("\"appKey\":\"YOUR_API_KEY\""));
        assertTrue(payload, payload.contains("\"deviceId\":\"device-1\""));
        assertTrue(payload, payload.contains("\"eventName\":\"TimedPresentArticle\""));
        assertTrue(payload, payload.contains("\"upPlatform\":\"android\""));
        // A duration of "12.5" is queued as the whole number 13.
        assertTrue(payload, payload.contains("\"retentionTime\":13"));
    }

    @Test
    public void onlyTimedPresentationEventsAreQueued() throws Exception {
        worker.dispatch(event(TrackingEvent.OpenBookmarks, "1"), worker);
        worker.dispatch(event(TrackingEvent.TimedPresentPDFPage, "3"), worker);

        // The first read waits until the PDF page event is stored. The extra 300 ms give a late
        // write of the bookmarks event time to appear before the count is checked for exactly one
        // row.
        rows("statisticPayloadTable", "payload", 1);
        Thread.sleep(300);
        List<String> queued = rows("statisticPayloadTable", "payload", 1);
        assertEquals(1, queued.size());
        assertTrue(queued.get(0), queued.get(0).contains("\"eventName\":\"TimedPresentPDFPage\""));
    }

    @Test
    public void propagatedParametersBecomeUserPropertiesOfLaterEvents() throws Exception {
        worker.onLogMessage("region", "north");
        worker.onLogMessage("userLoggedIn", "true");
        worker.onLogMessage("pushPermission", "allowed");
        // Three parameters go in, but the test expects only two rows in userPropertyTable; the
        // later payload carries the region and the logged-in state.
        assertEquals(2, rows("userPropertyTable", "userPropertyTypeTag", 2).size());

        worker.dispatch(event(TrackingEvent.TimedPresentArticle, "4"), worker);

        String payload = rows("statisticPayloadTable", "payload", 1).get(0);
        assertTrue(payload, payload.contains("\"upRegion\":\"north\""));
        // userLoggedIn was passed as the string "true" but is queued as the JSON boolean true,
        // while the region stays a string.
        assertTrue(payload, payload.contains("\"upLoggedIn\":true"));
    }
}
