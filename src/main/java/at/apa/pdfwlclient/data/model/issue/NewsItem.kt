/*
 * Represents a news entry that is both a Room table row and the target of TikXml parsing of
 * NEWSITEM elements. The primary constructor carries every column. The secondary constructor takes
 * only the values mapped from XML, gives the ownership and local-only columns empty or default
 * values, and stores the add-ons. Rows are keyed by id together with owningIssueId and ownerId,
 * and they are deleted when their page or section in the same issue is deleted.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import converter.LeadConverter
import converter.TitleConverter

/**
 * Each foreign key pairs pageId or sectionId with owningIssueId, so a news item can only point to
 * a page or section of its own issue. CASCADE removes the item when that parent row is deleted.
 */
@Xml(name = "NEWSITEM")
@Entity(
    primaryKeys = ["id", "owningIssueId", "ownerId"],
    foreignKeys = [
        ForeignKey(
            entity = Page::class,
            parentColumns = ["id", "owningIssueId"],
            childColumns = ["pageId", "owningIssueId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Section::class,
            parentColumns = ["id", "owningIssueId"],
            childColumns = ["sectionId", "owningIssueId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class NewsItem(
    var id: String,
    var owningIssueId: String,
    var ownerId: String,
    var toolbartag: String?,
    var customKey: String?,
    var html: String?,
    var mail: String?,
    var text: String?,
    var title: String?,
    var sharinglink: String?,
    var pageNumber: String?,
    var lead: String?,
    var level: Int?,
    var directory: String?,
    var isBookmarked: Boolean,
    var textChars: Int?,
    var sectionId: String?,
    var pageId: String?,
    var isParsedFromSectionXml: Boolean?
) {

    /**
     * Not stored as a column. Items loaded from the database carry an empty list unless a caller
     * fills it in.
     */
    @Ignore
    var addOnList: List<AddOn> = emptyList()

    /**
     * owningIssueId and ownerId are set to empty strings. Because both are part of the primary
     * key, a caller has to set them before saving.
     */
    constructor(
        @Attribute id: String,
        @Attribute toolbartag: String?,
        @Attribute level: Int?,
        @Attribute customKey: String?,
        @Attribute html: String?,
        @Attribute mail: String?,
        @Attribute text: String?,
        @Attribute(converter = TitleConverter::class) title: String?,
        @Attribute sharinglink: String?,
        @Attribute pageId: String?,
        @Attribute pageNumber: String?,
        @Attribute textChars: Int?,
        @PropertyElement(name = "LEAD", converter = LeadConverter::class) lead: String?,
        @Element(name = "ADDON") addOnList: List<AddOn>?,
    ) : this(
        id = id,
        owningIssueId = "",
        ownerId = "",
        toolbartag = toolbartag,
        customKey = customKey,
        html = html,
        mail = mail,
        text = text,
        title = title,
        sharinglink = sharinglink,
        pageNumber = pageNumber,
        lead = lead,
        level = level,
        directory = null,
        isBookmarked = false,
        textChars = textChars,
        sectionId = null,
        pageId = pageId,
        isParsedFromSectionXml = null
    ) {
        // A missing ADDON list becomes empty, so addOnList is never null.
        this.addOnList = addOnList ?: emptyList()
    }
}
