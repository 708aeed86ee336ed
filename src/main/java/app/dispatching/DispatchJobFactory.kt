package app.dispatching

import app.logging.StatisticsLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration

/**
 * Builds the job that sends the stored statistic events. It runs the dispatching action at once
 * and then again every delayBeforeRedispatching, so events that could not be sent are tried
 * again on the next run. When the action throws maxDispatchingAttempts times in a row, the job
 * gives up and ends.
 */
object DispatchJobFactory {

    private const val LOG_TAG = "DispatchJob"

    fun create(
        dispatcher: StatisticsDispatcher,
        maxDispatchingAttempts: Int,
        delayBeforeRedispatching: Duration,
        dispatchingAction: suspend () -> Unit
    ): Job = dispatcher.launch(Dispatchers.IO) {
        var failedAttempts = 0
        while (isActive) {
            try {
                dispatchingAction()
                failedAttempts = 0
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failedAttempts++
                StatisticsLogger.error(LOG_TAG, "dispatch failed ($failedAttempts of $maxDispatchingAttempts): $e")
                if (failedAttempts >= maxDispatchingAttempts) {
                    StatisticsLogger.error(LOG_TAG, "giving up after $failedAttempts failed dispatches")
                    break
                }
            }
            delay(delayBeforeRedispatching)
        }
    }
}
