package app.statistics.model

import kotlinx.serialization.json.JsonElement

/**
 * One stored statistic event as the queue keeps it: the row id (0 until the payload is stored),
 * the event as JSON and the time it was tracked.
 */
data class StatisticPayload(
    val id: Long = 0,
    val payload: JsonElement,
    val timestampUnixMillis: Long
)
