/*
 * Runs the search screen in one of three scopes: a single local issue, all local issues, or the
 * server archive. onCreate reads the query and issue extras and attaches the activity to the
 * presenter. The presenter then calls back through SearchResultsView to set the scope, deliver
 * filter defaults and regions, and hand over results. setSearchType builds the query listener, the
 * adapter and the item spacing, plus endless-scroll pagination for the archive only. The query,
 * currentFilter, regions and the last archive response are shared by the header chips, the filter
 * sheet and pagination, so a changed filter or region chip restarts the archive search at page 0.
 */
package at.apa.pdfwlclient.ui.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.ArchiveCriteriaResponse
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.audio.bus.IssueResponseBus
import com.google.android.material.chip.Chip
import app.config.AppConfig
import app.binding.SearchActivityBinding
import app.data.IssueDownloadManager
import javax.inject.Inject
import logging.Logger2 as Logger
import search.CurrentFilter
import search.SearchPagination
import search.SearchPresenter
import search.SearchResult
import search.SearchResultAdapter
import search.SearchResultsView
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.ui.ViewHelper

@Suppress("HasPlatformType")
class SearchActivity : BaseActivity(), SearchResultsView, SearchPagination.PaginationListener {

    @Inject
    lateinit var searchPresenter: SearchPresenter

    @Inject
    lateinit var dateUtil: DateHelper

    @Inject
    lateinit var preferenceStore: AppConfig

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var rxIssueResponseBus: IssueResponseBus

    @Inject
    lateinit var issueDownloadManager: IssueDownloadManager

    @Inject
    lateinit var statisticManager: StatisticsManager
    /**
     * Starts as LOCAL_ALL until setSearchType replaces it. It picks the header text for local
     * results and whether the all-issues search checks for incomplete issues.
     */
    private var searchType: SearchScope = SearchScope.LOCAL_ALL
    /**
     * Region groups from onRegionsAndDefaultValuesLoaded. While this is null, showFilterSheet
     * opens nothing.
     */
    private var regions: List<RegionGroupWithRegions>? = null

    /// aktuelle Paramter wie Suchzeitraum, gewählte Region etc.
    private var currentFilter: CurrentFilter? = null
    /**
     * Built from the loaded filter with its own regions list (via toMutableList). Later changes to
     * currentFilter's regions list therefore do not reach the defaults handed to the filter sheet.
     */
    private var defaultFilter: CurrentFilter? = null
    /**
     * Last archive page received. Its psSearchId is reused by loadPage for follow-up pages, and
     * its totalElements feeds the header count.
     */
    private var archiveCriteriaResponse: ArchiveCriteriaResponse? = null

    /// die zuletzt ans Backend geschickte Suchanfrage, wird benötigt, wenn man die Suche wiederholen will, zB wenn der Filter in der Archivsuche geändert wird
    private var query: String? = null

    /// Bezieht sich auf lokale Ausgabensuche, Ausgabeninfo aus Extra intent
    private var issueId: String? = null
    /**
     * Used in the LOCAL_ISSUE query hint. onResume logs the in-issue event only when both issueId
     * and this are non-empty.
     */
    private var issueName: String? = null
    /**
     * Recreated on every setSearchType call. An itemCount of 0 lets updateNetworkState
     * re-initialise the search type.
     */
    private var resultAdapter: SearchResultAdapter? = null
    /**
     * Kept so that a repeated setSearchType can remove the old decoration before adding a new one;
     * otherwise the offsets would add up.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /// Für die Endlosscrollerei
    private var paginationListener: SearchPagination? = null

    /**
     * Read before calculateContentPadding, which branches on it.
     */
    private var isTablet: Boolean = false
    /**
     * All three paddings are set once in calculateContentPadding and read by the item decoration
     * for every row.
     */
    private var verticalPadding: Int = 0
    private var rightPadding: Int = 0
    private var leftPadding: Int = 0

    /**
     * Assigned in onCreate before any view access, so the presenter must not call back into the
     * view before onCreate has run.
     */
    private lateinit var binding: SearchActivityBinding


