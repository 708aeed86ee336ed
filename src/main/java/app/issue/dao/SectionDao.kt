/*
 * Room queries for Section rows, each of which also requires owningIssueId to match: a list per
 * sub issue, or one section by id, null when absent.
 */
package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.Section

@Dao
abstract class SectionDao : BaseDao<Section>() {

    @Query("SELECT * FROM Section WHERE subIssueId=:subIssueId AND owningIssueId=:owningIssueId")
    abstract fun getBySubIssueAndOwningIssue(subIssueId: String, owningIssueId: String): List<Section>

    @Query("SELECT * FROM Section WHERE id=:id AND owningIssueId=:owningIssueId")
    abstract fun findById(id: String, owningIssueId: String): Section?
}
