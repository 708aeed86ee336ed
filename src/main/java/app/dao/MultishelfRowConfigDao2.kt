/*
 * Room DAO for MultishelfRowConfig with a lookup by the backquoted key column, null when absent.
 * It also reads categoryId from whichever row LIMIT 1 yields.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig

@Dao
abstract class MultishelfRowConfigDao2 : BaseDao<MultishelfRowConfig>(){

    @Query("SELECT * FROM MultishelfRowConfig WHERE `key` = :searchKey")
    abstract fun findByKey(searchKey: String): MultishelfRowConfig?

    @Query("SELECT categoryId FROM MultishelfRowConfig LIMIT 1")
    abstract fun getCategoryId(): Int
}
