/*
 * Reads, inserts and deletes statistic payload rows through the payloadQueries object of a
 * StatisticDatabase, running every public call on the IO dispatcher so callers can suspend from
 * any thread. Each fetched row is turned into a StatisticPayload by mapRow. insert wraps its write
 * and the following selectIds read in one transaction and returns the single value that read
 * yields.
 */
package dao

import app.statistics.StatisticDatabase
import app.statistics.StatisticPayloadQueries
import app.statistics.StatisticPayloadTable
import app.statistics.model.StatisticPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class StatisticPayloadDao(database: StatisticDatabase) {

    private val database: StatisticPayloadQueries = database.payloadQueries

    private fun mapRow(row: StatisticPayloadTable) =
        StatisticPayload(
            id = row.id,
            payload = row.payload,
            timestampUnixMillis = row.timestampUnixMillis
        )

    /**
     * The vararg ids become a list for deleteByIds, so a call with no ids passes an empty list.
     */
    suspend fun deleteIds(vararg ids: Long) = withContext(Dispatchers.IO) {
        Logger2.log(LOG_TAG, "deleteIds(ids: $ids)")
        database.deleteByIds(
            ids.toList()
        )
    }

    suspend fun getAllStatisticPayloads(): List<StatisticPayload> = withContext(Dispatchers.IO) {
        Logger2.log(LOG_TAG, "getAllStatisticPayloads()")
        val statistics = database
            .selectPayloads()
            .executeAsList()
            .map(::mapRow)
        Logger2.log(LOG_TAG, "getAllStatisticPayloads() fetched $statistics")
        statistics
    }

    suspend fun insert(statisticPayload: StatisticPayload): Long = withContext(Dispatchers.IO) {
        // An exception thrown inside this block rolls the transaction back, so a failed id lookup
        // also undoes the insert.
        database.transactionWithResult {
            Logger2.log(LOG_TAG, "insert(statisticPayload: $statisticPayload)")
            database.insertPayload(
                payload = statisticPayload.payload,
                timestampUnixMillis = statisticPayload.timestampUnixMillis,
            )
            // executeAsOne throws unless the query yields exactly one row.
            val id = database.selectIds().executeAsOne()
            Logger2.log(LOG_TAG, "insert() created statistic payload $statisticPayload with id $id")
            id
        }
    }

    companion object {
        private const val LOG_TAG: String = "StatisticPayloadDao"
    }
}
