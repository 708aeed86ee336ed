/*
 * Room DAO for Device rows; getDevice returns the row LIMIT 1 yields, or null when empty.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.Device

@Dao
abstract class DeviceDao : BaseDao<Device> (){

    @Query("SELECT * FROM Device LIMIT 1")
    abstract fun getDevice() : Device?
}
