/*
 * Every call builds an Rx chain that does its work on the io scheduler, delivers on the main
 * thread and is kept in disposables. Results reach the view only through view?, so results that
 * arrive while no view is attached are dropped. Local searches filter news items from the issue
 * database, reading article files where needed, and map them to SearchResult. Archive searches
 * send one page request and either replace or extend the shown list.
 */
package search

import app.data.DataManager
import app.sorting.DateStringComparator
import at.apa.pdfwlclient.data.model.api.ArchiveCriteria
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaRequest
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.search.SearchScope
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * Searches the news items of the issues on the device, or the server archive page by page.
 */
class SearchPresenter(
    private val dataManager: DataManager,
    private val dateHelper: DateHelper,
    private val fileUtil: DownloadFileManager
) : BasePresenter<SearchResultsView>() {

    /**
     * An issue id and name mean a search inside that issue. Otherwise the archive is searched
     * when the server is reachable and the feature is on, else all issues on the device.
     */
    fun initSearchType(issueId: String?, issueName: String?, connected: Boolean, wasConnected: Boolean) {
        // The first matching branch wins; the issue scope needs both a non-empty id and name, even
        // when offline.
        val searchType = when {
            !issueId.isNullOrEmpty() && !issueName.isNullOrEmpty() -> SearchScope.LOCAL_ISSUE
            // Both the current and the earlier connection state must be true; missing application
            // features count as off.
            connected && wasConnected &&
                dataManager.bookmarkStorage.applicationFeatures?.isPowerSearchEnabled == true -> SearchScope.GLOBAL_ARCHIVE
            else -> SearchScope.LOCAL_ALL
        }
        Logger2.debug("Search -> initSearchType: %s", searchType)
        view?.setSearchType(searchType)
    }

    /**
     * The default archive filter covers the whole available period and the selected region.
     */
    fun loadDefaultValuesAndRegions() {
        // Without a context the time range label is empty.
        val everything = view?.context3?.getString(R.string.search_filter_timerange_everything) ?: ""
        disposables.add(
            dataManager.bookmarkStorage.allRegionGroupsWithRegions
                .map { groups ->
                    val oldest = dateHelper.oldestSearchDate
                    val region = dataManager.bookmarkStorage.selectedOrDefaultRegion
                    // No selected or default region gives an empty region list and a null
                    // shortcut, so the archive criteria then get a null region.
                    val regions = if (region != null) mutableListOf(region) else mutableListOf()
                    // Built from the oldest search date, passed twice, the "everything" label, the
                    // current time and the region.
                    Pair(groups, CurrentFilter(oldest, everything, oldest, Date(), regions, region?.shortCut))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.onRegionsAndDefaultValuesLoaded(it.first, it.second) },
                    { Logger2.error(it, "Search -> loadDefaultValuesAndRegions failed") }
                )
        )
    }

    fun startLocalSearch(query: String, issueId: String) {
        searchLocally(query, dataManager.issueDatabase.getNewsItemsFromSectionsOfIssueObservable(issueId))
    }

    fun startLocalAllIssuesSearch(query: String) {
        searchLocally(query, dataManager.issueDatabase.allNewsItemsFromSectionsObservable)
    }

    /**
     * psSearchId "0" with page 0 starts a new search; a later page passes the id of the last
     * answer.
     */
    fun startServerSearch(psSearchId: String?, query: String, page: Int, currentFilter: CurrentFilter) {
        val criteria = ArchiveCriteria()
        criteria.psSearchId = psSearchId
        criteria.searchExpression = query
        // Both ends of the filter's range go to the server in compact date form.
        criteria.dateFrom = dateHelper.formatCompactDate(currentFilter.dateFrom)
        criteria.dateTo = dateHelper.formatCompactDate(currentFilter.dateTo)
        criteria.region = currentFilter.selectedRegionShortCut
        val request = ArchiveCriteriaRequest()
        request.page = page
        // Every page asks for PAGE_SIZE articles.
        request.size = PAGE_SIZE
        request.archiveCriteria = criteria
        disposables.add(
            dataManager.searchArchive(request)
                .map { response ->
                    response.archiveArticleList?.forEach {
                        // Runs on the io thread: isReadable comes from the local issue database's
                        // shouldShowAlreadyDownloadedIcon for the hit's issue id.
                        it.isReadable = dataManager.issueDatabase.shouldShowAlreadyDownloadedIcon(it.issueId.toString())
                    }
                    response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (page == 0) {
                            // Page 0 replaces the results and scrolls to the top; every later page
                            // is appended.
                            view?.showArchiveSearchResult(response)
                            view?.scrollToTop()
                        } else {
                            view?.addArchiveSearchResult(response)
                        }
                    },
                    {
                        Logger2.error(it, "Search -> startServerSearch failed")
                        // A failed page shows no result; only the loading indicator is hidden.
                        view?.hideLoadingIndicator()
                    }
                )
        )
    }

    /**
     * Opens the bottom sheet for the hit's issue once it is loaded; a failure is only logged.
     */
    fun loadIssueById(searchResult: SearchResult) {
        disposables.add(
            dataManager.getIssueById(searchResult.issueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.showIssueBottomSheet(it, searchResult) },
                    { Logger2.error(it, "Search -> loadIssueById failed") }
                )
        )
    }

    fun toSearchResults(archiveCriteriaResponse: ArchiveCriteriaResponse): MutableList<SearchResult> {
        // A missing article list gives an empty result. The issue title fills both title slots and
        // isReadable both flags, where local results use sub issue names and false, true.
        return archiveCriteriaResponse.archiveArticleList.orEmpty().map {
            SearchResult(
                it.issueId.toString(),
                it.issueTitle,
                it.newsItemId.toString(),
                it.issueTitle,
                dateHelper.isoToDefaultDate(it.issueDate),
                it.newsItemTitle.orEmpty(),
                it.newsItemText.orEmpty(),
                it.isReadable,
                it.isReadable
            )
        }.toMutableList()
    }

    /**
     * Issues that are not fully downloaded miss articles in a search over all issues; the user is
     * told so.
     */
    fun checkForIncompleteIssues() {
        // Counts partial local issues that are not fully downloaded; the snackbar shows only when
        // that count is above zero.
        disposables.add(
            dataManager.issueDatabase.partialLocalIssuesObservable
                .map { issues -> issues.count { !it.isFullyDownloaded } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { count -> if (count > 0) view?.showSnackbarRes(R.string.search_msg_incomplete_issues) },
                    { Logger2.error(it, "Search -> checkForIncompleteIssues failed") }
                )
        )
    }

    /**
     * Shared by both local searches, so filtering and file reads run on io for each of them.
     */
    private fun searchLocally(query: String, newsItems: Single<List<NewsItem>>) {
        disposables.add(
            newsItems
                .map { items -> toLocalResults(query, items) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { view?.showLocalSearchResult(it) },
                    {
                        Logger2.error(it, "Search -> local search failed")
                        // An error shows an empty list rather than leaving earlier results.
                        view?.showLocalSearchResult(mutableListOf())
                    }
                )
        )
    }

    /**
     * A news item matches when its title, lead or article text contains the query, ignoring case.
     * Newest issues come first.
     */
    private fun toLocalResults(query: String, items: List<NewsItem>): MutableList<SearchResult> {
        // Caches sub issues per issue and section; getOrPut treats a stored null as absent, so
        // failed lookups are repeated.
        val subIssues = HashMap<String, SubIssue?>()
        // Title and lead are checked first, so the article file is read only when neither contains
        // the query.
        return items
            .filter { item -> listOf(item.title, item.lead).any { it?.contains(query, ignoreCase = true) == true } || articleText(item).contains(query, ignoreCase = true) }
            .map { item ->
                val sectionKey = item.owningIssueId + "/" + item.sectionId
                val subIssue = subIssues.getOrPut(sectionKey) {
                    // A news item without a section id, or whose section is not stored, gets no
                    // sub issue.
                    item.sectionId?.let { sectionId ->
                        dataManager.issueDatabase.getSectionByIdSync2(sectionId, item.owningIssueId)?.let {
                            dataManager.issueDatabase.getPlainSubIssueByIdSync2(it.subIssueId, item.owningIssueId)
                        }
                    }
                }
                // Without a sub issue the issue name and mutation are null and the date is empty.
                SearchResult(
                    item.owningIssueId,
                    subIssue?.issueName,
                    item.id,
                    subIssue?.mutationName,
                    subIssue?.issueDate?.let { dateHelper.formatDefaultDate(it) } ?: "",
                    item.title.orEmpty(),
                    item.lead.orEmpty(),
                    false,
                    true
                )
            }
            .sortedWith(DateStringComparator(dateHelper).reversed())
            .toMutableList()
    }

    /** The article's text: item.text names its file below the issue's directory, read as PlaylistItem.createForTTS reads it. */
    private fun articleText(item: NewsItem): String {
        // For issue 42 the file is <download dir>/42/<item directory>/<item text>.
        val filePath = "${fileUtil.getIssuesDownloadDir2()}${File.separator}${item.owningIssueId}${File.separator}${item.directory}${File.separator}${item.text}"
        return try {
            // A missing file, a read failure or a null read all give an empty text, so the item
            // does not match on its text.
            if (File(filePath).exists()) fileUtil.readFileToString(filePath).orEmpty() else ""
        } catch (e: IOException) {
            ""
        }
    }

    companion object {
        /** SearchActivity counts inserted positions with this page size. */
        private const val PAGE_SIZE = 15
    }
}
