/*
 * Builds a two-strip horizontal navigator for an issue: one RecyclerView of page thumbnails and
 * one of ressorts (sections). initNavigation fills both from a single pass over the issue's
 * sub-issues. Taps on either strip come back through the adapters' click listeners, which update
 * the page strip and pass an issue-wide page position to the NavigationCallback. While the user
 * drags the page strip, a scroll listener keeps the ressort strip on the section of the first
 * fully visible page. initNavigation must run first: before it, showPage indexes an empty list and
 * refresh finds no adapter.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import at.apa.pdfwlclient.whitelabel.R as WhiteLabelR
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper as a_2
import java.io.File
import javax.inject.Inject
import logging.Logger2
import app.navigation.PdfNavigationPageAdapter
import app.navigation.PdfNavigationRessortAdapter
import navigationmodel.PageItem
import navigationmodel.PdfReaderNavigationRessort
import app.ui.DeviceHelper
import app.ui.ViewHelper

class PDFReaderNavigationView : FrameLayout, PdfNavigationRessortAdapter.RessortClickListener,
    PdfNavigationPageAdapter.PageClickListener {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var ressortsLayoutManager: LinearLayoutManager? = null
    private var pagesLayoutManager: LinearLayoutManager? = null
    private var ressortAdapter: PdfNavigationRessortAdapter? = null
    private var pageAdapter: PdfNavigationPageAdapter? = null
    private var ressortsDecoration: RecyclerView.ItemDecoration? = null
    private var pagesDecoration: RecyclerView.ItemDecoration? = null
    private var navigationCallback: NavigationCallback? = null

    /**
     * Records which strip the user last touched. It stays null until the first touch, so scroll
     * callbacks before then leave the ressort strip alone.
     */
    private var mode: NavigationMode? = null
    /**
     * Holds one entry per page across all sub-issues in reading order, so a list position equals
     * the issue-wide page index used by the adapters and showPage.
     */
    private val pageItems: MutableList<PageItem> = ArrayList()
    /**
     * Holds one entry per run of consecutive pages with the same chapter name, so a chapter that
     * appears again later gets a second entry.
     */
    private val ressortItems: MutableList<PdfReaderNavigationRessort> = ArrayList()

    @Inject
    lateinit var viewUtil: ViewHelper
    @Inject
    lateinit var deviceHelper: DeviceHelper
    @Inject
    lateinit var fileUtil: DownloadFileManager

    init {
        VectorDrawableCompat.create(context.resources, R.drawable.ic_keyboard_arrow_down_black_24dp, null)
        VectorDrawableCompat.create(context.resources, R.drawable.ic_keyboard_arrow_up_black_24dp, null)
        registerWithActivity(context)
    }

    private fun registerWithActivity(context: Context) {
        // Injection is skipped in the layout editor preview; otherwise the activity's component
        // fills the @Inject fields that initNavigation and refresh read.
        if (isInEditMode) {
            return
        }
        if (context is ContextThemeWrapper) {
            (context as PDFReaderActivity).activityComponent.injectPDFReaderNavigationView(this)
        }
    }

    override fun onRessortClick(pdfReaderNavigationRessort: PdfReaderNavigationRessort) {
        Logger2.log("Navigation onRessortItemClick pdfReaderNavigationRessort: $pdfReaderNavigationRessort")
        // firstPage() works as a position in the page strip because each ressort stores the
        // issue-wide index of its first page; the offset is 20 px from the left edge.
        pagesLayoutManager?.scrollToPositionWithOffset(pdfReaderNavigationRessort.firstPage(), 20)
        pageAdapter?.selectPage(pdfReaderNavigationRessort.firstPage())
        // Passes false for a section tap; onPageClick passes true.
        navigationCallback?.navigateTo(pdfReaderNavigationRessort.firstPage(), false)
    }

    override fun onPageClick(pdfReaderNavigationPage: PageItem) {
        Logger2.log("Navigation onItemClick pdfReaderNavigationPage: $pdfReaderNavigationPage")
        navigationCallback?.navigateTo(pdfReaderNavigationPage.pageIndex(), true)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initNavigation(
        issue: Issue,
        callback: NavigationCallback) {
        navigationCallback = callback
        Logger2.log("Navigation initNavigation")
        // The counters run across all sub-issues, while i restarts for each one.
        // currentRessortIndex starts at -1 so that the first page's new ressort makes it 0.
        var currentRessort: String? = null
        var currentPageInIssue = 0
        var currentRessortIndex = -1
        // Clearing both lists lets initNavigation run again without keeping stale entries.
        pageItems.clear()
        ressortItems.clear()
        for (subIssue in issue.subIssueList) {
            var i = 0
            while (i < subIssue.pageList.size) {
                val page = subIssue.pageList[i]
                val thumbnailString = (fileUtil.getIssueDir(subIssue.owningIssueId).toString() + File.separator + page.directory + File.separator + page.thumbnail)
                // Marks the last page of each sub-issue, not the last page of each ressort.
                val isLastPageInSection = i == subIssue.pageList.size - 1
                // Blank or null chapters get a placeholder name, so consecutive unnamed pages form
                // one ressort.
                val ressortName = if (TextUtils.isEmpty(page.chapter)) {
                    "   -   "
                } else {
                    page.chapter ?: ""
                }
                // Compares only with the previous page, and currentRessort carries across
                // sub-issue boundaries. For example, chapters [A, A, B] followed by [B, C] give
                // ressorts A@0, B@2 and C@4, and page ressort indexes 0, 0, 1, 1, 2.
                if (ressortName != currentRessort) {
                    currentRessort = ressortName
                    ressortItems.add(PdfReaderNavigationRessort(currentPageInIssue, ressortName))
                    currentRessortIndex++
                }

                // Gives width over height, for example 210/297 ≈ 0.71. If either size is missing,
                // the ratio defaults to square (1.0).
                val ratioHorizontalVertical = if (page.width != null && page.height != null) {
                    page.width!!.toDouble() / page.height!!.toDouble()
                } else {
                    1.0
                }
                // page.number must be non-null, or !! throws.
                pageItems.add(PageItem(page.number!!, thumbnailString, isLastPageInSection, currentPageInIssue, i, currentRessortIndex, ratioHorizontalVertical))
                i++
                currentPageInIssue++
            }
        }

        ressortsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ressortAdapter = PdfNavigationRessortAdapter(context, ressortItems, this)

        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_ressorts).apply {
            setHasFixedSize(true)
            layoutManager = ressortsLayoutManager
            adapter = ressortAdapter
            // The fling listener is cleared because a RecyclerView snap helper refuses to attach
            // while another OnFlingListener is set.
            onFlingListener = null
            a_2(Gravity.START).attachToRecyclerView(findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_ressorts))
        }

        pagesLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pageAdapter = PdfNavigationPageAdapter(context, pageItems, this).apply {
            setPageHeight(computePagesHeight())
        }

        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_pages).apply {
            setHasFixedSize(true)
            layoutManager = pagesLayoutManager
            adapter = pageAdapter
        }

        // Removes the previous decorations first, so that repeated initNavigation calls do not
        // stack their offsets.
        pagesDecoration?.apply {
            findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_pages).removeItemDecoration(this)
        }
        pagesDecoration = PageItemDecoration()
        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_pages).addItemDecoration(pagesDecoration!!)

        ressortsDecoration?.apply {
            findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_ressorts).removeItemDecoration(this)
        }
        ressortsDecoration = RessortItemDecoration()
        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_ressorts).addItemDecoration(ressortsDecoration!!)

        // These listeners only record the mode and return false, so the RecyclerViews still handle
        // the touches themselves.
        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_pages).setOnTouchListener { view, event ->
            mode = NavigationMode.PAGES
            false
        }
        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_ressorts).setOnTouchListener { view, event ->
            mode = NavigationMode.RESSORTS
            false
        }

        findViewById<RecyclerView>(WhiteLabelR.id.pdf_navigation_recyclerview_pages).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Once a user drag settles, the ressort of the first fully visible page is
                // highlighted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mode == NavigationMode.PAGES) {
                        // findFirstCompletelyVisibleItemPosition gives -1 when no thumbnail fits
                        // entirely in view, and then nothing is selected.
                        val firstCompletelyVisibleItemPosition = pagesLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: return
                        if (firstCompletelyVisibleItemPosition != -1) {
                            val ressortIndex = pageAdapter?.getPage(firstCompletelyVisibleItemPosition)?.ressortIndex() ?: return
                            if (ressortIndex != -1) {
                                ressortAdapter?.selectRessort(ressortIndex)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // During a user drag, the ressort strip only scrolls to follow; the highlight
                // waits for the idle state.
                if (mode == NavigationMode.PAGES) {
                    Logger2.log("Navigation onScrolled pages %s", recyclerView)
                    val firstCompletelyVisibleItemPosition = pagesLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: return
                    if (firstCompletelyVisibleItemPosition != -1) {
                        val ressortItem = pageAdapter?.getPage(firstCompletelyVisibleItemPosition) ?: return
                        val ressortIndex = ressortItem.ressortIndex()
                        ressortsLayoutManager?.scrollToPositionWithOffset(ressortIndex, 20)
                    }
                }
            }
        })
    }

    fun showPage(pageNumber: Int) {
        Logger2.log("Navigation onNavigationOpened pageNumber=%s", pageNumber)
        // pageNumber is used as a zero-based index into pageItems and must lie in 0 until
        // pageItems.size, or get throws.
        val currentPage = pageItems[pageNumber]
        val currentPageInIssue: Int = currentPage.pagePosition()
        val ressortIndex = currentPage.ressortPosition()
        pageAdapter?.selectPage(currentPageInIssue)
        pagesLayoutManager?.scrollToPositionWithOffset(currentPageInIssue, 20)
        ressortAdapter?.selectRessort(ressortIndex)
        ressortsLayoutManager?.scrollToPositionWithOffset(ressortIndex, 20)
    }

    fun refresh(){
        // Recomputes the thumbnail height from the current screen and rebinds every item. This
        // does nothing before initNavigation has created the adapter.
        pageAdapter?.apply {
            setPageHeight(computePagesHeight())
            notifyDataSetChanged()
        }
    }

    // Share of the screen height used for the page thumbnails; only smartphones in landscape use a smaller one
    private fun computePagesHeight(): Int {
        val screenSize = viewUtil.getScreenSize(context)
        val screenHeight = screenSize[1]
        // For example, on a screen 1080 px high a smartphone in landscape gets 324 px, while every
        // other case with a 2000 px height gets 760 px.
        val factor = if(deviceHelper.isSmartPhone() && deviceHelper.isLandscape()){
            0.3
        }else if(deviceHelper.isSmartPhone() && deviceHelper.isPortrait()){
            0.38
        }else if(!deviceHelper.isSmartPhone() && deviceHelper.isLandscape()) {
            0.38
        }else if(deviceHelper.isSmartPhone()) {
            0.38
        }else if(deviceHelper.isPortrait()) {
            0.38
        }else {
            0.38
        }
        return (screenHeight * factor).toInt()
    }

    interface NavigationCallback {
        /**
         * position is an index over the whole issue. fromPage is true for a thumbnail tap and
         * false for a ressort tap.
         */
        fun navigateTo(position: Int, fromPage: Boolean)
    }

    enum class NavigationMode {
        RESSORTS,
        PAGES
    }
}