    ///**************************///
    /////***     LIFECYCLE     ***/////
    ///**************************///
    /**
     * initialize / inflate UI, inject dependencies, setup toolbar
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before calculateContentPadding because that method uses viewUtil and
        // would otherwise hit an uninitialised lateinit.
        activityComponent.injectSearchActivity(this)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isTablet = resources.getBoolean(R.bool.isTablet)
        // shelf view padding calculation e.g. used for contents with cardviews
        calculateContentPadding()
        // read Params passed to activity to init suche
        query = intent.getStringExtra(BUNDLE_SEARCH_QUERY)
        // Both issue extras may be null when the screen is started without an issue.
        issueId = intent.getStringExtra(BUNDLE_SEARCH_ISSUEID)
        issueName = intent.getStringExtra(BUNDLE_SEARCH_ISSUENAME)

        // attach this view to the presenter
        searchPresenter.attachView(this)

        setSupportActionBar(binding.toolbar)
        // The title is hidden and the up arrow shown. The up arrow arrives as android.R.id.home in
        // onOptionsItemSelected and finishes the activity.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // set search text and hint color, depending on theme
        val etSearch: EditText? = binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text)
        // search_src_text is the id of the AppCompat SearchView's inner EditText. The lookup may
        // return null, hence the safe calls.
        etSearch?.setTextColor(getColor(R.color.search_searchview_text))
        etSearch?.setHintTextColor(getColor(R.color.search_searchview_hint_text))

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the pagination listener drops the pagination object's reference to this
        // activity.
        searchPresenter.detachView()
        paginationListener?.setListener(null)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_searchfilter -> {
                // showFilterSheet refuses while offline and opens nothing until the regions and
                // both filters are loaded.
                showFilterSheet()
            }
            android.R.id.home -> {
                finish()
            }
        }
        // The super result is returned even for handled items.
        return super.onOptionsItemSelected(item)
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The filter item shows only once archive defaults exist (currentFilter non-null) and a
        // query is known. invalidateOptionsMenu after archive results re-runs this check.
        viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_searchfilter), currentFilter != null && query != null)
        viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        return true
    }


    /**
     * log the opening of the search, either within an issue or in general
     */
    override fun onResume() {
        super.onResume()

        // isNullOrEmpty treats an empty extra the same as a missing one, so the general OpenSearch
        // event is logged.
        if (!issueId.isNullOrEmpty() && !issueName.isNullOrEmpty()) {
            statisticManager.logEventWithActivity(TrackingEvent.OpenSearchInIssue, this)
        } else {
            statisticManager.logEventWithActivity(TrackingEvent.OpenSearch, this)
        }

    }

    override fun scrollToTop() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    // endregion

    // region SearchResultsView interface
    override fun showIssueBottomSheet(issueResponse: IssueResponse, searchResult: SearchResult) {
        // The issue goes on the bus first. The sheet itself only receives the issue name and news
        // item id, with null and -1 for the other arguments.
        rxIssueResponseBus.send(issueResponse)

        val bottomSheet = IssueBottomSheetFragment.create(IssueBottomSheetFragment.IssueBottomSheetCaller.SEARCH, searchResult.issueName, null, searchResult.newsItemId, -1)
        bottomSheet.initDialogFragment(supportFragmentManager)
    }


