/*
 * Declares what the regions screen must show: the region list, the picked region, a load error and
 * a loading state.
 */
package app.regions

import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.MvpView

interface RegionsView : MvpView {
    fun showSelectedRegion(region: Region)
    fun showRegions(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedRegion: Region)
    fun showRegionsError()
    fun setLoadingState(showLoading: Boolean)
}
