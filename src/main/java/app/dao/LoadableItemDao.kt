/*
 * Room DAO issuing bulk updates on LoadableItem. Pausing and group priority apply to every item
 * that shares a groupId. Content length is set only on the item matching both groupId and itemId.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import content.LoadableItem

@Dao
abstract class LoadableItemDao : BaseDao<LoadableItem>() {

    @Query("UPDATE LoadableItem SET isPaused = :isPaused WHERE groupId = :groupId")
    abstract fun updatePaused(groupId: String, isPaused: Boolean)

    @Query("UPDATE LoadableItem SET groupPrio = :groupPrio WHERE groupId = :groupId")
    abstract fun updateGroupPrio(groupId: String, groupPrio: Int)

    @Query("UPDATE LoadableItem SET contentLength = :size WHERE groupId = :groupId AND itemId=:itemId")
    abstract fun updateContentLength(groupId: String, itemId: String, size: Long)
}
