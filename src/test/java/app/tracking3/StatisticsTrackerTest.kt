/*
 * Runs a real StatisticsTracker against a local BackendServer whose state records each batch of
 * analytics events it accepted. setUp builds the tracker's StatisticsConfiguration from a
 * SqlDelight driver for the Robolectric application, the server URL without its trailing slash,
 * and an API key. tracker.start begins the dispatch job, and trackStatisticEvent queues one event
 * for it. awaitBatches polls the server's record, and tearDown stops the tracker, Koin and the
 * server in that order.
 */
package app.tracking3

import android.app.Application
import app.logging.StatisticsLogger
import app.statistics.DriverFactory
import at.apa.quadano.data.model.statisticevent.MpsStatisticEvent
import com.google.gson.JsonObject
import config.StatisticsConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.backend.BackendServer

/**
 * The MPS analytics queue: events tracked by StatisticsTracker are stored with SqlDelight and sent
 * by its dispatch job to {baseUrl}/api/events/saveAll with the x-api-key header.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticsTrackerTest {

    private lateinit var backend: BackendServer
    private lateinit var tracker: StatisticsTracker

    @Before
    fun setUp() {
        backend = BackendServer.start(0)
        // the app gets the tracker's base URL from the application settings, without the final "/"
        val baseUrl = backend.baseUrl().removeSuffix("/")
        tracker = StatisticsTracker(
            StatisticsConfiguration(
                DriverFactory.createDriver(RuntimeEnvironment.getApplication()),
                10,
                StatisticsLogger.Level.INFO,
                3,
                1,
                StatisticsConfiguration.ApiConfiguration(baseUrl, "mps-local-key")
            )
        )
    }

    @After
    fun tearDown() {
        // isInitialized covers a setUp that failed before the tracker was assigned, so tearDown
        // still stops Koin and the server.
        if (::tracker.isInitialized) tracker.stop()
        stopKoin()
        backend.stop()
    }

    /**
     * Only issueId, articleId and retentionTime are set besides the constructor fields, which is
     * why pageId is expected to be missing from the sent JSON.
     */
    private fun readingEvent() = MpsStatisticEvent("YOUR_API_KEY", "device-1", "TimedPresentArticle").apply {
        issueId = "1001"
        articleId = "n-7"
        retentionTime = 12
    }

    /**
     * Returns as soon as count batches have arrived. After 10 s it returns the current list
     * anyway, so too few batches fail the size assertions instead of hanging the test.
     */
    private fun awaitBatches(count: Int): List<com.google.gson.JsonArray> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            val batches = backend.state().analyticsBatches()
            if (batches.size >= count) return batches
            Thread.sleep(100)
        }
        return backend.state().analyticsBatches()
    }

    @Test
    fun trackedEventArrivesInABatchWithItsFields() {
        tracker.start()
        tracker.trackStatisticEvent(readingEvent())

        val batches = awaitBatches(1)
        assertEquals(1, batches.size)
        // Exactly one batch holding exactly one event shows that the single queued event was sent
        // once and not split.
        assertEquals(1, batches[0].size())
        val event: JsonObject = batches[0][0].asJsonObject
        assertEquals("YOUR_API_KEY", event["appKey"].asString)
        assertEquals("device-1", event["deviceId"].asString)
        assertEquals("TimedPresentArticle", event["eventName"].asString)
        assertEquals("android", event["upPlatform"].asString)
        assertEquals("1001", event["issueId"].asString)
        assertEquals("n-7", event["articleId"].asString)
        assertEquals(12, event["retentionTime"].asInt)
        assertTrue(event.has("timestamp"))
        // fields never set are left out, not sent as null
        assertTrue(!event.has("pageId"))
    }

    @Test
    fun refusedBatchStaysQueuedAndIsSentOnALaterDispatch() {
        backend.state().setAnalyticsRefused(true)
        tracker.start()
        tracker.trackStatisticEvent(readingEvent())
        // several dispatch runs (one per second) are refused
        Thread.sleep(3_000)
        // After about three refused runs the server has accepted nothing, and the event must still
        // be queued for the next step to pass.
        assertEquals(0, backend.state().analyticsBatches().size)

        backend.state().setAnalyticsRefused(false)
        val batches = awaitBatches(1)
        assertEquals(1, batches.size)
        assertEquals("TimedPresentArticle", batches[0][0].asJsonObject["eventName"].asString)
        // once sent, the event is gone from the queue and is not sent again
        Thread.sleep(2_000)
        assertEquals(1, backend.state().analyticsBatches().size)
    }
}
