package app.entity

/** One custom parameter (key and value) of the tracking request trackId. */
data class CustomParam(
    val id: Long = 0,
    val trackId: Long,
    val paramKey: String?,
    val paramValue: String?
)
