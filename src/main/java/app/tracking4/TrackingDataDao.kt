package app.tracking4

import app.entity.Track
import app.entity.TrackRequest

/**
 * Room DAO of the tracking_data table and its custom_params rows; TrackingDataDaoImpl is its
 * implementation.
 */
interface TrackingDataDao {
    suspend fun insert(request: TrackRequest): Long

    suspend fun delete(track: List<TrackRequest>)

    suspend fun deleteAll()

    suspend fun findAll(): List<Track>

    suspend fun findByRequestStates(requestState: List<String>): List<Track>

    suspend fun update(vararg trackRequest: TrackRequest)
}
