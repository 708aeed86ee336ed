/*
 * Room DAO that loads every ContentGroup with its related items; @Transaction keeps the group
 * query and Room's relation queries consistent.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import content.ContentGroupWithLoadableItems

@Dao
abstract class ContentGroupWithItemsDao {

    @Transaction
    @Query("SELECT * FROM ContentGroup")
    abstract fun getAllWithItems(): List<ContentGroupWithLoadableItems>
}
