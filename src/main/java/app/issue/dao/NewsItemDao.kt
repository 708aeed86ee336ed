package app.issue.dao

import androidx.room.Dao
import androidx.room.Query
import app.dao.BaseDao
import at.apa.pdfwlclient.data.model.issue.NewsItem

/**
 * News items are stored once per owner: the page that shows them (ownerId = pageId) and the
 * section that lists them (ownerId = sectionId).
 */
@Dao
abstract class NewsItemDao : BaseDao<NewsItem>() {

    @Query("SELECT * FROM NewsItem WHERE id = :newsItemId AND owningIssueId = :issueId ORDER BY sectionId IS NULL LIMIT 1")
    abstract fun getNewsItemById(newsItemId: String, issueId: String): NewsItem?

    @Query("SELECT * FROM NewsItem WHERE owningIssueId = :issueId")
    abstract fun getNewsItemsByIssueId(issueId: String): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE pageId = :pageId AND ownerId = :pageId AND owningIssueId = :issueId")
    abstract fun getNewsItemsByPage(pageId: String, issueId: String): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE sectionId = :sectionId AND owningIssueId = :issueId")
    abstract fun getNewsItemsBySection(sectionId: String, issueId: String): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE sectionId IS NOT NULL AND owningIssueId = :issueId")
    abstract fun getNewsItemsFromSections(issueId: String): List<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE sectionId IS NOT NULL")
    abstract fun getAllNewsItems(): List<NewsItem>

    /**
     * Sets the flag on every stored copy of the news item.
     */
    @Query("UPDATE NewsItem SET isBookmarked = :isBookmarked WHERE id = :newsItemId")
    abstract fun updateBookmarked(newsItemId: String, isBookmarked: Boolean)
}
