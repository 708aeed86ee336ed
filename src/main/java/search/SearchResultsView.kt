package search

import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.MvpView
import at.apa.pdfwlclient.ui.search.SearchScope

/**
 * Callbacks of SearchPresenter, all on the main thread.
 */
interface SearchResultsView : MvpView {

    fun scrollToTop()

    fun showIssueBottomSheet(issueResponse: IssueResponse, searchResult: SearchResult)

    fun setSearchType(searchType: SearchScope)

    /** First page of an archive search. */
    fun showArchiveSearchResult(archiveCriteriaResponse: ArchiveCriteriaResponse)

    /** A further page of the same archive search. */
    fun addArchiveSearchResult(archiveCriteriaResponse: ArchiveCriteriaResponse)

    fun showLocalSearchResult(searchResults: MutableList<SearchResult>)

    fun hideLoadingIndicator()

    fun onRegionsAndDefaultValuesLoaded(regions: List<RegionGroupWithRegions>, currentFilter: CurrentFilter)
}
