/*
 * Checks the retry rule of DispatchJobFactory.create. The job runs the action again after each
 * delay, counts consecutive failures and ends once the count reaches the limit passed as the
 * second argument. Every test uses a limit of 3 and a 10 ms delay, and counts runs in an
 * AtomicInteger.
 */
package app.dispatching

import android.app.Application
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.milliseconds

/** The dispatcher's rule: run again after the delay, give up after N failures in a row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DispatchJobFactoryTest {

    @Test
    fun givesUpAfterMaxFailedDispatchesInARow() {
        val calls = AtomicInteger()
        val job = DispatchJobFactory.create(StatisticsDispatcher(), 3, 10.milliseconds) {
            calls.incrementAndGet()
            throw IOException("backend down")
        }
        // withTimeout turns a job that never gives up into a failed test after 5 s, instead of a
        // test that hangs.
        runBlocking { withTimeout(5_000) { job.join() } }
        assertEquals(3, calls.get())
    }

    @Test
    fun aSuccessfulDispatchResetsTheFailureCount() {
        val calls = AtomicInteger()
        // fails, fails, succeeds, then fails for good: 2 + 1 + 3 runs before giving up
        val job = DispatchJobFactory.create(StatisticsDispatcher(), 3, 10.milliseconds) {
            if (calls.incrementAndGet() != 3) throw IOException("backend down")
        }
        runBlocking { withTimeout(5_000) { job.join() } }
        assertEquals(6, calls.get())
    }

    @Test
    fun keepsDispatchingWhileTheActionSucceeds() {
        val calls = AtomicInteger()
        val job = DispatchJobFactory.create(StatisticsDispatcher(), 3, 10.milliseconds) {
            calls.incrementAndGet()
        }
        // At a 10 ms delay, 300 ms leaves room for many runs. More than 3 calls shows that
        // successful runs never count toward the limit.
        Thread.sleep(300)
        assertTrue(job.isActive)
        // A job whose action keeps succeeding never ends on its own, so the test has to cancel it.
        job.cancel()
        assertTrue(calls.get() > 3)
    }
}
