/*
 * Room DAO for AboSettings; the query returns whichever row LIMIT 1 yields, or null when the table
 * is empty.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.AboSettings

@Dao
abstract class AboSettingsDao : BaseDao<AboSettings>() {
    @Query("SELECT * FROM AboSettings LIMIT 1")
    abstract fun getAboSettings(): AboSettings?
}
