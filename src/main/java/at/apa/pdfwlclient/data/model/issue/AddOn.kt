package at.apa.pdfwlclient.data.model.issue

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Xml
import at.apa.pdfwlclient.data.model.SlideshowImage

/**
 * An add-on of an article or a page block (video, slideshow or web link), read from the issue XML
 * and kept in Room.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = NewsItem::class,
        childColumns = ["newsItemId", "owningIssueId", "newItemOwnerId"],
        parentColumns = ["id", "owningIssueId", "ownerId"],
        onDelete = ForeignKey.CASCADE
    ), ForeignKey(
        entity = Block::class,
        childColumns = ["blockId", "blockPageId", "owningIssueId"],
        parentColumns = ["id", "pageId", "owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Xml(name = "ADDON")
data class AddOn(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var addonId: String,
    var owningIssueId: String,
    var type: String?,
    var iconType: String?,
    var filename: String?,
    var customKey: String?,
    var isOffline: Boolean?,
    var url: String?,
    var bytesOfAddon: Int?,
    var doneFile: String?,
    var directory: String?,
    var isExternal: Boolean?,
    var blockId: String?,
    var blockPageId: String?,
    var newsItemId: String?,
    var newItemOwnerId: String?
) {

    /** Images of a slideshow add-on, read from its downloaded RSS file; not stored. */
    @Ignore
    var slideshowImages: ArrayList<SlideshowImage>? = null

    enum class TYPE {
        slideshow, video, weblink, image
    }
}
