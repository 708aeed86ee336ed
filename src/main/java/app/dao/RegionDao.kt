/*
 * Room DAO tracking default and user-selected regions through flag columns compared with 1 and 0
 * in SQL.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Region

@Dao
abstract class RegionDao : BaseDao<Region>() {

    @Query("SELECT * FROM Region WHERE defaultRegion = 1 LIMIT 1")
    abstract fun getDefaultRegion(): Region?

    @Query("SELECT * FROM Region WHERE selected = 1 LIMIT 1")
    abstract fun getSelectedRegion(): Region?

    @Query("UPDATE region SET selected = 1 WHERE shortCut = :regionShortcut")
    abstract fun selectByShortcut(regionShortcut: String)

    /**
     * selectByShortcut sets the flag without clearing others, so unless this runs first several
     * rows can be selected and getSelectedRegion's LIMIT 1 returns one of them.
     */
    @Query("UPDATE region SET selected = 0 WHERE selected = 1")
    abstract fun clearSelection()

    @Query("DELETE FROM Region")
    abstract fun deleteAll()
}
