/*
 * Drives StatsEventWorker directly in the real application while a local server records the stats
 * events it receives. The BACKEND_URL system property holds the server's base URL for the whole
 * class. registerDevice registers over a plain HttpURLConnection and stores the returned id in
 * AppPreferences. run builds WorkerParameters by hand with a chosen attempt count, runs doWork on
 * a background thread while the test thread idles the main looper, and returns the worker's
 * Result. The tests compare the server's count of recorded events before and after each run to see
 * whether a send reached it.
 */
package at.apa.pdfwlclient.data.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.WorkManagerStatsTracker;
import stub.backend.BackendServer;

/**
 * Server statistics: StatsEventWorker posts the event to /device/rest/api/statsEvent of the
 * backend stand-in, and retries while the backend cannot take it. Runs in the real application,
 * whose component injects the worker.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsEventWorkerTest {

    /**
     * One server is shared by both tests, so recorded stats events add up across them; each test
     * therefore counts from its own before value.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("BACKEND_URL", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // The property is cleared before the server stops, so it never names a stopped server.
        System.clearProperty("BACKEND_URL");
        backend.stop();
    }

    /** Registers this device with the stand-in, as the app does on first start, and keeps its id. */
    private String registerDevice(Application app) throws Exception {
        AppConfig config = new AppConfig(app);
        // The relative path is appended directly to baseUrl, so baseUrl ends with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "device/rest/registration/registerDevice").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The Basic header is the Base64 of key:secret in UTF-8, as the HTTP Basic scheme expects.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (config.getApiKey() + ":" + config.getApiSecret()).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"udid\":\"stats-test-udid\",\"deviceType\":\"android\"}".getBytes(StandardCharsets.UTF_8));
        }
        String deviceId;
        try (InputStream in = c.getInputStream()) {
            // Only deviceId is read from the JSON response; a body without it makes the test fail.
            deviceId = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("deviceId").getAsString();
        }
        // The worker sends this stored id, and the first test finds it as the event's deviceId.
        new AppPreferences(app).setDeviceId(deviceId);
        return deviceId;
    }

    /** Runs the worker as WorkManager would, off the main thread, while the main looper keeps turning. */
    private ListenableWorker.Result run(Application app, String eventType, String issueId, int runAttempt) throws Exception {
        WorkRequest request = StatsEventWorker.createWorkRequest(eventType, issueId);
        // The input data comes from the same work request the app would enqueue. Runnable::run
        // makes both executors run their tasks on the calling thread, and runAttempt sets the
        // attempt count the worker sees.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), request.getWorkSpec().input,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), runAttempt, Runnable::run,
                new WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(), null, null);
        StatsEventWorker worker = new StatsEventWorker(app, params);
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // doWork blocks, so it runs on the background thread while this thread idles the main
            // looper every 10 ms. This lets work the worker posts to the main looper run while
            // doWork waits for it.
            Future<ListenableWorker.Result> result = background.submit(worker::doWork);
            long end = System.currentTimeMillis() + 20000;
            while (!result.isDone() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result.get();
        } finally {
            // shutdownNow interrupts doWork if it is still running when the method leaves, for
            // example after result.get throws.
            background.shutdownNow();
        }
    }

    @Test
    public void statsEventArrivesAtTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String deviceId = registerDevice(app);
        int before = backend.state().statsEvents().size();

        ListenableWorker.Result result = run(app, WorkManagerStatsTracker.IssueDownloadState.ISSUE_DOWNLOAD_END.name(), "1001", 0);

        assertEquals(ListenableWorker.Result.success(), result);
        List<JsonObject> events = backend.state().statsEvents();
        assertEquals(before + 1, events.size());
        JsonObject event = events.get(events.size() - 1);
        assertEquals("ISSUE_DOWNLOAD_END", event.get("eventType").getAsString());
        assertEquals("1001", event.get("issueId").getAsString());
        assertEquals(deviceId, event.get("deviceId").getAsString());
    }

    @Test
    public void failedSendIsRetriedAndGivenUpAfter75Attempts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerDevice(app);
        int before = backend.state().statsEvents().size();

        backend.setMaintenance(true);
        try {
            // With maintenance on, attempt 3 ends in retry rather than failure, leaving the event
            // to be sent on a later attempt.
            assertEquals(ListenableWorker.Result.retry(), run(app, "ISSUE_DOWNLOAD_BEGIN", "1002", 3));
        } finally {
            backend.setMaintenance(false);
        }
        // Attempt 75 ends in failure without sending, even though maintenance is off again, and
        // the unchanged count confirms that nothing arrived.
        assertEquals(ListenableWorker.Result.failure(), run(app, "ISSUE_DOWNLOAD_BEGIN", "1002", 75));
        assertEquals(before, backend.state().statsEvents().size());

        // input missing: nothing a retry could fix
        assertEquals(ListenableWorker.Result.failure(), run(app, "ISSUE_DOWNLOAD_BEGIN", "", 0));
        assertTrue(backend.state().statsEvents().size() == before);
    }
}
