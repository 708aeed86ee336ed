/*
 * Shows a whole issue, spread over several sub-issues, as one paged PDF view built on the Radaee
 * library, and reacts to the view's layout callbacks. onCreate reads the intent extras and checks
 * the library licence. It then attaches the presenter and asks it to load the issue. Once
 * showIssue receives the issue, it flattens every sub-issue's pages into pageList, fills two
 * lookup maps keyed by page id and opens a SuperDoc sized to that list. The first rendered page
 * triggers the jump to a deep-link position or page id. Every later page change uses currentIndex
 * to start page-initialisation checks, reorder downloads, send tracking events, open popovers and
 * schedule a tooltip. Page indexes reported by the PDF view are used directly as indexes into
 * pageList, so that list and the SuperDoc must keep the same order and size.
 */
package at.apa.pdfwlclient.pdfreader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.player.PlayerView
import app.ui.AppUtils
import app.ui.DebouncedClickListener
import app.ui.DeviceHelper
import app.ui.MapBuilder
import app.ui.MessageHelper
import app.ui.ViewHelper
import app.ui.formatPageNumber
import app.tracking.StatisticsManager
import app.tracking.TimedLogEvent
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.config.AppConfig
import app.config.AppPreferences
import app.data.DataManager
import app.audio.bus.AudioPlayerObjectBus
import app.audio.bus.IssueBus
import app.bus.ServiceEventBus
import download.DownloadJob
import constants.AppConstants
import logging.Logger2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import com.radaee.pdf.SuperDoc
import com.radaee.util.RadaeePluginCallback
import com.radaee.view.ILayoutView
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * PDF reader based on the Radaee PDF view.
 */
class PDFReaderActivity : BaseActivity(), ILayoutView.PDFLayoutListener, PDFReaderNavigationView.NavigationCallback, PlayerView {