    override fun setSearchType(searchType: SearchScope) {
        // set internal searchType, adjust UI
        this.searchType = searchType

        // Expands the SearchView immediately, so the input is open without a tap.
        binding.searchView.onActionViewExpanded()

        // Local scopes show their no-content hint at once. The archive first requests defaults and
        // regions; its no-content text is set later in onRegionsAndDefaultValuesLoaded because it
        // needs oldestPossibleDate.
        when (searchType) {
            SearchScope.LOCAL_ISSUE -> {
                binding.searchView.queryHint = getString(R.string.search_hint_in_issue, issueName)
                binding.noContentFirstParagraph.text = getString(R.string.search_nocontent_firstparagraph_issue)
                binding.noContentSecondParagraph.text = getString(R.string.search_nocontent_secondparagraph_issue)
                binding.noResultFirstParagraph.text = getString(R.string.search_noresults_firstparagraph_issue)
                binding.noResultSecondParagraph.text = getString(R.string.search_noresults_secondparagraph_issue)
                binding.noContent.visibility = View.VISIBLE
                binding.noResult.visibility = View.GONE
            }
            SearchScope.LOCAL_ALL -> {
                binding.searchView.queryHint = getString(R.string.search_hint_shelf)
                binding.noContentFirstParagraph.text = getString(R.string.search_nocontent_firstparagraph_allissues)
                binding.noContentSecondParagraph.text = getString(R.string.search_nocontent_secondparagraph_allissues)
                binding.noResultFirstParagraph.text = getString(R.string.search_noresults_firstparagraph_allissues)
                binding.noResultSecondParagraph.text = getString(R.string.search_noresults_secondparagraph_allissues)
                binding.noContent.visibility = View.VISIBLE
                binding.noResult.visibility = View.GONE
            }
            SearchScope.GLOBAL_ARCHIVE -> {
                searchPresenter.loadDefaultValuesAndRegions()

                binding.searchView.queryHint = getString(R.string.search_hint_shelf_archive)
                binding.noResultFirstParagraph.text = getString(R.string.search_noresults_firstparagraph_archive)
                binding.noResultSecondParagraph.text = getString(R.string.search_noresults_secondparagraph_archive)
                binding.noResult.visibility = View.GONE
            }
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Stores the submitted query so that loadPage, filter changes and region chips can
            // repeat it. LOCAL_ISSUE does nothing without an issueId. GLOBAL_ARCHIVE does nothing
            // until currentFilter is loaded, but onRegionsAndDefaultValuesLoaded resubmits the
            // stored query. Archive searches start with search id "0" and page 0.
            override fun onQueryTextSubmit(query: String): Boolean {
                viewUtil.hideKeyboard(this@SearchActivity)
                this@SearchActivity.query = query
                when (searchType) {
                    SearchScope.LOCAL_ISSUE -> issueId?.let { searchPresenter.startLocalSearch(query, it) }
                    SearchScope.LOCAL_ALL -> searchPresenter.startLocalAllIssuesSearch(query)
                    SearchScope.GLOBAL_ARCHIVE -> currentFilter?.let { searchPresenter.startServerSearch("0", query, 0, it) }
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning true without searching means that typing alone triggers nothing;
                // searches run only on submit.
                return true
            }
        })

        // The adapter gets the scope so it can present rows per scope.
        resultAdapter = SearchResultAdapter(searchType)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = resultAdapter
        }
        // A result whose issue is present locally opens directly at its news item. Otherwise the
        // presenter loads the issue by the result's id.
        resultAdapter?.onItemClick = { searchResult, _ ->
            if (searchResult.hasIssue) {
                issueDownloadManager.openIssueWithParameters(this, searchResult.issueId, searchResult.newsItemId, null, null, null)
            } else {
                searchPresenter.loadIssueById(searchResult)
            }
        }

        // Only the archive pages its results. A threshold of 4 asks Paginate to request the next
        // page once the list is within 4 items of its end, which then calls loadPage.
        if (searchType == SearchScope.GLOBAL_ARCHIVE) {
            val pagination = SearchPagination()
            paginationListener = pagination
            pagination.setListener(this)
            val endlessScroll = com.paginate.Paginate.with(binding.recyclerView, pagination)
            endlessScroll.setLoadingTriggerThreshold(4)
            endlessScroll.build()
        }

        // Removes the decoration from an earlier setSearchType call before replacing it.
        itemDecoration?.let {
            binding.recyclerView.removeItemDecoration(it)
        }

        itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // All rows get verticalPadding on top. Only the last row also gets a bottom offset
                // of twice that: with verticalPadding 8, the last card has 16 below it and the
                // others 0.
                if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                    outRect.set(leftPadding, verticalPadding, rightPadding, verticalPadding * 2)
                } else {
                    outRect.set(leftPadding, verticalPadding, rightPadding, 0)
                }
            }
        }

        // itemDecoration was assigned just above, so it is non-null here.
        binding.recyclerView.addItemDecoration(itemDecoration!!)
        // start the local search with the query passed to the activity
        if (searchType == SearchScope.LOCAL_ALL) {
            query?.let {
                binding.searchView.setQuery(it, true)
            }
        }
    }
    // endregion


    override fun updateNetworkState(connected: Boolean, wasConnected: Boolean) {
        super.updateNetworkState(connected, wasConnected)

        // re-initialize the search type while no results are shown
        if ((resultAdapter?.itemCount ?: 0) == 0) {
            searchPresenter.initSearchType(issueId, issueName, connected, wasConnected)
        }
    }


    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun showArchiveSearchResult(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        Logger.log("Search -> showArchiveSearchResult")

        // A first archive page replaces the list. The response is stored for loadPage's search id
        // and the header count.
        val result = searchPresenter.toSearchResults(archiveCriteriaResponse)

        this.archiveCriteriaResponse = archiveCriteriaResponse

        resultAdapter?.updateData(result, query.orEmpty())
        // The whole data set changed, so a full refresh is used rather than range notifications.
        resultAdapter?.notifyDataSetChanged()

        // Visibility follows the server's total, not the size of this page.
        updateResultVisibility(archiveCriteriaResponse.archivePage.totalElements)

        // Pagination is reset for this new first page and told whether the server has more pages.
        paginationListener?.apply {
            reset()
            setHasNext(archiveCriteriaResponse.archivePage.isHasNext)
            endPage()
        }

        // The header needs the stored response for its count. Invalidating the menu re-evaluates
        // the filter item now that query and filter are known.
        showResultsHeader()
        invalidateOptionsMenu()

        // Moves focus off the search field so that the keyboard can be hidden.
        binding.recyclerView.requestFocus()
        viewUtil.hideKeyboard(this)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun showLocalSearchResult(searchResults: MutableList<SearchResult>) {
        Logger.log("showLocalSearchResult")

        val resultCount: Int
        // Caps the list: with a max of 100 and 250 results, a toast shows, the first 100 are
        // displayed and the header says 100. A size of max or more takes this branch.
        var maxResults = resources.getInteger(R.integer.max_search_results)

        if (searchResults.size >= maxResults) {
            showToastRes(R.string.search_msg_too_many_results)

            val truncatedList = searchResults
                .take(maxResults)
                .toMutableList()
            resultAdapter?.updateData(truncatedList, query.orEmpty())
            resultCount = maxResults
        } else {
            resultAdapter?.updateData(searchResults, query.orEmpty())
            resultCount = searchResults.size
        }

        resultAdapter?.notifyDataSetChanged()
        // The header count wording depends on the local scope.
        if (searchType == SearchScope.LOCAL_ISSUE) {
            binding.resultHeader.text = getString(R.string.search_results_local_issue_count, resultCount.toString())
        } else {
            binding.resultHeader.text = getString(R.string.search_results_local_allissues_count, resultCount.toString())
        }
        binding.resultHeader.visibility = View.VISIBLE
        // Region chips belong to archive results only.
        binding.resultRegionChipScrollView.visibility = View.GONE

        // Uses the adapter count, so the check follows the list as displayed after capping.
        updateResultVisibility(resultAdapter?.itemCount ?: 0)

        // Only the all-issues search asks the presenter to check for incomplete issues.
        if (searchType == SearchScope.LOCAL_ALL) {
            searchPresenter.checkForIncompleteIssues()
        }
    }


    override fun hideLoadingIndicator() {
        // Hiding the no-content panel is the view's response to a finished load.
        binding.noContent.visibility = View.GONE
    }


    override fun onRegionsAndDefaultValuesLoaded(regions: List<RegionGroupWithRegions>, currentFilter: CurrentFilter) {
        Logger.log("Search -> onRegionsAndDefaultValuesLoaded")

        // Stores the live filter plus a separate default copy for the filter sheet's reset values.
        this.currentFilter = currentFilter
        this.defaultFilter = CurrentFilter(
            currentFilter.oldestPossibleDate,
            currentFilter.searchPeriod,
            currentFilter.dateFrom,
            currentFilter.dateTo,
            currentFilter.regions.toMutableList(),
            currentFilter.selectedRegionShortCut
        )
        this.regions = regions

        // The no-content hint names the oldest searchable date, formatted by DateHelper.
        binding.noContentFirstParagraph.text = getString(R.string.search_nocontent_firstparagraph_archive, dateUtil.formatDefaultDate(currentFilter.oldestPossibleDate))
        binding.noContentSecondParagraph.text = getString(R.string.search_nocontent_secondparagraph_archive)
        binding.noContent.visibility = View.VISIBLE

        // Resubmits a query that was passed in or typed before the filter existed, since
        // onQueryTextSubmit ignored it for the archive while currentFilter was null.
        query?.let { binding.searchView.setQuery(it, true) }
    }

    // region show UI hints / info / notifications / toasts
    ///***********************///
    /////***     VIEW     ***/////
    ///***********************///
    private fun updateResultVisibility(totalCount: Int) {
        // Zero or a negative total shows the no-result panel and hides list and chips. Any
        // positive total shows list and chip row and hides both hint panels.
        when {
            totalCount <= 0 -> {
                binding.noResult.visibility = View.VISIBLE
                binding.resultRegionChipScrollView.visibility = View.GONE
                binding.noContent.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
            }
            else -> {
                binding.noResult.visibility = View.GONE
                binding.noContent.visibility = View.GONE
                binding.resultRegionChipScrollView.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }


    private fun showFilterSheet() {
        // The filter dialog is blocked offline with a toast instead.
        if (!isInternetConnected()) {   // do not allow opening filter dialog if device is offline
            showOfflineMessage()
            return
        }

        // Opens only when regions, currentFilter and defaultFilter are all loaded; otherwise the
        // tap does nothing. onFilterChanged is the public entry point for applying a changed
        // filter.
        regions?.let { regionGroupsWithRegions ->
            currentFilter?.let { currentFilter ->
                defaultFilter?.let { defaultFilter ->
                    val searchFilterFragment = SearchFilterBottomSheetFragment.newInstance(
                        regionGroupsWithRegions,
                        currentFilter,
                        defaultFilter
                    )
                    searchFilterFragment.showIn(supportFragmentManager)
                }
            }
        }
    }


    private fun showResultsHeader() {
        // Without a filter, as in local scopes, no archive header is built.
        val filter = currentFilter ?: return
        // The period is wrapped in <u> so Html.fromHtml renders it underlined.
        val searchPeriodString = """<u>${filter.searchPeriod}</u>"""
        val allRegions = filter.regions

        val timePeriodString = getString(R.string.search_results_header_part_time, searchPeriodString)
        val regionString: String
        val countString: String

        // if there is only one region, show text instead of region chips
        if (allRegions.size == 1) {
            // Both branches clear the chip group first, so a rebuild after each search does not
            // duplicate chips.
            binding.resultRegionChipGroup.removeAllViews()
            val region = """<u>${allRegions[0].name}</u>"""
            regionString = getString(R.string.search_results_header_part_region, region)
        } else {
            binding.resultRegionChipGroup.removeAllViews()
            for (region in allRegions) {
                val chip = layoutInflater.inflate(R.layout.item_search_resultchip, binding.resultRegionChipGroup, false) as Chip
                chip.text = region.name
                chip.tag = region.shortCut

                // Pre-checks the chip matching the filter's selected shortcut.
                if (filter.selectedRegionShortCut == region.shortCut) {
                    chip.isChecked = true
                }

                // A chip tap copies the filter with the new shortcut, makes it current and
                // restarts the search at page 0 with id "0". Offline, only a toast appears.
                chip.setOnClickListener {
                    if (!isInternetConnected()) {   // do not allow resubmitting query if device is offline
                        showOfflineMessage()
                    } else {
                        val newFilter = filter.copy(selectedRegionShortCut = region.shortCut)
                        currentFilter = newFilter
                        query?.let {
                            searchPresenter.startServerSearch("0", it, 0, newFilter)
                        }
                    }
                }
                binding.resultRegionChipGroup.addView(chip)
            }
            regionString = ""
        }

        // showArchiveSearchResult stores the response before calling this method, so the count
        // comes from the page just shown.
        countString = getString(R.string.search_results_header_part_count, archiveCriteriaResponse?.archivePage?.totalElements.toString())

        // Joins time, region and count parts into one HTML string; with chips, the middle part is
        // empty.
        binding.resultHeader.text = Html.fromHtml(timePeriodString + regionString + countString)
        // Tapping the header opens the same filter sheet as the menu item.
        binding.resultHeader.setOnClickListener { showFilterSheet() }
        binding.resultHeader.visibility = View.VISIBLE
    }


    private fun showOfflineMessage() {
        showToastRes(R.string.search_offline_try_later)
    }


    override fun addArchiveSearchResult(archiveCriteriaResponse: ArchiveCriteriaResponse) {
        Logger.log("Search -> addArchiveSearchResult")

        // A follow-up page is appended, and its response replaces the stored one for the next
        // psSearchId and count.
        val result = searchPresenter.toSearchResults(archiveCriteriaResponse)
        this.archiveCriteriaResponse = archiveCriteriaResponse

        resultAdapter?.addItems(result)
        // The start position is the adapter count before the append. For example, 30 existing
        // items and 15 new results notify an insert at 30, covering 15 items.
        resultAdapter?.notifyItemRangeInserted(
            (resultAdapter?.itemCount ?: 0) - result.size,
            result.size
        )

        // Visibility again follows the server total.
        updateResultVisibility(archiveCriteriaResponse.archivePage.totalElements)
        // Ends the loading state and updates hasNext, so Paginate stops asking once the server
        // reports no more pages.
        paginationListener?.apply {
            beginPage()
            setLoading(false)
            setHasNext(archiveCriteriaResponse.archivePage.isHasNext)
            endPage()
        }
    }


    /**
     * Follow-up pages reuse the psSearchId of the last response instead of "0". Nothing is
     * requested without both a query and a filter.
     */
    override fun loadPage(page: Int) {
        query?.let { query ->
            currentFilter?.let {
                searchPresenter.startServerSearch(archiveCriteriaResponse?.psSearchId, query, page, it)
            }
        }
    }

    // endregion

    /**
     * Applies a changed filter and repeats the archive search with the last query.
     */
    fun onFilterChanged(currentFilter: CurrentFilter) {
        // The filter is stored even without a query, so a later submit uses it. With a query, the
        // search restarts at page 0 with id "0".
        Logger.log("Search -> onFilterChanged: $currentFilter")

        this.currentFilter = currentFilter
        query?.let { query ->
            searchPresenter.startServerSearch("0", query, 0, currentFilter)
        }
    }


    companion object {
        private val TAG: String = SearchActivity::class.java.simpleName

        private const val BUNDLE_SEARCH_QUERY = "BUNDLE_SEARCH_QUERY"
        private const val BUNDLE_SEARCH_ISSUEID = "BUNDLE_SEARCH_ISSUEID"
        private const val BUNDLE_SEARCH_ISSUENAME = "BUNDLE_SEARCH_ISSUENAME"

        /**
         * Any of the three values may be null. onCreate then reads null and falls back to the
         * general search.
         */
        fun start(activity: Activity, query: String?, issueId: String?, issueName: String?) {
            val searchIntent = Intent(activity, SearchActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BUNDLE_SEARCH_QUERY, query)
            bundle.putString(BUNDLE_SEARCH_ISSUEID, issueId)
            bundle.putString(BUNDLE_SEARCH_ISSUENAME, issueName)

            searchIntent.putExtras(bundle)

            activity.startActivity(searchIntent)
        }
    }

    // region private / helper methods

    private fun calculateContentPadding() {
        // Index 0 of getScreenSize is taken as the screen width.
        val screenWidth = viewUtil.getScreenSize(this)[0]
        val tabletWidth = resources.getDimension(R.dimen.search_tablet_content_width).toInt()
        val cardPaddingHorizontal = resources.getDimension(R.dimen.cardview_padding).toInt()
        // The card padding is used vertically on every device.
        verticalPadding = cardPaddingHorizontal

        // On tablets the content is centred in a fixed-width column: a 1200 px screen and an 800
        // px width give 200 px on each side. Phones use the card padding on both sides.
        if (isTablet) {
            rightPadding = (screenWidth - tabletWidth) / 2
            leftPadding = rightPadding
        } else {
            leftPadding = cardPaddingHorizontal
            rightPadding = cardPaddingHorizontal
        }

        Logger.log("calculateContentPadding: mScreenWidth=$screenWidth, tabletWidth=$tabletWidth, mLeftPadding=$leftPadding, mRightPadding=$rightPadding")
    }

    // endregion
}
