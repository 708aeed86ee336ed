/*
 * Room type converters that store a TrackRequest.RequestState as its value string and rebuild it
 * with enum valueOf.
 */
package app.converters2

import androidx.room.TypeConverter
import app.entity.TrackRequest

class RequestStateConverter {
    @TypeConverter
    fun toDbValue(requestState: TrackRequest.RequestState): String {
        return requestState.value
    }

    @TypeConverter
    fun fromDbValue(value: String): TrackRequest.RequestState {
        // valueOf matches enum constant names exactly and throws IllegalArgumentException for any
        // other string.
        return TrackRequest.RequestState.valueOf(value)
    }
}
