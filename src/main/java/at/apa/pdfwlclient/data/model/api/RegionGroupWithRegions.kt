/*
 * Room query result that pairs one group with every Region whose regionGroupShortcut matches the
 * group's shortcut.
 */
package at.apa.pdfwlclient.data.model.api

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable

data class RegionGroupWithRegions(
    @Embedded val regionGroup: RegionGroup,
    @Relation(
        parentColumn = "shortcut",
        entityColumn = "regionGroupShortcut"
    )
    val regions: List<Region>
) : Serializable
