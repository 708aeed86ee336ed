/*
 * Represents one page block as a Room row and as a parsed XML BLOCK element, with geometry derived
 * on demand from its coords string. The XML constructor leaves the three key fields empty and all
 * geometry fields null. initPolygon fills the point list, side count, height and corners;
 * pointInPosition calls it first whenever the point list is empty and then hit-tests against the
 * cached points.
 */
package at.apa.pdfwlclient.data.model.issue

import android.graphics.Point
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import java.util.StringTokenizer

/**
 * The key is composite, and the foreign key points at Page's (id, owningIssueId) pair, so deleting
 * a page also deletes its blocks.
 */
@Entity(
    primaryKeys = ["id", "pageId", "owningIssueId"],
    foreignKeys = [ForeignKey(
        entity = Page::class,
        childColumns = ["pageId", "owningIssueId"],
        parentColumns = ["id", "owningIssueId"],
        onDelete = ForeignKey.CASCADE
    )]
)
@Xml(name = "BLOCK")
data class Block(
    var id: String,
    var pageId: String,
    var owningIssueId: String,
    var type: String?,
    var coords: String?,
    var isFirstBlock: Boolean?,
    var assignedNewsItem: String?,
    var polygonSides: Int?,
    var blockHeight: Float?,
    var blockTopLeftX: Float?,
    var blockTopLeftY: Float?,
    var blockBottomRightX: Float?,
    var blockBottomRightY: Float?
) {

    /**
     * Not stored by Room, so after loading from the database it holds only what code assigns.
     */
    @Ignore
    var addOnList: List<AddOn> = emptyList()

    /**
     * Also not stored; it is rebuilt from coords by initPolygon when empty.
     */
    @Ignore
    var polygonPoints: MutableList<PolygonPoint> = mutableListOf()

    constructor(
        @Attribute
        type: String?,
        @Attribute
        coords: String?,
        @Attribute
        isFirstBlock: Boolean?,
        @Attribute
        assignedNewsItem: String?,
        @Element(name = "ADDON")
        addOnList: List<AddOn>?
    ) : this("", "", "", type, coords, isFirstBlock, assignedNewsItem, null, null, null, null, null, null) {
        // A missing ADDON list becomes empty, so addOnList is never null.
        this.addOnList = addOnList ?: emptyList()
    }

    // Ray casting test of the point, scaled to relative coordinates, against the block polygon.
    fun pointInPosition(point: Point, scale: Int, scalePositive: Int): Boolean {
        if (polygonPoints.isEmpty()) {
            initPolygon()
        }
        // x is divided by scale and y by scalePositive to reach the polygon's units; Float
        // division by zero yields Infinity or NaN rather than throwing.
        val testx = point.x.toFloat() / scale
        val testy = point.y.toFloat() / scalePositive
        var c = false
        var i: Int
        // j starts at the last vertex, so the first edge tested is the closing edge from the last
        // point back to point 0.
        var j: Int = polygonSides!! - 1
        i = 0
        while (i < polygonSides!!) {
            // The half-open comparison counts a vertex lying exactly on the test line only once,
            // and it guarantees the two y values differ before the next line divides by their
            // difference.
            if (((polygonPoints[i].y < testy) && (polygonPoints[j].y >= testy)) || ((polygonPoints[j].y < testy) && (polygonPoints[i].y >= testy))) {
                // For the unit square (0,0),(1,0),(1,1),(0,1) and test (0.5,0.5), only the edge
                // crossing at x=0 lies left of the point, so c flips once and the result is true.
                if (polygonPoints[i].x + (testy - polygonPoints[i].y) / (polygonPoints[j].y - polygonPoints[i].y) * (polygonPoints[j].x - polygonPoints[i].x) < testx) {
                    c = !c
                }
            }
            // j takes the old i, then i advances.
            j = i++
        }
        return c
    }

    // Parses the comma separated x,y pairs of coords and derives height and top-left/bottom-right corners.
    fun initPolygon() {
        if (polygonPoints.isEmpty()) {
            val st = StringTokenizer(coords, ",")
            polygonPoints = mutableListOf()
            // Tokens are read in pairs, so an odd count throws NoSuchElementException and
            // non-numeric text throws NumberFormatException.
            while (st.hasMoreTokens()) {
                polygonPoints.add(
                    PolygonPoint(
                        st.nextToken().toFloat(),
                        st.nextToken().toFloat()
                    )
                )
            }
            polygonSides = polygonPoints.size
            // With empty coords no points are added, and indexing point 0 throws.
            var minY: Float = polygonPoints[0].y
            var maxY: Float = polygonPoints[0].y
            var i = 1
            while (i < polygonSides!!) {
                val q = polygonPoints[i].y
                if (q < minY) {
                    minY = q
                }
                if (q > maxY) {
                    maxY = q
                }
                i++
            }
            // For y values 10, 40 and 25 the height is 30.
            blockHeight = maxY - minY

            var min22x: Float = polygonPoints[0].x
            var min22y: Float = polygonPoints[0].y

            i = 1
            while (i < polygonSides!!) {
                val qx = polygonPoints[i].x
                val qy = polygonPoints[i].y
                // This yields the vertex with the smallest y, with ties going to the smaller x;
                // for (4,1),(2,1),(6,3) it is (2,1).
                if (qy < min22y || qy == min22y && qx < min22x) {
                    min22x = qx
                    min22y = qy
                }
                i++
            }
            blockTopLeftX = min22x
            blockTopLeftY = min22y

            var max22x: Float = polygonPoints[0].x
            var max22y: Float = polygonPoints[0].y

            i = 1
            while (i < polygonSides!!) {
                val qx = polygonPoints[i].x
                val qy = polygonPoints[i].y
                // This yields the vertex with the largest x, with ties going to the larger y; for
                // (6,3),(6,5),(1,9) it is (6,5).
                if (qx > max22x || qx == max22x && qy > max22y) {
                    max22x = qx
                    max22y = qy
                }
                i++
            }
            blockBottomRightX = max22x
            blockBottomRightY = max22y
        }
    }

    companion object {
        const val TYPE_AD = "AD"
        const val TYPE_FSLINK = "FSLINK"
        const val TYPE_IMAGE = "IMAGE"
        const val TYPE_LINK = "LINK"
        const val TYPE_TEXT = "TEXT"
        const val TYPE_TITLE = "TITLE"
        const val TYPE_VIDEO = "VIDEO"
        const val TYPE_WEBLINK = "WEBLINK"
    }
}
