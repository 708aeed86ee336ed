/*
 * Describes a region that Room stores as a table row keyed by its shortcut, and that Gson also
 * parses from the API. Its regionGroupShortcut column links each row to a RegionGroup row.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity
data class Region(
        @PrimaryKey
        @SerializedName("shortcut")
        var shortCut: String,
        @SerializedName("name")
        var name: String?,
        @SerializedName("defaultRegion")
        @ColumnInfo(name = "defaultRegion")
        var isDefaultRegion: Boolean = false,
        @ColumnInfo(name = "selected")
        var isSelected: Boolean = false,
        var regionGroupShortcut: String?
) : Serializable{
    /**
     * Declared in the body, so it is not stored in the table and is left out of the generated
     * equals, hashCode and copy.
     */
    @Ignore
    @SerializedName("regionGroups")
    var regionGroups: List<RegionGroup> = emptyList()

}
