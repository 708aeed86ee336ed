/*
 * Room DAO for ApplicationSettings; getApplicationSettings returns the row LIMIT 1 yields, or null
 * while the table is empty.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationSettings

@Dao
abstract class ApplicationSettingsDao: BaseDao<ApplicationSettings>() {
    @Query("SELECT * FROM ApplicationSettings LIMIT 1")
    abstract fun getApplicationSettings(): ApplicationSettings?
}
