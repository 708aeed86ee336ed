/*
 * Room DAO for Bookmark rows, read all at once or by issue; the delete and the serverId reset
 * touch every row whose newsItemId matches.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Query
import at.apa.pdfwlclient.data.model.Bookmark

@Dao
abstract class BookmarkDao : BaseDao<Bookmark>() {

    @Query("SELECT * FROM Bookmark")
    abstract fun getAll(): List<Bookmark>

    @Query("DELETE FROM Bookmark WHERE newsItemId = :newsItemId")
    abstract fun deleteByNewsItemId(newsItemId: String)

    @Query("SELECT * FROM Bookmark WHERE issueId=:issueId")
    abstract fun getByIssueId(issueId: String): List<Bookmark>

    /**
     * serverId becomes an empty string, not NULL.
     */
    @Query("UPDATE Bookmark SET serverId='' WHERE newsItemId = :newsItemId")
    abstract fun clearServerIdByNewsItemId(newsItemId: String)
}
