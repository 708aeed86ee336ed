/*
 * Holds one sub-issue both as a Room row and as an ISSUE element read by TikXml. XML parsing goes
 * through the secondary constructor, which also fills pages and sections. Room uses the primary
 * constructor and stores only the scalar columns, so after a database load both lists stay empty
 * until they are assigned.
 */
package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import at.apa.pdfwlclient.util.StringUtils
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.Date
import converter.DateUtil
import converter.StringConverter

/**
 * The composite key lets the same id occur once per owning issue. Deleting the parent Issue row
 * removes its sub-issues through the cascading foreign key.
 */
@Xml(name = "ISSUE")
@Entity(
    primaryKeys = ["id", "owningIssueId"],
    foreignKeys = [
        ForeignKey(
            entity = Issue::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("owningIssueId"),
            onDelete = ForeignKey.CASCADE
        )
    ]
)

data class SubIssue (
    var id: String,

    /**
     * the Id of the leading issue
     */
    var owningIssueId: String,

    var directory: String?,

    var issueName: String?,
    var mutationName: String?,
    var mutationShortcut: String?,
    var contentType: String?,
    var bytesOfAllZips: Long?,
    var issueDate: Date?,

    var thumbnailUrl: String?
) {

    // Pages and sections are not Room columns; they start empty and are filled from the PAGE and
    // SECTION child elements.
    @Ignore
    var pageList: List<at.apa.pdfwlclient.data.model.issue.Page> = emptyList()
    @Ignore
    var sectionList: List<Section> = emptyList()

    /**
     * Constructor used for XML parsing; the owning issue id and the thumbnail URL are left empty.
     */
    constructor(
        @Attribute id: String,
        @Attribute directory: String?,
        @Attribute issueName: String?,
        @Attribute(converter = StringConverter::class) mutationName: String?,
        @Attribute mutationShortcut: String?,
        @Attribute contentType: String?,
        @Attribute bytesOfAllZips: Long?,
        @Attribute(converter = DateUtil::class) issueDate: Date?,
        @Element(name = "PAGE") pageList: List<at.apa.pdfwlclient.data.model.issue.Page>?,
        @Element(name = "SECTION") sectionList: List<Section>?
    ) : this(
        id,
        "",
        directory,
        issueName,
        mutationName,
        mutationShortcut,
        contentType,
        bytesOfAllZips,
        issueDate,
        ""
    ) {
        // A sub-issue with no PAGE or SECTION children reaches this point with null lists, which
        // become empty lists so callers never see null.
        this.pageList = pageList ?: emptyList()
        this.sectionList = sectionList ?: emptyList()
    }

    /**
     * Returns the issue name, or the mutation name if the issue name is empty.
     */
    fun getIssueOrMutationName(): String? {
        // isNullOrEmpty treats both null and "" as missing. For example, issueName "" with
        // mutationName "Abend" returns "Abend", and if both names are null the result is null.
        return if (!StringUtils.isNullOrEmpty(issueName)) issueName else mutationName
    }
}
