/*
 * Generic Room DAO base that gives each entity DAO an upsert. Rows are first inserted with IGNORE
 * on conflict, and those whose insert returned -1 are then updated by primary key. Room generates
 * the abstract insert, update and delete bodies in each @Dao subclass.
 */
package app.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

abstract class BaseDao<T> {

    @Transaction
    open fun insertOrUpdate(obj: T) {
        // With IGNORE, insert returns -1 instead of throwing when the key already exists; the
        // transaction keeps the insert and the follow-up update atomic.
        if (insert(obj) == -1L) update(obj)
    }

    @Delete
    abstract fun delete(obj: T)

    @Transaction
    open fun insertOrUpdateAll(items: List<T>) {
        val insert = insertAll(items)
        val toUpdate = mutableListOf<T>()
        // insertAll returns ids in the same order as items, so index maps back to the item; e.g.
        // results [5, -1] update only the second item.
        insert.forEachIndexed { index, l ->
            if (l == -1L) toUpdate.add(items[index])
        }
        if (!toUpdate.isEmpty()) updateAll(toUpdate)
    }

    @Update
    abstract fun updateAll(obj: List<T>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(obj: T): Long

    @Update
    abstract fun update(obj: T)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertAll(obj: List<T>): List<Long>


}
