/*
 * Room DAO that finds a CacheObject by url; no match, including a null url under SQL equality,
 * yields null.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.CacheObject

@Dao
abstract class CacheObjectDao : BaseDao<CacheObject>() {

    @Query("SELECT * FROM CacheObject where url=:url")
    abstract fun findByUrl(url: String?): CacheObject?
}
