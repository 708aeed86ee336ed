/*
 * Models one page of an issue in two forms: as a PAGE element parsed from XML by TikXml, and as a
 * Room table row. XML parsing goes through the secondary constructor. It fills in the parsed
 * attributes and child lists but sets owningIssueId and subIssueId to empty strings and isComplete
 * to false. Those three columns are left for the caller to set before the row fits its composite
 * keys.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml
import converter.StringConverter

/**
 * Rows are keyed by page id together with owningIssueId, so the same page id can occur once per
 * issue. Deleting the SubIssue row that matches (subIssueId, owningIssueId) also deletes its pages
 * through the cascade.
 */
@Xml(name = "PAGE")
@Entity(
    primaryKeys = ["id", "owningIssueId"],
    foreignKeys = [ForeignKey(
        entity = SubIssue::class,
        parentColumns = ["id", "owningIssueId"],
        childColumns = ["subIssueId", "owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class Page(
    var id: String,
    var owningIssueId: String,
    var number: String?,
    var chapter: String?,
    var pageXml: String?,
    var isAdPage: Boolean?,
    var isDoublePage: Boolean?,
    var urlOfPageZip: String?,
    var bytesOfPageZip: Int,
    var thumbnail: String?,
    var width: Double?,
    var height: Double?,
    var pdf: String?,
    var popover: String?,
    var directory: String?,
    var isComplete: Boolean,
    var customKey: String?,
    var subIssueId: String,
) {
    /**
     * Not stored by Room, so every instance starts false, including pages read back from the
     * database.
     */
    @Ignore var isFullyLoadedInPDFReader = false
    /**
     * Filled only from parsed XML; Room ignores it, so pages loaded from the database start with
     * an empty list.
     */
    @Ignore var blockList: List<Block> = emptyList()
    @Ignore var newsItemList: List<NewsItem> = emptyList()

    /**
     * Called from Page$$TypeAdapter.fromXml. A missing id attribute becomes an empty string, and
     * chapter is read through StringConverter rather than the default String converter.
     */
    @Suppress("unused")
    constructor(
        @Attribute id: String?,
        @Attribute number: String?,
        @Attribute(converter = StringConverter::class) chapter: String?,
        @Attribute pageXml: String?,
        @Attribute(name = "isAdPage") adPage: Boolean?,
        @Attribute doublePage: Boolean?,
        @Attribute urlOfPageZip: String?,
        @Attribute bytesOfPageZip: Int,
        @Attribute thumbnail: String?,
        @Attribute width: Double?,
        @Attribute height: Double?,
        @Attribute pdf: String?,
        @Attribute popover: String?,
        @Attribute directory: String?,
        @Attribute customKey: String?,

        @Element(name = "BLOCK") @Path("BLOCKS") blocks: List<Block>?,
        @Element(name = "NEWSITEM") @Path("NEWSITEMS") newsItems: List<NewsItem>?
    ) : this(
        id = id ?: "",
        owningIssueId = "",
        number = number,
        chapter = chapter,
        pageXml = pageXml,
        isAdPage = adPage,
        isDoublePage = doublePage,
        urlOfPageZip = urlOfPageZip,
        bytesOfPageZip = bytesOfPageZip,
        thumbnail = thumbnail,
        width = width,
        height = height,
        pdf = pdf,
        popover = popover,
        directory = directory,
        isComplete = false,
        customKey = customKey,
        subIssueId = ""
    ) {
        // Missing BLOCKS or NEWSITEMS containers arrive as null and become empty lists, so the
        // non-null properties always hold a list.
        this.blockList = blocks ?: emptyList()
        this.newsItemList = newsItems ?: emptyList()
    }
}
