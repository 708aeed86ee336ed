/*
 * Describes a region group that Room stores as a row and Gson parses from JSON, identified only by
 * its shortcut.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Entity
data class RegionGroup(
        @PrimaryKey @SerializedName("shortcut")
        var shortcut: String,
        @SerializedName("name")
        var name: String?

) : Serializable {

    /**
     * Not stored in the table and not part of equality, so it resets to false whenever a group is
     * loaded.
     */
    @Ignore
    var isExpanded: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val regionGroup = other as RegionGroup

        // Two groups with the same shortcut are equal even when their names differ, which matches
        // the primary key.
        return shortcut == regionGroup.shortcut
    }

    override fun hashCode(): Int {
        return shortcut.hashCode()
    }
}
