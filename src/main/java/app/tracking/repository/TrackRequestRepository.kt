/*
 * Both reads are suspend functions returning Result, so callers receive a failed read as a value
 * they must check.
 */
package app.tracking.repository

import app.entity.Track
import app.entity.TrackRequest

/** Reads the stored tracking requests. */
interface TrackRequestRepository {
    suspend fun fetchTracks(requestStates: List<TrackRequest.RequestState>): Result<List<Track>>

    suspend fun fetchCachedTracks(): Result<List<Track>>
}
