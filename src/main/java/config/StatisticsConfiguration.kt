package config

import app.logging.StatisticsLogger
import com.squareup.sqldelight.db.SqlDriver

/**
 * Settings of the statistics tracker: the database driver of its queue, how many stored events
 * one request carries, the log level, and the dispatch rule (a failed dispatch is tried again
 * after delayBeforeRedispatching seconds, and dispatching stops after maxDispatchingAttempts
 * failures in a row).
 */
class StatisticsConfiguration(
    val driver: SqlDriver,
    private val batchSize: Int,
    val logLevel: StatisticsLogger.Level,
    val maxDispatchingAttempts: Int,
    val delayBeforeRedispatching: Long,
    val apiConfiguration: ApiConfiguration
) {
    fun batchSize(): Int = batchSize

    /** Where the events go: the tracker's base URL and the key sent as x-api-key. */
    class ApiConfiguration(val baseUrl: String, val apiKey: String)
}
