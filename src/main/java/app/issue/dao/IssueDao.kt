package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.Issue

/**
 * Issue rows, the root of the stored issue tree. "Stored" issues are those not marked for deletion.
 */
@Dao
abstract class IssueDao : BaseDao<Issue>() {

    @Query("SELECT * FROM Issue WHERE id = :issueId")
    abstract fun getIssueById(issueId: String): Issue?

    @Query("SELECT * FROM Issue WHERE markedForDeletion = 0")
    abstract fun getDownloadedIssues(): List<Issue>

    /**
     * Oldest saved first; candidates for the automatic deletion.
     */
    @Query("SELECT * FROM Issue WHERE markedForDeletion = 0 ORDER BY saveDate ASC")
    abstract fun getOldestIssues(): List<Issue>

    /**
     * Newest saved first, for the list of local issues.
     */
    @Query("SELECT * FROM Issue WHERE markedForDeletion = 0 ORDER BY saveDate DESC")
    abstract fun getPartialIssues(): List<Issue>

    @Query("SELECT * FROM Issue WHERE markedForDeletion = 1")
    abstract fun getIssuesMarkedForDeletion(): List<Issue>

    @Query("UPDATE Issue SET isFullyDownloaded = :downloaded WHERE id = :issueId")
    abstract fun updateDownloaded(issueId: String, downloaded: Boolean)

    @Query("UPDATE Issue SET width = :width, height = :height WHERE id = :issueId")
    abstract fun updateWidthAndHeight(issueId: String, height: Double, width: Double)

    @Query("UPDATE Issue SET markedForDeletion = :markedForDeletion WHERE id = :issueId")
    abstract fun updateMarkedForDeletion(issueId: String, markedForDeletion: Boolean)
}
