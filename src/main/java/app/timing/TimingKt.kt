/*
 * Inline helpers that time a block on the monotonic clock and report the elapsed time in
 * milliseconds as a Double.
 */
@file:OptIn(ExperimentalTime::class)

package app.timing

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource
import kotlin.time.TimedValue

inline fun measureMillis(
    crossinline code: () -> Unit
) = TimeSource.Monotonic.markNow().let { start ->
    code()
    start.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
}

inline fun <T> measureTimedValue(
    crossinline code: () -> T
) = TimeSource.Monotonic.markNow().let { start ->
    TimedValue(code(), start.elapsedNow()).run {
        // Returns the block's value paired with its duration in milliseconds.
        Pair(value, duration.toDouble(DurationUnit.MILLISECONDS))
    }
}