    companion object {

        /**
         * Packs the four extras under the keys onCreate reads back. pageId may be null, and
         * position is a 1-based page number that is only used when it is not -1.
         */
        fun createIntent(activity: Activity, issueId: String, pageId: String?, position: Int, openFromDatabase: Boolean): Intent {
            val intent = Intent(activity, PDFReaderActivity::class.java)
            val bundle = Bundle().apply {
                putString("BUNDLE_ISSUE_ID", issueId)
                putString("BUNDLE_PAGE_ID", pageId)
                putInt("BUNDLE_PAGE_POSITION", position)
                putBoolean("BUNDLE_OPENFROMDATABASE", openFromDatabase)
            }
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * Every injected field below is lateinit and is filled by injectPDFReaderActivity at the start
     * of onCreate, so reading any of them before that call throws.
     */
    @Inject
    lateinit var pdfReaderPresenter: PDFReaderPresenter
    @Inject
    lateinit var fileUtil: DownloadFileManager
    @Inject
    lateinit var rxIssueBus: IssueBus
    @Inject
    lateinit var deviceHelper: DeviceHelper
    @Inject
    lateinit var preferencesHelper: AppPreferences
    @Inject
    lateinit var assetsHelper: AppConfig
    @Inject
    lateinit var downloadJob: DownloadJob
    @Inject
    lateinit var readerHelper: DataManager
    @Inject
    lateinit var viewUtil: ViewHelper
    @Inject
    lateinit var statisticManager: StatisticsManager
    @Inject
    lateinit var urlHelper: UrlHandler
    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    /**
     * Set in onCreate from the intent. The cast there throws if the extra is missing, so the
     * activity cannot run without an issue id.
     */
    private lateinit var issueId: String
    private var openFromDatabase: Boolean = false
    /**
     * Flipped by the menu. It is passed into add-on drawing and blank-tap handling, and while it
     * is on the article-reader tooltip is suppressed.
     */
    private var pureEPaperMode: Boolean = false

    private var issue: Issue? = null
    private var pageId: String? = null
    /**
     * A 1-based deep-link position, where -1 means none. It is used once after the first render
     * and then reset to -1, so it never moves the view a second time.
     */
    private var deepLinkPagePosition: Int = -1
    /**
     * Zero-based index into pageList of the page shown on the left, or the only page shown. The
     * navigation arrows, tracking, menus and popovers all read it.
     */
    private var currentIndex: Int = 0
    /**
     * Guards the one-time setup in OnPDFPageRendered, which the view calls for every rendered
     * page.
     */
    private var isInitialized: Boolean = false
    private var pdfDocument: Document? = null
    /**
     * Mirrors whether the navigation bottom sheet is expanded, so that the page arrows are hidden
     * while it covers the view.
     */
    private var navigationOpen: Boolean = false
    /**
     * Last orientation seen, so the navigation view is refreshed only when the orientation really
     * changes, not on every configuration change.
     */
    private var orientation: Int = 0
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * A flat list of all pages of all sub-issues, in display order. showPage replaces it with an
     * updated copy rather than mutating it.
     */
    private var pageList: List<Page> = emptyList()


    /**
     * Maps a page id to its index in pageList. getPageIndex falls back to 0 for ids that are not
     * in the map.
     */
    private val pageIndexById = mutableMapOf<String, Int>()
    /**
     * Maps a page id to its 1-based position inside its own sub-issue. It is used for tracking
     * positions and for detecting the first page of a sub-issue.
     */
    private val pageNumberInSubIssue = mutableMapOf<String, Int>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Logger2.info("PDF -> onCreate")
        activityComponent.injectPDFReaderActivity(this)

        setContentView(R.layout.activity_ereader_pdf)

        // The loading view stays visible until the first page is handled, in OnPDFPageChanged or
        // in onPdfRenderedAndInitialized.
        loading_view.visibility = View.VISIBLE

        orientation = resources.configuration.orientation

        if (preferencesHelper.isScreenLockDisabledInReader()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Read the extras (from deep linking or from normal lists)
        val extras = intent
        issueId = extras.getStringExtra("BUNDLE_ISSUE_ID") as String
        pageId = extras.getStringExtra("BUNDLE_PAGE_ID")
        deepLinkPagePosition = extras.getIntExtra("BUNDLE_PAGE_POSITION", -1)
        // If the extra is absent the default is true, unlike the field default of false.
        openFromDatabase = extras.getBooleanExtra("BUNDLE_OPENFROMDATABASE", true)

        Logger2.debug(
            "PDF -> issue=" + issueId + ", mPageId=" + pageId + " , mDeepLinkPagePosition=" + deepLinkPagePosition + " , openFromDatabase=" + openFromDatabase
        )

        // Hide the arrows
        ereader_pdf_layout_previous_page.visibility = View.GONE
        // Both arrows start hidden; updateNavigationButtons decides their visibility once pages
        // exist.
        ereader_pdf_layout_next_page.visibility = View.GONE

        // Hide navigation
        pdf_navigation.visibility = View.INVISIBLE

        // Set the toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }

        // Records the issue and page ids for crash reports; currentIndex is still 0 at this point.
        updateCrashlyticsKeys(false)

        // Without an active licence the method returns here, before the presenter is attached and
        // before the issue is loaded. The dialog's OK button then closes the activity.
        if (!initPdfLibrary()) {
            Logger2.warn("PDF -> licenceIsActive not active!")
            // show AlertDialog and close this activity when OK-button is clicked
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(getString(R.string.pdf_viewer_no_licence))
                .setPositiveButton(R.string.ok) { _, _ -> finish() }
                .create()
                .show()
            return
        }

        Logger2.debug("PDF -> licenceIsActive active")

        pdfReaderPresenter.attachView(this)
        // The presenter starts watching reload and download progress for this issue, which it
        // reports back through seekTo and reset.
        pdfReaderPresenter.observeReloadAndProgress(issueId)

        // Set the click listeners on the arrows for switching pages
        ereader_pdf_layout_next_page.setOnClickListener(object : DebouncedClickListener(200) {
            override fun onDebouncedClick(view: View) {
                pdf_view.vGotoNextPage()
            }
        })

        ereader_pdf_layout_previous_page.setOnClickListener(object : DebouncedClickListener(200) {
            override fun onDebouncedClick(view: View) {
                pdf_view.vGotoPreviousPage()
            }
        })

        RadaeePluginCallback.getInstance().willShowReader()
        // Loading is asynchronous; the view is filled only when showIssue is called with the
        // result.
        pdfReaderPresenter.loadIssue2(issueId, openFromDatabase)

        // show the user guidance about the gestures
        val showUserGuidance = preferencesHelper.isUserGuidanceShowPdfReaderGestures()
        // The preference is cleared before the sheet is shown, so the gesture guidance appears
        // only once per installation.
        if (showUserGuidance) {
            preferencesHelper.setUserGuidanceShowPdfReaderGestures(false)
            UserGuidanceBottomSheetFragment.newInstance(
                UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES
            )
                .showIfNotShown(supportFragmentManager, "PDFReaderActivity")
        }
    }

    override fun showIssue(issue: Issue) {
        Logger2.info("PDF -> onIssueInitialized")
        this.issue = issue

        // copy all pages from all subIssues
        var currentIndex = 0
        val pageList = mutableListOf<Page>().apply {
            issue.subIssueList.forEach { subIssue ->
                var currentPageNumberInSubIssue = 1
                subIssue.pageList.forEach { page ->
                    // mark the cover as fully loaded
                    if (currentIndex == 0) {
                        // Only the very first page of the whole issue is marked as fully loaded
                        // here; the first pages of later sub-issues are not.
                        page.isFullyLoadedInPDFReader = true
                    }
                    pageIndexById[page.id] = currentIndex
                    pageNumberInSubIssue[page.id] = currentPageNumberInSubIssue
                    add(page)
                    currentIndex++
                    currentPageNumberInSubIssue++
                }
            }
        }

        this.pageList = pageList

        // The SuperDoc gets exactly one slot per flat page, which keeps view indexes and pageList
        // indexes aligned.
        pdfDocument = pdfReaderPresenter.createSuperDoc(issue, this.pageList.size)
        pdf_view.PDFOpen(pdfDocument, this)
        setupNavigation()
        pdf_navigation.visibility = View.VISIBLE
        updateNavigationButtons()
        // Rebuilds the menu, because the audio button depends on the issue's newsItemCount, which
        // is only known now.
        invalidateOptionsMenu()
    }

    /**
     * Methods of PDFLayoutListener
     */
    override fun OnPDFOpenURI(uri: String) {
        Logger2.debug("PDF -> OnPDFOpenURI: uri=$uri")
        urlHelper.openInternalUrlInInAppBrowser(this, uri, false)
    }

    /**
     * The single-index variant is ignored; all page-change handling happens in the two-index
     * variant below.
     */
    override fun OnPDFPageChanged(i: Int) {}

    /**
     * Is called when the displayed pages change. Updates page loading and tracking.
     * @param pageNoLeft Index of the page that is currently displayed on the left
     * @param pageNoRight Index of the page that is currently displayed on the right
     */
    override fun OnPDFPageChanged(pageNoLeft: Int, pageNoRight: Int) {
        Logger2.debug("PDF -> OnPDFPageChanged: pageNoLeft=%s, pageNoRight=%s", pageNoLeft, pageNoRight)

        currentIndex = pageNoLeft
        updateNavigationButtons()

        // Check if pages are available
        if (!AppUtils.isNullOrEmpty(pageList)) {

            val currentPageLeft = pageList[currentIndex]
            var currentPageRight: Page? = null

            // The right page is considered only in landscape and only when the view reports one;
            // -1 means there is no right page.
            if (!deviceHelper.isPortrait() && pageNoRight != -1) {
                currentPageRight = pageList[pageNoRight]
            }

            Logger2.debug("PDF -> currentPageLeft: " + currentPageLeft.number + "/" + currentPageLeft.id)

            // Stores the left page as the last one read, under its owning issue id.
            preferencesHelper.setLastClickedArticleId2(
                preferencesHelper.pdfType,
                currentPageLeft.owningIssueId,
                currentPageLeft.id
            )

            // The presenter checks whether the visible page is ready and initialises it in the
            // SuperDoc if needed. Whether it is the first page of its sub-issue is passed along.
            pdfReaderPresenter.checkPageInitialization(
                pdfDocument as SuperDoc,
                pdf_view,
                pageList,
                pageNoLeft,
                isFirstPageInSubIssue(currentPageLeft.id),
                currentIndex
            )

            if (currentPageRight != null) {
                Logger2.debug("PDF -> currentPageRight: " + currentPageRight.number + "/" + currentPageRight.id)
                pdfReaderPresenter.checkPageInitialization(
                    pdfDocument as SuperDoc,
                    pdf_view,
                    pageList,
                    pageNoRight,
                    isFirstPageInSubIssue(currentPageRight.id),
                    currentIndex
                )
            }

            // The cover, at index 0, is skipped because showIssue already marks it as fully
            // loaded.
            if (pageNoLeft != 0) {
                // order pages in service accordingly to page position
                resortPageDownload(pageNoLeft)
            }

            updateCrashlyticsKeys(false)

            analyseAndLogPageEvents(currentIndex)
            // Restarts the timed page-presentation event for the newly visible pages.
            sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true)

            openPagePopover(currentPageLeft, currentPageRight)

            // schedule tooltip
            scheduleArticleReaderToolTip()
        }

        // Only the first page change needs this, because after that the loading view is already
        // gone.
        if (loading_view.isShown) {
            Logger2.debug("PDF -> OnPDFPageChanged: hide mLoadingView")
            loading_view.visibility = View.GONE
            hideProgress()
        }
    }

    override fun OnPDFPageModified(i: Int) {
        Logger2.debug("PDF -> OnPDFPageModified:%s", i)
    }

    override fun drawAddonsOnPdf(
        canvas: Canvas,
        pageNumbers: IntArray,
        startX: Float,
        startY: Float,
        width: Int,
        height: Int,
        totalWidth: Int,
        totalHeight: Int
    ) {
        // The view passes the page numbers being drawn; they are mapped to Page objects, dropping
        // any number beyond the end of pageList.
        pdfReaderPresenter.drawAddOns(
            canvas, startX, startY, width, height, totalWidth, totalHeight, pureEPaperMode, getPagesByNumber(
                pageNumbers
            )
        )
    }

    override fun drawBlocksOnPdf(
        canvas: Canvas,
        pageNumbers: IntArray,
        startX: Float,
        startY: Float,
        width: Int,
        height: Int,
        totalWidth: Int,
        totalHeight: Int
    ) {
        // Same mapping as for add-ons; the presenter draws the block bounds of those pages onto
        // the canvas.
        pdfReaderPresenter.drawBlockBounds(
            canvas,
            startX,
            startY,
            width,
            height,
            totalWidth,
            totalHeight,
            getPagesByNumber(pageNumbers)
        )
    }

    override fun OnPDFPageDisplayed(canvas: Canvas, vpage: ILayoutView.IVPage) {
        Logger2.debug("PDF -> OnPDFPageDisplayed")
    }

    override fun OnPDFPageRendered(vpage: ILayoutView.IVPage) {
        Logger2.debug("PDF -> OnPDFPageRendered vPage=%s", vpage.GetPageNo())
        // Runs the post-open setup once, on the first render after PDFOpen, and then tells the
        // plugin callback that the reader is shown.
        if (!isInitialized) {
            onPdfRenderedAndInitialized()
            RadaeePluginCallback.getInstance().didShowReader()
            isInitialized = true
        }
    }

    override fun OnPDFZoomEnd() {
        Logger2.debug("PDF -> OnPDFZoomEnd")
    }

    override fun OnPDFZoomStart() {
        Logger2.debug("PDF -> OnPDFZoomStart")
    }

    /**
     * Is executed, when pdf pages have been rendered (which is to be expected fairly shortly
     * after the call to PDFOpen has finished)
     */
    private fun onPdfRenderedAndInitialized() {
        Logger2.info("PDF -> onPDFRenderedAndInitialized")

        // From here on the presenter reports pages that become ready, which come back through
        // showError.
        pdfReaderPresenter.observePageReady()

        when {
            // A deep-link position takes precedence over a page id. For example, position 5 with
            // 10 pages gives index 4. Position 0 or 11 is logged and ignored, and the view stays
            // on the first page.
            deepLinkPagePosition != -1 -> {
                if (deepLinkPagePosition in 1..pageIndexById.size) {
                    currentIndex = deepLinkPagePosition - 1
                    Logger2.debug(
                        "PDF -> PDFGotoPage mDeepLinkPagePosition=%s, mCurrentIndex=%s",
                        deepLinkPagePosition,
                        currentIndex
                    )
                    pdf_view.PDFGotoPage(currentIndex)
                } else {
                    Logger2.warn("PDF -> mDeepLinkPagePosition is not valid %s", deepLinkPagePosition)
                }
                deepLinkPagePosition = -1
            }
            !StringUtils.isNullOrEmpty(pageId) -> {
                // To navigate to normal pages, set mCurrentIndex
                currentIndex = getPageIndex(pageId!!)
                Logger2.info("PDF -> PDFGotoPage mPageId=%s, mCurrentIndex=%s", pageId, currentIndex)
                pdf_view.PDFGotoPage(currentIndex)
            }
        }

        // When the target is the first page, the tracking, last-read storage and loading-view
        // hiding otherwise done in OnPDFPageChanged are done here directly.
        if (currentIndex == 0) {
            analyseAndLogPageEvents(currentIndex)
            sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true)
            // Store the currently shown page
            if (pageList.isNotEmpty()) {
                preferencesHelper.setLastClickedArticleId2(
                    preferencesHelper.pdfType,
                    issueId,
                    pageList[currentIndex].id
                )
            }
            loading_view.visibility = View.GONE
            hideProgress()
        }
    }

