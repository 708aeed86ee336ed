package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.api.ClientUpdateInfo

@Dao
abstract class ClientUpdateInfoDao : BaseDao<ClientUpdateInfo>(){

    /**
     * Reads the single stored update-info row; LIMIT 1 takes one row, null while the table is empty.
     */
    @Query("SELECT * FROM ClientUpdateInfo LIMIT 1")
    abstract fun getClientUpdateInfo(): ClientUpdateInfo?
}
