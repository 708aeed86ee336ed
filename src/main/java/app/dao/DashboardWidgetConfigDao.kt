/*
 * Room DAO for DashboardWidgetConfig; key is backquoted because KEY is an SQL keyword, and
 * findByKey returns null on no match.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig

@Dao
abstract class DashboardWidgetConfigDao : BaseDao<DashboardWidgetConfig>(){

    @Query("SELECT * FROM DashboardWidgetConfig WHERE `key` = :searchKey")
    abstract fun findByKey(searchKey: String): DashboardWidgetConfig?
}