    override fun OnPDFBlankTapped(i: Int, pageNumbers: IntArray, x: Float, y: Float, width: Int, height: Int, annotationUri: String?) {
        Logger2.debug(
            "PDF -> OnPDFBlankTapped pageNo=" + i + ", pageNumbers=" + pageNumbers.contentToString() +
                    ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height +
                    ", annotationURI=" + annotationUri
        )
        showProgress()

        // This flag is true only in double-page mode for an even index that is not the first or
        // last page. For example, i=2 with 10 pages gives true, while i=3 or i=0 gives false.
        val relevantForRightSide =
            isDoublePageMode() && i > 0 && i + 1 < pageList.size && i % 2 == 0

        // The presenter works out what was hit from the pages on screen and the tap position. The
        // news-item count and any annotation URI are passed through to it.
        pdfReaderPresenter.onBlankTapped(
            getPagesByNumber(pageNumbers),
            relevantForRightSide,
            x,
            y,
            width,
            height,
            pureEPaperMode,
            issue?.newsItemCount,
            annotationUri
        )

        RadaeePluginCallback.getInstance().onBlankTapped(i)
    }

    override fun OnPDFSearchFinished(b: Boolean) {}

    override fun OnPDFDoubleTapped(i: Int, x: Float, y: Float): Boolean {
        Logger2.debug("PDF -> OnPDFDoubleTapped")
        RadaeePluginCallback.getInstance().onDoubleTapped(i, x, y)
        // The zoom is handled here, and the method returns true after zooming.
        pdf_view.zoomOnDoubleClick(x, y)
        return true
    }

