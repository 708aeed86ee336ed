package content

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Room maps only the four constructor fields to columns, keyed by groupId.
 */
@Entity
data class ContentGroup(
        @PrimaryKey
        val groupId: String,
        val totalBytes: Long?,
        val pubDate: String?,
        val mutation: String?) {

    @Ignore  // not persisted
    var loadedBytes: Long = 0L

    @Ignore  // not persisted
    var status: Int = 0

    @Ignore  // not persisted: items already loaded when the group is queued again
    var itemCount: Int = 0
}
