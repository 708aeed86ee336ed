/*
 * Room query for every Block of one page within one issue; writes come from BaseDao.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.Block

@Dao
abstract class BlockDao : BaseDao<Block>() {

    @Query("SELECT * FROM Block WHERE pageId=:pageId AND owningIssueId=:issueId")
    abstract fun findByPageAndIssue(pageId: String, issueId: String): List<Block>
}