    override fun OnPDFLongPressed(i: Int, x: Float, y: Float) {
        Logger2.debug("PDF -> OnPDFLongPressed")
        RadaeePluginCallback.getInstance().onLongPressed(i, x, y)
    }

    override fun OnPDFOpen3D(path: String) {}

    override fun OnPDFOpenAttachment(path: String) {}

    override fun OnPDFOpenJS(js: String) {}

    override fun OnPDFOpenMovie(path: String) {}

    override fun OnPDFOpenRendition(s: String?) {}

    override fun OnPDFOpenSound(paras: IntArray, path: String) {}

    override fun OnPDFSelectEnd(text: String) {}

    override fun OnPDFAnnotTapped(i: Int, annotation: com.radaee.pdf.Page.Annotation?) {
        Logger2.debug("PDF -> OnPDFAnnotTapped:%s", i)
        // The annotation is forwarded only when the view supplies one.
        if (annotation != null) {
            RadaeePluginCallback.getInstance().onAnnotTapped(annotation)
        }
    }

    override fun OnPDFBlankTapped(i: Int) {}

    /**
     * Here starts the article reader in a new activity.
     */
    override fun showSubtitle(issueId: String, pageId: String?) {
        var tempIssue = issue
        val useDbIssue: Boolean
        if (tempIssue != null) {
            useDbIssue = false
            rxIssueBus.send(tempIssue)
        } else {
            useDbIssue = true
        }
        ArticleReaderActivity.start(this, issueId, pageId, false, useDbIssue, false, 3020)
    }

    override fun showPage(page: Page) {
        Logger2.debug("PDFReader -> updatePageAfterDownload for pageId=" + page.id)

        // update in list
        val tempList = pageList.toMutableList()
        // An unknown page id leaves the list contents unchanged, though the list is still replaced
        // by its copy.
        val pageIndex = pageIndexById[page.id] ?: -1
        if (pageIndex != -1) {
            tempList[pageIndex] = page
        }
        pageList = tempList
    }

    override fun reset() {
        // Hides the progress bar one second later, on the main thread, whatever thread reset is
        // called from.
        Handler(Looper.getMainLooper()).postDelayed({ mProgressBar?.visibility = View.GONE }, 1000)
    }

