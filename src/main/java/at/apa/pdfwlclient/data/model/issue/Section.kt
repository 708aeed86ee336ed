/*
 * Section is both the model parsed from a SECTION element and a Room row keyed by id plus
 * owningIssueId. Because the foreign key cascades, deleting the owning SubIssue deletes its
 * sections too. The XML constructor fills only the parsed attributes and news items, setting
 * owningIssueId and subIssueId to empty strings, directory to null and isComplete to false.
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

@Xml(name = "SECTION")
@Entity(
  primaryKeys = ["id", "owningIssueId"],
  foreignKeys = [ForeignKey(
    entity = SubIssue::class,
    onDelete = ForeignKey.CASCADE,
    parentColumns = ["id", "owningIssueId"],
    childColumns = ["subIssueId", "owningIssueId"])]
)
data class Section(
	var id: String,
	var owningIssueId: String,
	var title: String?,
	var sectionXml: String?,
	/** URL of the zipped section */
	var urlOfSectionZip: String?,
	/** How big the zipped section is in bytes */
	var bytesOfSectionZip: Int = 0,
	var directory: String?,
	var isComplete: Boolean? = false,
	var subIssueId: String
)
{

	/**
	 * Not stored as a column; news items exist only on the in-memory object.
	 */
	@Ignore
	var newsItemList: List<NewsItem> = emptyList()

	@Suppress("unused")
	constructor(
		@Attribute id: String?,
		@Attribute(converter = StringConverter::class) title: String?,
		@Attribute sectionXml: String?,
		@Attribute urlOfSectionZip: String?,
		@Attribute bytesOfSectionZip: Int,
		@Element(name = "NEWSITEM") @Path("NEWSITEMS") newsitemList: List<NewsItem>?,
	): this(id ?:"", "", title, sectionXml, urlOfSectionZip, bytesOfSectionZip, null, false, "")
	{
		// A section parsed without NEWSITEM children gets a null list here, which becomes empty.
		this.newsItemList = newsitemList ?: emptyList()
	}
}
