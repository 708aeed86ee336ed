/*
 * Room DAO for PodcastProgress entries, looked up by guid and returning null when no row has it.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.PodcastProgress

@Dao
abstract class PodcastProgressDao : BaseDao<PodcastProgress>() {
    @Query("SELECT * FROM PodcastProgress WHERE guid = :guid")
    abstract fun findByGuid(guid: String): PodcastProgress?
}
