/*
 * Room DAO for ApplicationFeatures; getApplicationFeatures returns the row LIMIT 1 yields, or null
 * while the table is empty.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ApplicationFeatures

@Dao
abstract class ApplicationFeaturesDao : BaseDao<ApplicationFeatures>() {
    @Query("SELECT * FROM ApplicationFeatures LIMIT 1")
    abstract fun getApplicationFeatures(): ApplicationFeatures?
}
