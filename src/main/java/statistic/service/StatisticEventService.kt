/*
 * Records statistic events locally and later sends them to the backend in batches.
 * trackStatisticEventLocally applies every stored user property to the event, serializes it with
 * the current time into a payload and stores it through the payload DAO.
 * dispatchStatisticEventsToBackend reads all stored payloads while holding a mutex, posts them in
 * chunks of the configured batch size and deletes each chunk once it is accepted. setUserProperty
 * stores a property that only events tracked afterwards pick up.
 */
package statistic.service

import at.apa.quadano.data.model.statisticevent.StatisticEvent
import at.apa.quadano.data.remote.QuadaNoApiException
import config.StatisticsConfiguration
import dao.StatisticPayloadDao
import dao.UserPropertyDao
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.Clock
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2 as Logger
import app.statistics.model.StatisticPayload
import app.quadano.remote.QuadaNoApiService
import app.userproperty.UserProperty

class StatisticEventService(
    private val configuration: StatisticsConfiguration,
    private val statisticPayloadDao: StatisticPayloadDao,
    private val userPropertyDao: UserPropertyDao,
    private val quadaNoApiService: QuadaNoApiService
) {

    /**
     * Guards only the dispatch run, so two concurrent dispatches cannot read and post the same
     * stored payloads. Local inserts do not take this lock.
     */
    private val mutex = Mutex()

    /**
     * Inserts all user properties to the statistic event
     * This method creates a copy of the statistic event
     * It does not change the original statistic event passed to the function
     * @param statisticEvent
     * @return the copied statistic event with user properties
     */
    private suspend fun appendUserPropertiesToCopy(statisticEvent: StatisticEvent): StatisticEvent {
        val userProperties = userPropertyDao.getAllUserProperties()
        Logger.info(TAG, "appendUserProperties() fetched user properties: $userProperties")
        val eventWithUserProperties = statisticEvent.normalize()
        userProperties.forEach { userProperty ->
            userProperty.apply(eventWithUserProperties)
        }
        return eventWithUserProperties
    }

    /**
     * Converts the internal representation of the statistic event to the external one
     * that is used by the database and is sent to the backend.
     */
    private fun toStatisticPayload(statisticEvent: StatisticEvent): StatisticPayload {
        val statisticPayload = StatisticPayload(
            payload = statisticEvent.toJsonElement(),
            timestampUnixMillis = Clock.System.now().toEpochMilliseconds()
        )
        Logger.info(TAG, "toStatisticPayload() converted statistic event $statisticEvent to statistic payload $statisticPayload")
        return statisticPayload
    }

    suspend fun dispatchStatisticEventsToBackend() {
        coroutineScope {
            Logger.info(TAG, "dispatchStatisticEventsToBackend()")
            // The batch size is read once per run. chunked needs a positive size and throws
            // IllegalArgumentException otherwise. For example, 25 stored payloads with a batch
            // size of 10 give chunks of 10, 10 and 5.
            val batchSize = configuration.batchSize()
            mutex.withLock {
                val quadaNoPayloadList = statisticPayloadDao.getAllStatisticPayloads()
                Logger.info(TAG, "dispatchStatisticEventsToBackend() - All payloads to be sent: $quadaNoPayloadList")
                quadaNoPayloadList.chunked(batchSize).forEach { chunk ->
                    Logger.info(TAG, "dispatchStatisticEventsToBackend() - Sending payload chunk: $chunk")
                    try {
                        quadaNoApiService.postEvents(chunk.map { it.payload })
                        // Rows are deleted only after postEvents returns. A chunk whose post
                        // throws stays stored and is sent again on the next dispatch.
                        statisticPayloadDao.deleteIds(*chunk.map { it.id }.toLongArray())
                    } catch (e: QuadaNoApiException) {
                        Logger.error(TAG, "Dispatching payload chunk failed.", e)
                        // Of all failures, only a validation error drops the chunk. Any other API
                        // error leaves the chunk in place for a later run.
                        if (e is QuadaNoApiException.ValidationError) {
                            Logger.info(TAG, "ValidationError, deleting payload batch")
                            statisticPayloadDao.deleteIds(*chunk.map { it.id }.toLongArray())
                        }
                    } catch (e: Exception) {
                        // Any other exception is logged and the loop goes on to the next chunk,
                        // which keeps the failed rows.
                        Logger.error(TAG, "Failed with other error", e)
                    }
                }
            }
        }
    }

    suspend fun setUserProperty(userProperty: UserProperty) {
        Logger.info(TAG, "setUserProperty() with user property $userProperty")
        userPropertyDao.insertOrReplace(userProperty)
    }

    suspend fun trackStatisticEventLocally(statisticEvent: StatisticEvent): Long = coroutineScope {
        Logger.info(TAG, "trackStatisticEventLocally() with statistic event $statisticEvent")
        val copyWithUserProperties = appendUserPropertiesToCopy(statisticEvent)
        val statisticPayload = toStatisticPayload(copyWithUserProperties)
        // The function returns the Long that the DAO's insert gives back.
        statisticPayloadDao.insert(statisticPayload)
    }

    companion object {
        private const val TAG = "QuadaNoService"
    }
}
