package app.entity

/** A stored tracking request together with its custom parameters. */
data class Track(
    val request: TrackRequest?,
    val params: List<CustomParam>
)
