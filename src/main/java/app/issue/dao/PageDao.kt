/*
 * Reads Page rows through Room, matching a sub issue within its owning issue, or a page by its id
 * alone or within its owning issue; the remaining operations come from BaseDao.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.Page

@Dao
abstract class PageDao : BaseDao<Page>() {

    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    abstract fun findBySubIssueIdAndOwningIssueId(subIssueId: String, owningIssueId: String): List<Page>

    /**
     * Same filter as the list query but with LIMIT 1 and no ORDER BY, so any one matching row may
     * be returned; null when none matches.
     */
    @Query("SELECT * FROM Page WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId LIMIT 1")
    abstract fun findFirstBySubIssueIdAndOwningIssueId(subIssueId: String, owningIssueId: String): Page?

    @Query("SELECT * FROM Page WHERE id=:id")
    abstract fun findById(id: String): Page?

    @Query("SELECT * FROM Page WHERE id=:id AND owningIssueId=:owningIssueId")
    abstract fun findByIdAndOwningIssueId(id: String, owningIssueId: String): Page?
}
