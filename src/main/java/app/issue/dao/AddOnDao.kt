/*
 * Room queries for AddOn rows, each one limited to a single owning issue: one add-on by id, or
 * lists by block and page or by news item and owner. Writes come from BaseDao.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.AddOn

@Dao
abstract class AddOnDao : BaseDao<AddOn>() {

    /**
     * Returns null when no row matches; with several matches Room maps only the first row.
     */
    @Query("SELECT * FROM AddOn WHERE addonId=:addonId AND owningIssueId=:owningIssueId")
    abstract fun getByAddonAndIssue(addonId: String, owningIssueId: String): AddOn?

    @Query("SELECT * FROM AddOn WHERE blockId=:blockId AND owningIssueId=:owningIssueId AND  blockPageId=:blockPageId")
    abstract fun getByBlockAndPage(blockId: String, owningIssueId: String, blockPageId: String): List<AddOn>

    @Query("SELECT * FROM AddOn WHERE newsItemId=:newsItemId AND owningIssueId=:owningIssueId and newItemOwnerId=:newItemOwnerId")
    abstract fun getByNewsItemAndOwner(newsItemId: String, owningIssueId: String, newItemOwnerId: String): List<AddOn>
}
