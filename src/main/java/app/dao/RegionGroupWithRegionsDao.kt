/*
 * Room DAO loading every RegionGroup with its regions; @Transaction makes Room read the groups and
 * their related regions in one transaction.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions

@Dao
abstract class RegionGroupWithRegionsDao {

    @Transaction
    @Query("SELECT * FROM RegionGroup")
    abstract fun getAllWithRegions(): List<RegionGroupWithRegions>
}
