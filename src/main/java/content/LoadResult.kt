package content

/**
 * What one download of the queue gave: the item, the bytes written for it and the HTTP status.
 */
data class LoadResult(
        val item: LoadableItem,
        val bytes: Long,
        val statusCode: Int
)
