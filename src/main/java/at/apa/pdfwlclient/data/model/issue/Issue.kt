/*
 * Issue is a Room entity that TikXml also builds from an ISSUES XML element. Room stores the
 * primary-constructor fields, while the fields marked @Ignore exist only in memory. TikXml goes
 * through the secondary constructor, which fills in only bytesOfAllZips and the sub-issue list;
 * the id is empty and the flags are false until the caller sets them. The page count is derived
 * lazily from the sub-issues. equals and hashCode use only the stored columns.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

import java.util.Date

@Entity
@Xml(name = "ISSUES")
data class Issue(
        @field:PrimaryKey var id: String,

        var bytesOfAllZips: Long?,
        var isFullyDownloaded: Boolean,
        var isReadable: Boolean,
        var saveDate: Date?,

        @field:ColumnInfo(name = "markedForDeletion")
        var isMarkedForDeletion: Boolean,
        var bezugsArt: String?,
        var banderoleUrl: String?,
        var statsId: String?,
        var width: Double?,
        var height: Double?,
        var newsItemCount: Int?,
        var pageCount: Int?
)
{
    /**
     * These are not stored by Room, so they start out as null and false on every issue loaded from
     * the database.
     */
    @Ignore var visibilityDate: Date? = null
    @Ignore var isActive: Boolean = false

    @Ignore
    var subIssueList: List<SubIssue> = emptyList()

    /**
     * The count is cached once it is positive. For example, sub-issues with 3 and 5 pages give 8,
     * and later changes to subIssueList are not reflected until the field is set back to 0 or
     * below.
     */
    @Ignore
    var numberOfPages = 0
        get() {
            if (field > 0)
                return field

            // The field is cleared before summing so the running total does not build on a stale
            // non-positive value. If the sum is 0, it is recomputed on every read.
            field = 0
            for (subIssue: SubIssue in subIssueList)
                field += subIssue.pageList.size

            return field
        }

    // Needed for Tikxml.
    constructor(@Attribute bytesOfAllZips: Long?,
                @Element(name = "ISSUE") subIssueList: List<SubIssue>) :
            this(
                    "",
                    bytesOfAllZips,
                    false
                    ,
                    false,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            )
    {
        this.bytesOfAllZips = bytesOfAllZips
        // subIssueList is not a primary-constructor parameter, so this assignment is the only
        // place TikXml's parsed sub-issues reach the object.
        this.subIssueList = subIssueList
    }

    override fun toString(): String
    {
        // Reading numberOfPages here runs its getter, so printing an issue can compute and cache
        // the page count.
        return "Issue {id='" + id +
                "', bytesOfAllZips=" + bytesOfAllZips +
                ", isFullyDownloaded=" + isFullyDownloaded +
                ", isReadable=" + isReadable +
                ", saveDate=" + saveDate +
                ", banderoleUrl='" + banderoleUrl +
                "', width='" + width +
                "', height='" + height +
                "', numberOfPages=" + numberOfPages +
                ", markedForDeletion=" + isMarkedForDeletion +
                ", bezugsArt=" + bezugsArt +
                ", statsId=" + statsId +
                ", newsItemCount=" + newsItemCount +
                ", pageCount=" + pageCount +
                '}'
    }

    /**
     * Only the primary-constructor fields are compared, so two issues that differ only in
     * sub-issues or in ignored fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Issue) return false

        if (id != other.id) return false
        if (bytesOfAllZips != other.bytesOfAllZips) return false
        if (isFullyDownloaded != other.isFullyDownloaded) return false
        if (isReadable != other.isReadable) return false
        if (saveDate != other.saveDate) return false
        if (isMarkedForDeletion != other.isMarkedForDeletion) return false
        if (bezugsArt != other.bezugsArt) return false
        if (banderoleUrl != other.banderoleUrl) return false
        if (statsId != other.statsId) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (newsItemCount != other.newsItemCount) return false
        if (pageCount != other.pageCount) return false

        return true
    }

    /**
     * This hashes the same fields that equals compares, with null contributing 0 and booleans
     * contributing 1 or 0. Because every field is var, changing one while the issue is a key in a
     * hash set or map changes its hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (bytesOfAllZips?.hashCode() ?: 0)
        result = 31 * result + (if (isFullyDownloaded) 1 else 0)
        result = 31 * result + (if (isReadable) 1 else 0)
        result = 31 * result + (saveDate?.hashCode() ?: 0)
        result = 31 * result + (if (isMarkedForDeletion) 1 else 0)
        result = 31 * result + (bezugsArt?.hashCode() ?: 0)
        result = 31 * result + (banderoleUrl?.hashCode() ?: 0)
        result = 31 * result + (statsId?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (newsItemCount?.hashCode() ?: 0)
        result = 31 * result + (pageCount?.hashCode() ?: 0)
        return result
    }
}
