/*
 * Room DAO for RegionGroup rows, adding an unconditional delete of the whole table.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.RegionGroup

@Dao
abstract class RegionGroupDao: BaseDao<RegionGroup>(){

    @Query("DELETE FROM RegionGroup")
    abstract fun deleteAll()
}
