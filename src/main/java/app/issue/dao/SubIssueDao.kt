/*
 * Room queries for the SubIssue rows of one issue: all of them, any single one, or one by its id,
 * null when absent.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.SubIssue

@Dao
abstract class SubIssueDao : BaseDao<SubIssue>() {

    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId")
    abstract fun getByOwningIssueId(issueId: String): List<SubIssue>

    /**
     * LIMIT 1 without ORDER BY returns an arbitrary matching row, null if the issue has no sub
     * issues.
     */
    @Query("SELECT * FROM SubIssue WHERE owningIssueId=:issueId LIMIT 1")
    abstract fun getFirstByOwningIssueId(issueId: String): SubIssue?

    @Query("SELECT * FROM SubIssue WHERE id=:subIssueId AND owningIssueId=:issueId")
    abstract fun getByIdAndOwningIssueId(subIssueId: String, issueId: String): SubIssue?
}
