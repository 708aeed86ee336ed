/*
 * Room entity for a single loadable item, keyed by itemId and tied to a ContentGroup through
 * groupId.
 */
package content

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Deleting a ContentGroup row also deletes every LoadableItem with the same groupId; in SQLite a
 * row whose groupId is null is not checked against the parent table.
 */
@Entity(
        primaryKeys = ["itemId"],
        foreignKeys = [ForeignKey(
                entity = ContentGroup::class,
                parentColumns = ["groupId"],
                childColumns = ["groupId"],
                onDelete = ForeignKey.CASCADE)]
)
/**
 * Most fields are read-only, while isPaused and the two priority fields are var so they can be
 * changed on an instance in place.
 */
data class LoadableItem(
        val itemId: String,
        val url: String?,
        val groupId: String?,
        var isPaused: Boolean,
        var groupPrio: Int?,
        var itemPrio: Int,
        val type: String?,
        val xmlFilePath: String?,
        val thumbnailUrl: String?,
        val banderoleUrl: String?,
        val contentLength: Long?,
        val width: Double?,
        val height: Double?,
        val isOpenFromBackgroundPush: Boolean,
        val bezugsArt: String?,
        val statsId: String?,
        val newsItemCount: Int?,
        val pageCount: Int?
) {
    companion object
}
