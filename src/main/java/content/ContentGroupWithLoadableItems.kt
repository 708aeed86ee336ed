/*
 * Room relation result that pairs one ContentGroup row with every LoadableItem whose groupId
 * equals its groupId.
 */
package content

import androidx.room.Embedded
import androidx.room.Relation

data class ContentGroupWithLoadableItems(
        @Embedded val contentGroup: ContentGroup,
        @Relation(parentColumn = "groupId", entityColumn = "groupId")
        val loadableItems: MutableList<LoadableItem>
)
