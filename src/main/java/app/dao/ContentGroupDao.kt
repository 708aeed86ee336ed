/*
 * Room DAO for ContentGroup rows, adding deletion of every row whose groupId matches the given id.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import content.ContentGroup

@Dao
abstract class ContentGroupDao : BaseDao<ContentGroup>() {

    @Query("DELETE FROM ContentGroup WHERE groupId = :groupId")
    abstract fun deleteByGroupId(groupId: String)
}