    override fun play(audioPlayerObject: AudioPlayerObject) {
        Logger2.debug("PDF -> onAudioPlayerObjectCreated(audioPlayerObject: $audioPlayerObject)")
        AudioTTSActivity.start(this, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
    }

    override fun navigateTo(pageIndex: Int, closeSheetAfter: Boolean) {
        // Navigation is ignored until an issue with at least one sub-issue is loaded.
        if (issue?.subIssueList?.isNotEmpty() == true) {
            pdf_view.PDFGotoPage(pageIndex)
            if (closeSheetAfter) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    override fun close() {
        finish()
    }

    /**
     * Runs the page-initialisation check again for the page with this id. Index 0 is skipped,
     * which covers both the cover and ids that getPageIndex does not know.
     */
    override fun showError(pageId: String) {
        Logger2.debug("PDF -> RxPageReadyBus notifyPageDownload: pageId=%s", pageId)
        val pageIndex = getPageIndex(pageId)
        if (pageIndex != 0) {
            pdfReaderPresenter.checkPageInitialization(
                pdfDocument as SuperDoc, pdf_view, pageList, pageIndex, isFirstPageInSubIssue(pageId), currentIndex
            )
        }
    }

    /**
     * On a phone without two-pages-in-landscape this is always true. On any other device it
     * follows the preference, whose default comes from the config. For example, a tablet with the
     * preference off gives false, so landscape shows two pages.
     */
    override fun isWidthOptimized(): Boolean {
        val isWidthOptimized = preferencesHelper.isEpaperLandscapeScaleToWidth(assetsHelper.isEpaperLandscapeScaleToWidth())
        val smartPhone = deviceHelper.isSmartPhone()

        return smartPhone && !assetsHelper.isEpaperTwoPagesOnPhoneLandscape() ||
                isWidthOptimized && smartPhone && assetsHelper.isEpaperTwoPagesOnPhoneLandscape() ||
                isWidthOptimized && !smartPhone
    }

    override fun isPortraitMode(): Boolean {
        return deviceHelper.isPortrait()
    }

    override fun seekTo(progress: Float) {
        Logger2.debug("PDF -> setLoadingProgress: %s", progress)
        // A value of 100 or more hides the bar and marks the issue as fully downloaded in memory.
        if (progress >= 100f) {
            ereader_pdf_progress_bar.visibility = View.GONE
            issue?.isFullyDownloaded = true
        } else {
            // Show loading bar
            if (ereader_pdf_progress_bar.visibility != View.VISIBLE) {
                ereader_pdf_progress_bar.visibility = View.VISIBLE
            }
            // The value is truncated and then scaled by 10, so 42.7 becomes 420.
            ereader_pdf_progress_bar.setAnimatedProgress(progress.toInt() * 10)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.menu_audioreader -> {
                // Audio starts only if the current page, and in double-page mode the page to its
                // right, are complete; otherwise a toast is shown.
                var pageNotComplete = false
                if (!AppUtils.isNullOrEmpty(pageList)) {
                    val currentPage = pageList[currentIndex]
                    var nextPage: Page? = null

                    if (!currentPage.isComplete) {
                        pageNotComplete = true
                    }
                    // The right page exists only in double-page mode, never for the cover at index
                    // 0, and only if it is not beyond the last page.
                    if (isDoublePageMode() && currentIndex > 0 && currentIndex + 1 < pageList.size) {
                        nextPage = pageList[currentIndex + 1]
                        if (nextPage != null && !nextPage.isComplete) {
                            pageNotComplete = true
                        }
                    }
                    if (pageNotComplete) {
                        showToastRes(R.string.audio_tts_pdfreader_page_notloadedyet)
                    } else {
                        pdfReaderPresenter.loadAudioPlayer(currentPage, nextPage)
                    }
                } else {
                    showToastRes(R.string.audio_tts_pdfreader_page_notloadedyet)
                }
                return true
            }
            R.id.menu_pureepaper -> {
                togglePureEPaperMode()
                return true
            }
            R.id.menu_showxml_all -> {
                if (pageList.isNotEmpty()) {
                    val pageLeft = pageList[currentIndex]
                    var pageRight: Page? = null
                    // Both debug XML options read the current page, and the first one also reads
                    // the right-hand page under the same double-page rule.
                    if (isDoublePageMode() && currentIndex > 0 && currentIndex + 1 < pageList.size) {
                        pageRight = pageList[currentIndex + 1]
                    }
                    fileUtil.showXmlFilesDialog(
                        this,
                        fileUtil.getPageDir(pageLeft),
                        pageLeft,
                        pageRight
                    )
                }
                return true
            }
            R.id.menu_showxml_page -> {
                if (pageList.isNotEmpty()) {
                    val page = pageList[currentIndex]
                    val fileName = fileUtil.getPageDir(page) + File.separator + page.pageXml
                    fileUtil.showXmlFilesDialog(this, fileName, null, null)
                }
                return true
            }
            R.id.menu_test_tooltip -> {
                UserGuidanceBottomSheetFragment.newInstance(
                    UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER
                )
                    .showIfNotShown(supportFragmentManager, "PDFReaderActivity")
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 3020) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result must carry data; the !! throws if it does not.
                pageId = data!!.getStringExtra("BUNDLE_PAGE_ID")
                Logger2.debug("PDF -> onActivityResult, move to page: %s", pageId)

                if (!TextUtils.isEmpty(pageId)) {
                    // if we stay on the current page, log the present page event again
                    if (!AppUtils.isNullOrEmpty(pageList) && pageList[currentIndex].id == pageId) {
                        analyseAndLogPageEvents(currentIndex)
                    }

                    val issue = issue
                    if (issue != null) {
                        val subIssueList = issue.subIssueList
                        if (subIssueList != null && subIssueList.isNotEmpty()) {
                            // Moves to the page the article reader returned; an unknown id goes to
                            // the cover.
                            pdf_view.PDFGotoPage(getPageIndex(pageId!!))
                        }
                    }
                }

                val message = data.getStringExtra("BUNDLE_MESSAGE")
                if (!TextUtils.isEmpty(message)) {
                    MessageHelper.showSnackbarText(this, message)
                }
            }
            // hideProgress runs for every result of this request, whether or not it was OK.
            hideProgress()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.debug("PDF -> onConfigurationChanged: %s", newConfig)
        // Orientation changes are handled without recreating the activity here; only the
        // navigation view is refreshed.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            pdf_navigation.refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view saves and restores its own scroll and zoom position through the bundle.
        pdf_view.BundleSavePos(outState)
    }

    override fun onRestoreInstanceState(state: Bundle) {
        super.onRestoreInstanceState(state)
        pdf_view.BundleRestorePos(state)
    }

    override fun onPause() {
        super.onPause()
        // Passing false stops the running timed page event while the activity is not visible.
        sendTimedEvent(TrackingEvent.TimedPresentPDFPage, false)
    }

    override fun onResume() {
        super.onResume()
        // The library is set up again on every resume; the licence result is not checked here.
        initPdfLibrary()
        if (pdfDocument == null) {
            // If this activity has no document reference, it takes the one the view already holds.
            pdfDocument = pdf_view.PDFGetDoc()
        }
        statisticManager.logEventWithActivity(TrackingEvent.OpenEPaperViewer, this)
        sendTimedEvent(TrackingEvent.TimedPresentPDFPage, true)
    }

    @SuppressLint("InlinedApi")
    override fun onDestroy() {
        // Clears the crash keys first. Then the view is closed on the UI side, the document is
        // closed and the library's temporary files are removed before super.onDestroy.
        updateCrashlyticsKeys(true)
        RadaeePluginCallback.getInstance().willCloseReader()
        pdf_view?.PDFCloseOnUI()
        pdf_view?.PDFClose()
        pdfDocument?.Close()
        pdfDocument = null
        Global.RemoveTmp()
        super.onDestroy()
        RadaeePluginCallback.getInstance().didCloseReader()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Logger2.debug("PDF -> onCreateOptionsMenu")
        menuInflater.inflate(R.menu.menu_ereaderpdf, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Logger2.debug("PDF -> onPrepareOptionsMenu")

        viewUtil.setMenuItemVisible(
            menu.findItem(R.id.menu_pureepaper),
            assetsHelper.isEpaperShowPureEpaperButton()
        )

        // The audio button is hidden by default. It is shown only for issues with news items, on
        // Android 8.0 or newer, and when the config allows it.
        viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_audioreader), false)
        val newsItemCount = issue?.newsItemCount
        if (newsItemCount != null && newsItemCount.toInt() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewUtil.setMenuItemVisible(
                menu.findItem(R.id.menu_audioreader),
                assetsHelper.isReaderShowAudioButton()
            )
        }

        if (assetsHelper.isEpaperShowPureEpaperButton()) {
            // The icon shows the state a tap would switch to: media off while pure mode is on.
            menu.findItem(R.id.menu_pureepaper).setIcon(
                if (pureEPaperMode) R.drawable.ic_icon_media_off else R.drawable.ic_icon_media_on
            )
        }

        // Because && binds tighter than ||, developer mode alone shows these debug items;
        // otherwise they need both a loaded issue and a dev build.
        if (issue != null && APAWlApp.isMpsDevVersion() || preferencesHelper.isDeveloperMode()) {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), true)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), true)
        } else {
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_all), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_showxml_page), false)
            viewUtil.setMenuItemVisible(menu.findItem(R.id.menu_test_tooltip), false)
        }

        viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        return true
    }

    /**
     * Methods for the bottom menu
     */
    private fun setupNavigation() {
        issue?.let {
            pdf_navigation.initNavigation(it, this)
        }

        bottomSheetBehavior = BottomSheetBehavior.from(pdf_navigation)
        bottomSheetBehavior?.apply {
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // nothing to do here
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger2.debug("PDF -> Navigation onStateChanged newState=$newState")
                    when (newState) {
                        // Only the collapsed and expanded states change anything; dragging and
                        // settling states are ignored.
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            navigationOpen = false
                            updateNavigationButtons()
                            ereader_darkening_view.visibility = View.GONE
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            navigationOpen = true
                            updateNavigationButtons()
                            ereader_darkening_view.visibility = View.VISIBLE
                            // Scrolls the navigation to the page being read each time the sheet
                            // opens.
                            pdf_navigation.showPage(currentIndex)
                        }
                        else -> {
                        }
                    }
                }
            })
        }
        pdf_navigation_contentbutton.setOnClickListener { _ -> toggleNavigationSheet() }

        // Tapping the dimmed area outside the sheet closes it.
        ereader_darkening_view.setOnClickListener { collapseNavigationSheet() }
    }

    private fun toggleNavigationSheet() {
        // Any state other than expanded, including while dragging, counts as closed, so the tap
        // expands the sheet.
        if (bottomSheetBehavior != null && bottomSheetBehavior!!.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun collapseNavigationSheet() {
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    /**
     * The previous arrow is hidden on the first page and the next arrow on the last page;
     * otherwise both follow the config and the sheet state. For example, with 10 pages and index 9
     * only the previous arrow can show.
     */
    private fun updateNavigationButtons() {
        val showNavigationButton = !assetsHelper.isEpaperHideNavigationArrows() && !navigationOpen
        if (currentIndex == 0) {
            setViewVisible(ereader_pdf_layout_previous_page, false)
        } else {
            setViewVisible(ereader_pdf_layout_previous_page, showNavigationButton)
        }

        if (currentIndex == pageList.size - 1) {
            setViewVisible(ereader_pdf_layout_next_page, false)
        } else {
            setViewVisible(ereader_pdf_layout_next_page, showNavigationButton)
        }
    }

    /**
     * Methods for internal use
     */
    private fun initPdfLibrary(): Boolean {
        Logger2.info("PDF -> initPDFLibrary")
        // Each call sets up the library again with the licence details and background colour. The
        // last argument is true on a dev build or in developer mode.
        Global.Init(
            this,
            assetsHelper.getLicenseDetails(),
            ContextCompat.getColor(this, R.color.ereader_viewer_background),
            APAWlApp.isMpsDevVersion() || preferencesHelper.isDeveloperMode()
        )
        return Global.licenceActive
    }

    /**
     * Only the flag and the menu icon change here; the next draw and tap calls pick up the new
     * mode.
     */
    private fun togglePureEPaperMode() {
        pureEPaperMode = !pureEPaperMode
        Logger2.debug("PDF -> changePureEPaperMode -> isPureEPaperEnabled=%s", pureEPaperMode)
        invalidateOptionsMenu()
        MessageHelper.showSnackbarResource(
            this, if (pureEPaperMode) R.string.pdf_viewer_snackbar_epaper_puremode_on else R.string.pdf_viewer_snackbar_epaper_puremode_off
        )
    }

    /**
     * startTimer true starts a timed event for the visible pages, and false, as from onPause,
     * stops it. In double-page mode both pages are reported with their in-sub-issue positions;
     * otherwise only the left one is.
     */
    private fun sendTimedEvent(event: TrackingEvent, startTimer: Boolean) {
        if (!AppUtils.isNullOrEmpty(pageList)) {
            val currentPageIndex = currentIndex
            val leftPageId = pageList[currentPageIndex].id
            var rightPageId = ""
            // For example, index 3 of 10 pages in landscape double-page mode reports pages 3 and
            // 4; index 0 never has a right page.
            if (isDoublePageMode() && currentPageIndex > 0 && currentPageIndex + 1 < pageList.size) {
                rightPageId = pageList[currentPageIndex + 1].id
            }
            val emptyRight = StringUtils.isNullOrEmpty(rightPageId)

            if (!emptyRight) {
                val positionLeft = formatPageNumber(pageNumberInSubIssue[leftPageId])
                val positionRight = formatPageNumber(pageNumberInSubIssue[rightPageId])

                Logger2.debug(
                    "timedEvent -> sendOldAndAddNewTimedEvent %s for pages %s (position: %s) and %s (position: %s)",
                    event,
                    leftPageId,
                    positionLeft,
                    rightPageId,
                    positionRight
                )

                statisticManager.timedPdfReaderEvent(
                    TimedLogEvent(event, issueId, leftPageId, true, positionLeft),
                    TimedLogEvent(event, issueId, rightPageId, true, positionRight),
                    startTimer
                )

                // either the left or the right page can be relevant when a user clicks on which article
                // we must not log any articles twice ;)
                val newsItems = HashMap<String, NewsItem>()
                for (item in pageList[currentIndex].newsItemList) {
                    newsItems[item.id] = item
                }
                for (item in pageList[currentIndex + 1].newsItemList) {
                    newsItems[item.id] = item
                }

                val newsItemList = ArrayList(newsItems.values)

                statisticManager.timedPresentArticleInPdfEvent(
                    TimedLogEvent(TrackingEvent.TimedPresentArticleInPDF, issueId, leftPageId, newsItemList),
                    startTimer
                )
            } else if (!StringUtils.isNullOrEmpty(leftPageId)) {
                val positionLeft = formatPageNumber(pageNumberInSubIssue[leftPageId])

                Logger2.debug(
                    "timedEvent -> sendOldAndAddNewTimedEvent %s for page %s (position: %s)",
                    event,
                    leftPageId,
                    positionLeft
                )

                statisticManager.timedPdfReaderEvent(
                    TimedLogEvent(event, issueId, leftPageId, false, positionLeft),
                    null,
                    startTimer
                )

                statisticManager.timedPresentArticleInPdfEvent(
                    TimedLogEvent(TrackingEvent.TimedPresentArticleInPDF, issueId, leftPageId, pageList[currentIndex].newsItemList),
                    startTimer
                )
            } else {
                Logger2.warn("timedEvent -> pageId is empty")
            }
        } else {
            Logger2.warn("timedEvent -> mPageList is null or empty")
        }
    }

    /**
     * Reorders the download of the given page and the pages directly before and after it.
     *
     * @param index The page to be analysed
     */
    private fun resortPageDownload(index: Int) {
        if (index >= 0 && index < pageList.size && !pageList[index].isComplete) {
            Logger2.debug("PDF -> resortPageDownload with index %s", index)
            // order of defining the priority is:
            // 1. current Page
            // 2. +1/-1
            // 3. +2/-2
            // 4. +3/-3
            val downloadList = ArrayList<String>()
            downloadList.add(pageList[index].subIssueId)
            downloadList.add(pageList[index].id)
            if (index + 1 < pageList.size && pageList[index + 1] != null && !pageList[index + 1].isComplete) {
                addPageToDownloadList(index + 1, downloadList)
                downloadList.add(pageList[index + 1].id)
            }
            if (index - 1 >= 0 && pageList[index - 1] != null && !pageList[index - 1].isComplete) {
                addPageToDownloadList(index - 1, downloadList)
                downloadList.add(pageList[index - 1].id)
            }
            if (index + 2 < pageList.size && pageList[index + 2] != null && !pageList[index + 2].isComplete) {
                addPageToDownloadList(index + 2, downloadList)
                downloadList.add(pageList[index + 2].id)
            }
            if (index - 2 >= 0 && pageList[index - 2] != null && !pageList[index - 2].isComplete) {
                addPageToDownloadList(index - 2, downloadList)
                downloadList.add(pageList[index - 2].id)
            }
            if (index + 3 < pageList.size && pageList[index + 3] != null && !pageList[index + 3].isComplete) {
                addPageToDownloadList(index + 3, downloadList)
                downloadList.add(pageList[index + 3].id)
            }
            if (index - 3 >= 0 && pageList[index - 3] != null && !pageList[index - 3].isComplete) {
                addPageToDownloadList(index - 3, downloadList)
                downloadList.add(pageList[index - 3].id)
            }
            if (!downloadList.isEmpty()) {
                // The download job receives the issue id together with the ordered list, which
                // always holds at least the current page.
                downloadJob.start(ServiceEventBus.ServiceEvent.forGroupWithItems(issue!!.id, downloadList))
            }
        }
    }

    /**
     * Unknown ids give false, since they have no in-sub-issue number.
     */
    private fun isFirstPageInSubIssue(pageId: String): Boolean {
        // page number of this page (it starts at 1)
        return pageNumberInSubIssue[pageId]?.let { it == 1 } ?: false
    }

    private fun isDoublePageMode(): Boolean {
        // Two pages are shown side by side only in landscape and only when width optimisation is
        // off.
        return !isWidthOptimized() && deviceHelper.isLandscape()
    }

    private fun getPagesByNumber(pageNumbers: IntArray): List<Page> {
        return mutableListOf<Page>().apply {
            pageNumbers.forEach { pageNumber ->
                if (pageList.size <= pageNumber) {
                    Logger2.warn("PDF -> getCurrentPages would throw IndexOutOfBoundsException for pageNumber $pageNumber")
                } else {
                    add(pageList[pageNumber])
                }
            }
        }
    }

    /**
     * With removeAfter the keys are set to empty strings; otherwise they hold the current issue,
     * page and index. Nothing is set unless crash logging is enabled and Firebase is initialised.
     */
    private fun updateCrashlyticsKeys(removeAfter: Boolean) {
        if (preferencesHelper.isCrashlyticsLoggingEnabled() && AppUtils.isFirebaseInitialized(this)) {
            if (removeAfter) {
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_issueId", "")
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_pageId", "")
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_currentIndex", "")
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_issueId", issueId)
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_pageId", pageId ?: "")
                FirebaseCrashlytics.getInstance().setCustomKey("PDF_currentIndex", currentIndex)
            }
        }
    }

    /**
     * Unknown ids fall back to 0, the cover.
     */
    private fun getPageIndex(pageId: String) = pageIndexById[pageId] ?: 0

    /**
     * Schedule a delayed task to check if we must show tooltip for HTML opening
     */
    private fun scheduleArticleReaderToolTip() {
        // Captures the index so that the check two seconds later can tell whether the user has
        // turned the page meanwhile.
        val pageIndex = currentIndex
        Timer().schedule(object : TimerTask() {
            override fun run() = runOnUiThread {
                // only if the user is still on the same page
                if (pageIndex == currentIndex && !isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
                    showArticleReaderToolTip()
                }
            }
        }, 2000)
    }

    /**
     * Check if we must show tooltip for HTML opening, depending on the time since it was
     * last shown and the difference between PDF and HTML openings.
     */
    private fun showArticleReaderToolTip() {
        // do nothing in pure e-paper mode or when HTML opening is locked
        if (!(pureEPaperMode || preferencesHelper.isLockHtmlOpening())) {
            // check if timestamp is ok, if not -> nothing to do
            val now = System.currentTimeMillis()
            val timeStamp = preferencesHelper.getUserGuidanceHtmlReaderLastTimestamp()
            if (now - timeStamp > AppConstants.TOOLTIP_INTERVAL_MILLIS) {
                if (AppUtils.isNullOrEmpty(pageList[currentIndex].newsItemList)) {
                    // skip pages without news items
                    Logger2.debug("PDF -> showArticleReaderToolTip -> page has no newsItems")
                } else {
                    val differenceBetweenPdfAndHtmlOpenings =
                        preferencesHelper.getPdfMinusHtmlClickedArticleCount()
                    Logger2.debug(
                        "PDF -> showArticleReaderToolTip differenceBetweenPdfAndHtmlOpenings: %s",
                        differenceBetweenPdfAndHtmlOpenings
                    )
                    if (differenceBetweenPdfAndHtmlOpenings >= 5) {
                        // The timestamp is stored before showing, so the interval restarts even if
                        // the sheet is already on screen.
                        preferencesHelper.setUserGuidanceHtmlReaderLastTimestamp(System.currentTimeMillis())
                        UserGuidanceBottomSheetFragment.newInstance(
                            UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER
                        )
                            .showIfNotShown(supportFragmentManager, "PDFReaderActivity")
                    }
                }
            }
        }
    }

    private fun analyseAndLogPageEvents(index: Int) {
        if (!AppUtils.isNullOrEmpty(pageList)) {
            val currentPage = pageList[index]

            val relevantForRightSide = isDoublePageMode() && index > 0 && index + 1 < pageList.size

            val rightPage = if (relevantForRightSide) pageList[index + 1] else null
            // In double-page mode both ids are joined with the separator and tracked as one page,
            // so pages 3 and 4 give id3 followed by the separator and id4.
            val pageId = if (rightPage != null) currentPage.id + AppConstants.PAGE_ID_SEPARATOR + rightPage.id else currentPage.id
            if (!StringUtils.isNullOrEmpty(pageId)) {
                Logger2.debug("PDF -> analyseAndLogPageEvents for pageId: %s", pageId)
                statisticManager.logEventWithParameters(
                    TrackingEvent.PresentPDFPage,
                    MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.page, pageId)
                )
            }
        }
    }

    private fun openPagePopover(newCurrentPageLeft: Page?, newCurrentPageRight: Page?) {
        var page: Page? = null
        // The left page's popover wins; the right page is used only when the left one has none.
        if (newCurrentPageLeft != null && !TextUtils.isEmpty(newCurrentPageLeft.popover)) {
            Logger2.debug("PDF -> openPagePopover (left, id=%s, nr=%s)", newCurrentPageLeft.id, newCurrentPageLeft.number)
            page = newCurrentPageLeft
        } else if (newCurrentPageRight != null && !TextUtils.isEmpty(newCurrentPageRight.popover)) {
            Logger2.debug("PDF -> openPagePopover (right, id=%s, nr=%s)", newCurrentPageRight.id, newCurrentPageRight.number)
            page = newCurrentPageRight
        }

        // open popover after a short delay
        if (page != null) {
            val popoverPage = page
            Timer().schedule(object : TimerTask() {
                override fun run() = runOnUiThread {
                    // The task runs 700 ms later; a finishing or destroyed activity skips it.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    // 1. check that the user is still on the page of the popover
                    val currentPage = pageList[currentIndex].id

                    val currentPageRight = if (isDoublePageMode() && currentIndex > 0 && currentIndex + 1 < pageList.size)
                        pageList[currentIndex + 1].id else ""

                    // 2. Create and start intent
                    if (popoverPage.popover != null && (popoverPage.id == currentPage || popoverPage.id == currentPageRight)) {
                        val intent = Intent(this@PDFReaderActivity, EPaperPopoverActivity::class.java)
                        val bundle = Bundle().apply {
                            putString("BUNDLE_PAGE_ID", popoverPage.id)
                            putString("BUNDLE_ISSUE_ID", popoverPage.owningIssueId)
                            putString("POPOVERADPAGEDIR", popoverPage.directory)
                            putString("POPOVERADURL", popoverPage.popover)
                        }
                        intent.putExtras(bundle)

                        // Popovers starting with http need a connection; any other popover opens
                        // regardless.
                        if (!popoverPage.popover!!.startsWith("http") || isInternetConnected()) {
                            startActivity(intent)
                        }
                    }
                }
            }, 700)
        }
    }

    private fun addPageToDownloadList(index: Int, downloadList: MutableList<String>) {
        // Only the sub-issue id is deduplicated here; the caller adds the page id itself.
        if (!downloadList.contains(pageList[index].subIssueId)) {
            downloadList.add(pageList[index].subIssueId)
        }
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        // Hidden views use GONE, so they take no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
