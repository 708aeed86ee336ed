/*
 * Search filter state: a date range with its oldest allowed start, a period label, the chosen
 * regions and an optional region shortcut.
 */
package search

import at.apa.pdfwlclient.data.model.api.Region
import java.io.Serializable
import java.util.Date

data class CurrentFilter(
        val oldestPossibleDate: Date,
        val searchPeriod: String,
        val dateFrom: Date,
        val dateTo: Date,
        val regions: MutableList<Region>,
        val selectedRegionShortCut: String?) : Serializable
