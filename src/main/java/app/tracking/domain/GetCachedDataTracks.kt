/*
 * Loads tracks from TrackRequestRepository, choosing the repository query by whether Params
 * carries any request states.
 */
package app.tracking.domain

import app.entity.Track
import app.entity.TrackRequest
import app.tracking.repository.TrackRequestRepository

class GetCachedDataTracks(
    private val trackRequestRepository: TrackRequestRepository,
) {
    suspend operator fun invoke(params: Params): Result<List<Track>> {
        // An empty state list skips filtering and falls back to fetchCachedTracks instead of
        // calling fetchTracks with nothing.
        return if (params.requestStates.isNotEmpty())
            trackRequestRepository.fetchTracks(params.requestStates)
        else
            trackRequestRepository.fetchCachedTracks()
    }

    data class Params(
        val requestStates: List<TrackRequest.RequestState>,
    )
}
