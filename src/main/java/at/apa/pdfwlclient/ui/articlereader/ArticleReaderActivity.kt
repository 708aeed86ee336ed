/*
 * Shows the articles of one issue as horizontally snapping WebView pages and wires the reader's
 * menu, content drawer, sharing, add-ons, text-to-speech, tracking and on-demand section downloads
 * around them. onCreate reads the intent extras, attaches the presenter and asks it to load the
 * issue; the presenter answers through showArticleReaderData, which fills the adapter and scrolls
 * to the requested article. From then on SnapScrollListener reports each newly snapped page to
 * onViewPagerPageChanged, which moves currentNewsItemId and currentPosition, logs tracking,
 * requests downloads for nearby incomplete sections and refreshes the bottom bar. Nearly every
 * action reads the shared articleReaderUIData, currentNewsItemId and currentPosition, so they do
 * nothing useful until the presenter has delivered data.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.remote.BookmarkSync
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet.UserGuidanceBottomSheetFragment
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.ui.search.SearchActivity
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.audio.bus.AudioPlayerObjectBus
import app.audio.bus.IssueBus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.config.AppConfig
import app.config.AppPreferences
import constants.IdentificationConstants
import databinding.ArticleReaderBinding
import download.DownloadJob
import app.ui.AppUtils
import app.ui.DeviceHelper
import app.ui.MapBuilder
import app.ui.MessageHelper
import app.ui.ViewHelper
import javax.inject.Inject
import logging.Logger2
import print.CacheManager
import app.articlereader.ArticleAdapter
import app.articlereader.ArticleReaderMenu
import app.articlereader.ArticleReaderPresenter
import app.articlereader.ArticleReaderView
import app.bus.ServiceEventBus
import app.tracking.StatisticsManager
import app.tracking.TimedLogEvent
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import tts.BookmarkStore
import app.reader.ui.ArticleReaderUIData
import app.reader.ui.NewsItemWithSection
import app.reader.ui.findNewsItemWithSectionById
import app.reader.ui.getNewsItemById
import app.reader.ui.markBookmarked
import app.reader.webview.ArticleCallback
import app.reader.webview.ArticleWebViewClient

/**
 * Implements the presenter's view contract, the web view client callback and the content drawer
 * callback, so the presenter, the ArticleWebViewClient and the ContentDrawerMenu all report back
 * into this one activity.
 */
class ArticleReaderActivity : BaseActivity(), ArticleReaderView, ArticleCallback, ContentDrawerMenu.Callback {

    //==============================================================================================================================================================================================
    // INJECT
    //==============================================================================================================================================================================================

    @Inject
    lateinit var articleReaderPresenter: ArticleReaderPresenter

    @Inject
    lateinit var viewUtil: ViewHelper

    @Inject
    lateinit var assetsHelper: AppConfig

    @Inject
    lateinit var statisticManager: StatisticsManager

    /**
     * Used for speech only when the device runs below API 26; from API 26 on, the TTS menu action
     * hands the issue to the presenter instead.
     */
    @Inject
    lateinit var deprecatedTTSHelper: BookmarkStore

    @Inject
    lateinit var bookmarkSyncHelper: BookmarkSync

    /**
     * Popup menu opened from the toolbar; its selections come back through
     * popupWindowMenuListener.
     */
    @Inject
    lateinit var popupWindowMenu: ArticleReaderMenu

    /**
     * Table of contents drawer; it is set up in showArticleReaderData once the sections are known
     * and calls back into onTocItemSelected.
     */
    @Inject
    lateinit var contentDrawerMenu: ContentDrawerMenu

    @Inject
    lateinit var preferencesHelper: AppPreferences

    @Inject
    lateinit var deviceHelper: DeviceHelper

    @Inject
    lateinit var fileUtil: DownloadFileManager

    /**
     * Prints the current WebView's title and URL together with its news item when PRINT is chosen.
     */
    @Inject
    lateinit var printHelper: CacheManager

    /**
     * The loaded issue is sent on this bus right before the PDF reader is started from the menu.
     */
    @Inject
    lateinit var rxIssueBus: IssueBus

    /**
     * Handed to AudioTTSActivity together with the audio object the presenter creates.
     */
    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    /**
     * Gets this activity as its callback in onCreate before it is passed into the adapter.
     */
    @Inject
    lateinit var articleReaderWebViewClient: ArticleWebViewClient

    /**
     * Runs a JavaScript function in a WebView and returns its result as a string; used for font
     * size changes.
     */
    @Inject
    lateinit var synchronousJavascriptInterface: SynchronousJavascriptInterface

    /**
     * Starts downloads either for the whole issue group or for a list of sub-issue and section
     * ids.
     */
    @Inject
    lateinit var downloadJob: DownloadJob

    //==============================================================================================================================================================================================
    // DEFINE
    //==============================================================================================================================================================================================

    private lateinit var binding: ArticleReaderBinding
    /**
     * Horizontal and not reversed; the same instance is given to the RecyclerView, so its
     * scrollToPosition calls jump pages without animation while the next/previous buttons use the
     * RecyclerView's smooth scroll.
     */
    private val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Null until onCreate builds it, which is why every use goes through a safe call.
     */
    private var webViewAdapter: ArticleAdapter? = null
    private lateinit var issueId: String
    /**
     * Id of the article on screen; taken from the intent, defaulted to the first article when the
     * data arrives, and replaced on every snap change.
     */
    private var currentNewsItemId: String? = null
    /**
     * Null until the presenter calls showArticleReaderData; most menu actions silently do nothing
     * while it is null.
     */
    private var articleReaderUIData: ArticleReaderUIData? = null
    /**
     * Only forwarded to the popup menu so it can adapt its entries.
     */
    private var isHtmlOnly = false
    /**
     * Adapter position of the snapped page; next/previous navigation and the currentWebView tag
     * lookup are both computed from it.
     */
    private var currentPosition = 0
    /**
     * Position of the page shown before the latest snap change; that page is reloaded when it is
     * left, and the field is overwritten at the end of onViewPagerPageChanged.
     */
    private var oldPositionOfViewpager = 0
    /**
     * Read from the intent and passed to the popup menu; only this class can change it.
     */
    var showEPaperButton = false
        private set

    //==============================================================================================================================================================================================
    // LISTENER
    //==============================================================================================================================================================================================

    val popupWindowMenuListener: ArticleReaderMenu.MenuListener = object : ArticleReaderMenu.MenuListener {
        // Menu types are compared by identity, which works because enum constants are singletons;
        // only the first matching branch runs.
        override fun onMenuItemSelected(menuType: ArticleAction) {
            Logger2.debug("ArticleReader -> popupWindowMenuListener -> onMenuItemClick " + menuType.name)
            // From API 26 the presenter handles audio; below that the old speech helper toggles
            // between reading and stopping on each tap.
            if (menuType === ArticleAction.TTS) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Empty data gives a generic error and an unfinished download gives its own
                    // message; the `== false` check lets a null issue fall through to the last
                    // branch.
                    if (articleReaderUIData?.newsItemsWithSection.isNullOrEmpty()) {
                        showToastRes(R.string.audio_tts_generic_error)
                    } else if (articleReaderUIData?.issue?.isFullyDownloaded == false) {
                        showToastRes(R.string.audio_tts_articlereader_issue_notloadedyet)
                    } else {
                        articleReaderUIData?.let {
                            // An unknown current id is passed as an empty string rather than null.
                            articleReaderPresenter.startAudio(it.issue, currentNewsItemId ?: "")
                        }
                    }
                } else { //SDK < 26 TTS
                    // Same menu entry both starts and stops reading, depending on whether the
                    // helper is speaking right now.
                    if (!deprecatedTTSHelper.isSpeaking) {
                        startDeprecatedTtsReading()
                    } else {
                        stopDeprecatedTts(false)
                    }
                }
            } else if (menuType === ArticleAction.SHARE) {
                // Needs both the item and its section, so the lookup returns the pair; nothing is
                // shared when the current id is not in the data.
                articleReaderUIData?.let { data ->
                    data.findNewsItemWithSectionById(currentNewsItemId)?.let {
                        articleReaderPresenter.shareArticle(data.issue, it.newsItem, it.section)
                    }
                }
            } else if (menuType === ArticleAction.BOOKMARK) {
                // The presenter reports the new state back through setNewsItemBookmarked, which
                // shows the snackbar and logs tracking.
                articleReaderUIData?.getNewsItemById(currentNewsItemId)?.let {
                    articleReaderPresenter.saveBookmark(it)
                }
            } else if (menuType === ArticleAction.PDFREADER) {
                // Opens the PDF page of the current article only when the item has a page id;
                // otherwise the action is ignored.
                currentNewsItem?.let {
                    if (!TextUtils.isEmpty(it.pageId)) {
                        // Stays true when no data is loaded, so the PDF reader is told to open in
                        // HTML-only mode; with data the issue is published on the bus first and
                        // the flag becomes false.
                        var onlyHtml = true
                        articleReaderUIData?.let { data ->
                            rxIssueBus.send(data.issue)
                            onlyHtml = false
                        }
                        startActivity(PDFReaderActivity.createIntent(this@ArticleReaderActivity, issueId, it.pageId, -1, onlyHtml))
                        // Syncs bookmarks, stops old-style speech below API 26 and finishes this
                        // screen, the same steps finishArticleReader takes, but without setting a
                        // result.
                        bookmarkSyncHelper.startBookmarkSync()
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            stopDeprecatedTts(true)
                        }
                        finish()
                    }
                }
            } else if (menuType === ArticleAction.PRINT) {
                // Needs both a laid-out WebView at the current position and a current news item.
                currentWebView?.let { webView ->
                    currentNewsItem?.let { newsItem ->
                        printHelper.printArticle(this@ArticleReaderActivity, webView.title, webView.url, newsItem)
                    }
                }
            } else if (menuType === ArticleAction.DARKMODE) {
                // The preference is written first because the adapter rebind, applyColorTheme and
                // setDarkModeToWebViews all read it to pick their colours.
                val isDarkMode = !preferencesHelper.isArticleReaderDarkMode
                preferencesHelper.isArticleReaderDarkMode = isDarkMode
                webViewAdapter?.notifyDataSetChanged()
                applyColorTheme()
                setDarkModeToWebViews()
            } else if (menuType === ArticleAction.SEARCH) {
                articleReaderUIData?.let {
                    // Uses the name of the first sub-issue of the loaded issue as the search
                    // context.
                    SearchActivity.start(this@ArticleReaderActivity, null, issueId, it.issue.subIssueList[0].issueName)
                }
            }
        }

        // Calls the JavaScript font function in every visible WebView; the variable keeps only the
        // last WebView's answer, and the string "undefined" is treated like no answer. Example: a
        // result of "110" stores 110 as the text size and sets the label to 110.
        override fun onFontSizeChanged(increase: Boolean) {
            Logger2.debug("ArticleReader -> popupWindowMenuListener -> onFontSizeChanged increase=$increase")
            val functionName = if (increase) "increaseFontSize()" else "decreaseFontSize()"
            var result: String? = null
            collectWebViews().forEach {
                result = synchronousJavascriptInterface.getJSValue(it, functionName)
            }
            if (result != null && result != "undefined") {
                Logger2.debug("ArticleReader -> FontSize Result: $result")
                // Parsed with toInt, so the JavaScript must return plain digits.
                val newSize = result!!.toInt()
                preferencesHelper.htmlReaderCurrentTextSize = newSize
                popupWindowMenu.setFontSizeLabel(newSize)
            }
        }

        // Sets the native background colour and then calls setDark() or setLight() in each visible
        // page, so both the WebView behind the page and the page itself change.
        fun setDarkModeToWebViews() {
            val functionName = if (preferencesHelper.isArticleReaderDarkMode) "setDark()" else "setLight()"
            Logger2.debug("ArticleReader -> setDarkModeToWebViews: $functionName")

            collectWebViews().forEach {
                if (preferencesHelper.isArticleReaderDarkMode) {
                    it.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))
                } else {
                    it.setBackgroundColor(getColor(R.color.articlereader_background))
                }

                it.loadUrl("javascript:$functionName")
            }
        }
    }

    /**
     * Kept as fields so updateBottomBar can reattach the same listener instances after clearing
     * them at the ends of the list.
     */
    private val nextClickListener = View.OnClickListener {
        gotoNextArticle()
    }

    private val previousClickListener = View.OnClickListener {
        gotoPreviousArticle()
    }

    //==============================================================================================================================================================================================
    // OVERRIDES
    //==============================================================================================================================================================================================

    override val currentNewsItem: NewsItem? get() {
        // Looked up by id on every access, so it follows currentNewsItemId and is null before data
        // arrives or when the id is not in the list.
        return articleReaderUIData?.getNewsItemById(currentNewsItemId)
    }

    /**
     * Injection has to come first, because the preference check, presenter calls and adapter setup
     * below all use injected fields.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectArticleReaderActivity(this)

        // Keeps the display awake while this screen is visible when the user has turned off screen
        // locking for the reader.
        if (preferencesHelper.isScreenLockDisabledInReader) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = ArticleReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeButtonEnabled(true)
        }

        // A missing issue id throws IllegalStateException with this message; the article id may be
        // null and is resolved later.
        issueId = checkNotNull(intent.getStringExtra("BUNDLE_ISSUE_ID")) { "BUNDLE_ISSUE_ID must not be null!" }
        currentNewsItemId = intent.getStringExtra("BUNDLE_NEWSITEM_ID")
        isHtmlOnly = intent.getBooleanExtra("BUNDLE_IS_HTMLONLY", false)
        showEPaperButton = intent.getBooleanExtra("BUNDLE_SHOWEPAPERBUTTON", false)
        // Defaults to true when the caller did not set it.
        val openFromDatabase: Boolean = intent.getBooleanExtra("BUNDLE_OPENFROMDATABASE", true)
        Logger2.debug("ArticleReader -> onCreate -> issueId: " + issueId + ", openFromDatabase: " + openFromDatabase + ", currentNewsItemId: " + currentNewsItemId + ", isHtmlOnly=" + isHtmlOnly + ", showEPaperButton=" + showEPaperButton)

        // The view is attached before observing and loading, since the presenter's results arrive
        // through this activity's ArticleReaderView methods.
        articleReaderPresenter.attachView(this)
        // Must run after issueId is assigned, since reading the uninitialised lateinit field would
        // throw.
        updateCrashlyticsKeys(false)
        articleReaderPresenter.observeBuses(issueId)
        articleReaderPresenter.loadIssue(issueId, openFromDatabase)

        // The callback is set before the client is handed to the adapter, so page callbacks reach
        // this activity from the first page load.
        articleReaderWebViewClient.setCallback(this)
        webViewAdapter = ArticleAdapter(this, assetsHelper, preferencesHelper, deviceHelper, fileUtil, articleReaderWebViewClient, synchronousJavascriptInterface)
        binding.articlereaderRecyclerview.run {
            adapter = webViewAdapter
            layoutManager = this@ArticleReaderActivity.layoutManager
        }
        // PagerSnapHelper settles the list on exactly one article per fling, turning the
        // RecyclerView into a pager.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.articlereaderRecyclerview)
        // ON_SCROLL mode reports a page change while scrolling, as soon as another view becomes
        // the snap target, not only after the list comes to rest.
        binding.articlereaderRecyclerview.addOnScrollListener(SnapScrollListener(snapHelper, SnapScrollListener.ON_SCROLL) { position -> onViewPagerPageChanged(position) })

        // The old speech helper is only prepared below API 26, matching every other place it is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deprecatedTTSHelper.initialize(this, null)
        }
        // The flag is cleared before the sheet is shown, so the hint appears at most once even if
        // showing fails.
        if (preferencesHelper.isUserGuidanceShowHtmlReaderIcons()) {
            preferencesHelper.setUserGuidanceShowHtmlReaderIcons(false)
            val userGuidanceBottomSheetFragment = UserGuidanceBottomSheetFragment.newInstance(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS)
            userGuidanceBottomSheetFragment.showIfNotShown(supportFragmentManager, TAG)
        }

        // set listeners
        binding.articlereaderBottombarNextLayout.setOnClickListener(nextClickListener)
        // The bottom bar listeners are attached here and replaced or removed in updateBottomBar
        // once positions are known.
        binding.articlereaderBottombarPreviousLayout.setOnClickListener(previousClickListener)

        // Also invalidates the options menu, so the toolbar icons get the tint for the current
        // mode.
        applyColorTheme()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only logs; the layout and current page are not rebuilt here.
        Logger2.debug("ArticleReader -> onConfigurationChanged -> oldPositionOfViewpager=" + oldPositionOfViewpager + " , newConfig=" + newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_articlereader, menu)
        // Icons are tinted to match the toolbar colour set by applyColorTheme.
        if (preferencesHelper.isArticleReaderDarkMode) {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint_darkmode)
        } else {
            viewUtil.tintMenuIcons(this, menu, R.color.toolbar_icon_tint)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Adds nothing to the default behaviour.
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Logs the open event and the current article, and starts its timed reading event, which
        // onPause ends.
        statisticManager.logEventWithActivity(TrackingEvent.OpenArticleViewer, this)
        analyseAndLogPageEvents()
        sendTimedEventForArticle(TrackingEvent.TimedPresentArticle, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super, and the crash keys are cleared so later reports
        // carry no article details.
        articleReaderPresenter.detachView()
        updateCrashlyticsKeys(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home finishes with a result, like the back key.
                finishArticleReader()
            }
            R.id.menu_content -> {
                currentNewsItemId?.let {
                    contentDrawerMenu.toggleDrawer(it)
                }
            }
            R.id.menu_popupmenu -> {
                // The popup opens only when the current article is found; the font size label is
                // the stored size with "%" appended, for example 100 becomes "100%".
                articleReaderUIData?.getNewsItemById(currentNewsItemId)?.let { newsItem ->
                    popupWindowMenu.show(
                        popupWindowMenuListener, this@ArticleReaderActivity.findViewById(R.id.menu_popupmenu), newsItem,
                        deprecatedTTSHelper.isSpeaking, showEPaperButton, isHtmlOnly, preferencesHelper.htmlReaderCurrentTextSize.toString() + "%",
                        preferencesHelper.isArticleReaderDarkMode)
                }
            }
        }
        // Returns whatever the base class returns, even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // A visible popup is dismissed first, so one back press closes the menu and a second
        // leaves the reader.
        if (popupWindowMenu.isShowing()) {
            popupWindowMenu.dismissAfter()
        } else {
            // Sets the result and finishes before the default back handling runs.
            finishArticleReader()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // currentWebView may be null; the type check also skips views that are not
        // ArticleReaderWebView.
        currentWebView.let {
            if (it is ArticleReaderWebView) {
                it.reloadPage()
            }
        }
        // Speech stops when the screen is paused but the helper is not shut down, so reading can
        // start again after resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopDeprecatedTts(false)
        }
        // Ends the timed event that onResume or the last page change started.
        sendTimedEventForArticle(TrackingEvent.TimedPresentArticle, false)
    }

    //==============================================================================================================================================================================================
    // ArticleReaderView
    //==============================================================================================================================================================================================

    override fun showArticleReaderData(articleReaderUIData: ArticleReaderUIData) {
        // Called by the presenter once the issue is loaded; the data is stored before anything
        // else because the steps below read it through the field.
        Logger2.debug("ArticleReader -> showArticleReaderData")
        this.articleReaderUIData = articleReaderUIData
        // Without a requested article the first article becomes current, so the menu and tracking
        // have an item to work with.
        if (currentNewsItemId == null && !articleReaderUIData.newsItemsWithSection.isEmpty()) {
            currentNewsItemId = articleReaderUIData.newsItemsWithSection[0].newsItem.id
        }

        // setup content drawer
        contentDrawerMenu.initContentDrawer(this, binding.articlereaderDrawer, articleReaderUIData.contentDrawerSections, issueId)
        // Starts a download of the whole issue group when the issue is not fully downloaded yet.
        downloadIssueIfNeeded(articleReaderUIData.issue)
        // Starts observing the section-ready bus only now, after the data exists.
        articleReaderPresenter.observeSectionReadyBus()
        // Items are handed to the adapter before scrolling, so the target position exists in the
        // list.
        webViewAdapter?.setNewsItems(articleReaderUIData.newsItemsWithSection)

        // hide progress frame
        hideProgress()

        // if there is a specific article, goto this item, else remember the current state as last clicked article
        if (!TextUtils.isEmpty(currentNewsItemId)) {
            // Example: a deep-linked id at index 7 scrolls straight to page 7; an id not in the
            // list leaves page 0 and shows a snackbar.
            val position = getPositionOfNewsItem(articleReaderUIData.newsItemsWithSection, currentNewsItemId ?: "")
            if (position != -1) {
                layoutManager.scrollToPosition(position)
            } else {
                Logger2.warn("ArticleReader -> newsItem %s not found!", currentNewsItemId)
                MessageHelper.showSnackbarResource(this, R.string.deeplink_article_not_found)
            }
        } else {
            // Reached only when no non-empty article id is known, which happens when the list is
            // empty and no id came with the intent.
            preferencesHelper.setLastClickedArticleId2(preferencesHelper.htmlType, issueId, currentNewsItemId)
        }
    }

    /**
     * Forwards the id of a downloaded section to the adapter; a null id is passed as an empty
     * string.
     */
    override fun openPdf(sectionId: String?) {
        Logger2.debug("ArticleReader -> notifySectionDownload(sectionId: $sectionId)")
        webViewAdapter?.notifySectionDownload(sectionId ?: "")
    }

    override fun gotoSection(sectionId: String?) {
        // Picks the first article whose owner id equals the section id; nothing happens when none
        // matches or no data is loaded.
        val articleReaderUIData = articleReaderUIData
        val newsItemsBySection = articleReaderUIData?.newsItemsWithSection ?: emptyList()
        // The parenthesised loop variable destructures each entry and keeps only its first
        // component, the news item.
        for ((newsItem) in newsItemsBySection) {
            if (newsItem.ownerId == sectionId) {
                gotoArticle(newsItem.id)
                break
            }
        }
    }

    /**
     * Jumps without animation; a null id or one not found in the list leaves the page unchanged.
     */
    override fun gotoArticle(articleId: String?) {
        var position: Int = -1
        if (articleId != null) {
            position = getPositionOfNewsItem(articleReaderUIData?.newsItemsWithSection ?: emptyList<NewsItemWithSection>(), articleId)
        }
        if (position != -1) {
            layoutManager.scrollToPosition(position)
        }
    }

    override fun gotoFirstArticle() {
        // Jumps to the first page whether or not data is loaded.
        layoutManager.scrollToPosition(0)
    }

    override fun gotoLastArticle() {
        articleReaderUIData?.newsItemsWithSection?.let {
            // For an empty list this is -1, which is passed on to the layout manager.
            val last = it.size - 1
            layoutManager.scrollToPosition(last)
        }
    }

    /**
     * Smooth-scrolls one page from currentPosition; the snap listener then updates the current
     * article as the list moves.
     */
    override fun gotoNextArticle() {
        if (!AppUtils.isNullOrEmpty(articleReaderUIData?.newsItemsWithSection)) {
            binding.articlereaderRecyclerview.smoothScrollToPosition(currentPosition + 1)
        }
    }

    override fun gotoPreviousArticle() {
        if (!AppUtils.isNullOrEmpty(articleReaderUIData?.newsItemsWithSection)) {
            // From the first page this asks for position -1; the bottom bar hides the previous
            // button there, but this method itself does not check.
            binding.articlereaderRecyclerview.smoothScrollToPosition(currentPosition - 1)
        }
    }

    override fun closeArticleReader(message: String?) {
        Logger2.debug("ArticleReader -> closeArticleReader(message: $message)")
        // Passes the presenter's message into the result so the calling screen can show it.
        finishArticleReader(message)
    }

    /**
     * Builds a plain text send intent and wraps it in a chooser whose IntentSender broadcasts to
     * SharingReceiver with the issue and article ids once a share target is picked.
     */
    override fun showShareSheet(textToShare: String, subject: String, issueId: String, newsItemId: String) {
        Logger2.debug("ArticleReader -> showShareSheet(textToShare: " + textToShare + ", issueId: " + issueId + ", newsItemId: " + newsItemId + ")")
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_TEXT, textToShare)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        val sendIntent = Intent(this, SharingReceiver::class.java)
        sendIntent.putExtra("BUNDLE_ISSUE_ID", issueId)
        sendIntent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras with the latest ids; FLAG_IMMUTABLE is needed because recent Android versions
        // require an explicit mutability flag.
        val sendIntent2 = Intent.createChooser(sharingIntent, null, PendingIntent.getBroadcast(this, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).intentSender)
        startActivity(sendIntent2)
    }

    override fun onTocItemSelected(newsItemId: String) {
        // Table of contents selections use the same jump as other article jumps.
        gotoArticle(newsItemId)
    }

    override fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject?) {
        Logger2.debug("ArticleReader -> onAudioPlayerObjectCreated(audioPlayerObject: " + audioPlayerObject + ")")
        // A null audio object from the presenter is ignored, so the TTS screen only opens when
        // something can be played.
        audioPlayerObject?.let {
            AudioTTSActivity.start(this, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
        }
    }

    override fun showVideo(addOn: AddOn) {
        Logger2.debug("startVideoActivity")
        // Offline shows a dialog; online with an add-on whose type is not video does nothing at
        // all.
        if (isInternetConnected) {
            // Type matching ignores case, so "Video" and "video" both pass.
            if (addOn.type.equals(AddOn.TYPE.video.name, ignoreCase = true)) {
                val data = Bundle()
                data.putString("BUNLDE_ADDONID", addOn.addonId)
                data.putString("BUNDLE_ISSUE_ID", addOn.owningIssueId)
                val intent = Intent(this, VideoActivity::class.java)
                intent.putExtras(data)
                startActivity(intent)
                // The tracked add-on value joins the add-on id and the current article id with the
                // add-on separator; a missing article shows up as "null" in the string.
                statisticManager.logEventWithMap(TrackingEvent.ArticleOpenAddonVideo, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.articleAddon, addOn.addonId + IdentificationConstants.ADDON_SEPARATOR + currentNewsItem?.id))
            }
        } else {
            // The positive button has an empty handler; tapping it just dismisses the dialog.
            val alertDialog = AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_video_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create()
            alertDialog.show()
        }
    }

    override fun showWeblink(addOn: AddOn) {
        // The add-on's file name is used as the URL for the in-app browser; there is no type check
        // here, unlike video and slideshow.
        if (isInternetConnected) {
            val data = Bundle()
            data.putString("WEBVIEWURL", addOn.filename)
            val intent = Intent(this, InAppWebViewActivity::class.java)
            intent.putExtras(data)
            startActivity(intent)
            statisticManager.logEventWithMap(TrackingEvent.ArticleOpenAddonWeblink, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.newsitem, currentNewsItem?.id, TrackingParameter.website, addOn.filename))
        } else {
            val alertDialog = AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_link_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create()
            alertDialog.show()
        }
    }

    override fun showSlideshow(slideShowNumber: Int, addOn: AddOn) {
        // Same pattern as showVideo, with the slideshow number added to the extras.
        if (isInternetConnected) {
            if (addOn.type.equals(AddOn.TYPE.slideshow.name, ignoreCase = true)) {
                val data = Bundle()
                data.putString("BUNLDE_ADDONID", addOn.addonId)
                data.putString("BUNDLE_ISSUE_ID", addOn.owningIssueId)
                data.putInt("BUNLDE_SLIDESHOWNUMBER", slideShowNumber)
                Logger2.debug("ArticleReader -> Addon Bundle: %s", data)
                val intent = Intent(this, SlideshowActivity::class.java)
                intent.putExtras(data)
                startActivity(intent)
                statisticManager.logEventWithMap(TrackingEvent.ArticleOpenAddonSlideshow, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.articleAddon, addOn.addonId + IdentificationConstants.ADDON_SEPARATOR + currentNewsItem?.id))
            }
        } else {
            val alertDialog = AlertDialog.Builder(this)
                .setMessage(resources.getString(R.string.addon_slideshow_offline_dialog))
                .setCancelable(true)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .create()
            alertDialog.show()
        }
    }

    //==============================================================================================================================================================================================
    // BaseActivity
    //==============================================================================================================================================================================================

    override fun setLoadingProgress(progress: Float) {
        // Progress of 100 or more counts as done: the bar hides and the issue is marked fully
        // downloaded, which stops neighbour downloads on page changes and clears the TTS "not
        // loaded yet" guard.
        Logger2.debug("ArticleReader -> setLoadingProgress(value: $progress)")
        if (progress >= 100) {
            // content is fully loaded
            binding.articlereaderProgress.visibility = View.GONE
            articleReaderUIData?.issue?.isFullyDownloaded = true
        } else {
            // Visibility is set only when it changes, so repeated progress updates do not touch
            // the view needlessly.
            if (binding.articlereaderProgress.visibility != View.VISIBLE) {
                binding.articlereaderProgress.visibility = View.VISIBLE
            }
            // The value is truncated before scaling, for example 42.7 becomes 42 and the bar
            // receives 420.
            binding.articlereaderProgress.setAnimatedProgress(progress.toInt() * 10)
        }
    }

    override fun hideLoading() {
        Logger2.debug("ArticleReader -> hideLoadingProgress()")
        // Hides the bar without marking the issue as downloaded.
        binding.articlereaderProgress.visibility = View.GONE
    }

    override fun setNewsItemBookmarked(newsItem: NewsItem) {
        Logger2.debug("ArticleReader -> setBookmarked(newsItem: $newsItem)")
        // Updates the stored data before reporting, so later menu opens show the new bookmark
        // state.
        articleReaderUIData?.markBookmarked(newsItem)
        // The snackbar and event follow the state stored on the item, so the same callback serves
        // both adding and removing.
        if (newsItem.isBookmarked) {
            statisticManager.logEventWithMap(TrackingEvent.ArticleAddBookmark, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.newsitem, newsItem.id))
            MessageHelper.showSnackbarResource(this, R.string.articlereader_snackbar_bookmarks_added)
        } else {
            statisticManager.logEventWithMap(TrackingEvent.ArticleDeleteBookmark, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.newsitem, newsItem.id))
            MessageHelper.showSnackbarResource(this, R.string.articlereader_snackbar_bookmarks_removed)
        }
    }

    fun onVideoFullscreen(start: Boolean) {
        Logger2.debug("ArticleReader -> onVideoFullscreen start=$start")
        // Tells the current page via JavaScript whether a video entered or left fullscreen;
        // nothing happens when no WebView is at the current position.
        if (start) {
            currentWebView?.loadUrl("javascript:startVideoFullscreen()")
        } else {
            currentWebView?.loadUrl("javascript:endVideoFullscreen()")
        }
    }

    /**
     * Returns the position of the news item with the given id, or -1 if it is not in the list.
     */
    fun getPositionOfNewsItem(newsItemsWithSections: List<NewsItemWithSection>, newsItemId: String): Int {
        // Linear scan that returns the first matching index.
        newsItemsWithSections.forEachIndexed { index, item ->
            if (item.newsItem.id == newsItemId) {
                return index
            }
        }
        return -1
    }

    /**
     * Called when the snapped page of the article list changes. Updates the current item, the tracking,
     * the downloads of neighbouring sections and the bottom navigation bar.
     *
     * @param position the position of the newly snapped item
     */
    private fun onViewPagerPageChanged(position: Int) {
        // Indexes the list with get, so the position must come from the same list the adapter
        // shows.
        val item = articleReaderUIData?.newsItemsWithSection?.get(position)?.newsItem
        currentNewsItemId = item?.id
        currentPosition = position
        Logger2.debugFormat("ArticleReader -> viewPagerPageChanged: position=%s, oldPositionOfViewpager=%s, newsItem=%s", position, oldPositionOfViewpager, item?.title)
        // Runs after the new position is stored, so crash reports carry the page now shown.
        updateCrashlyticsKeys(false)
        // Only while the issue is incomplete; once setLoadingProgress marks it done, page changes
        // start no more downloads.
        if (articleReaderUIData?.issue?.isFullyDownloaded == false) {
            // download the sections around the visible news item
            downloadNeighbours(position)
        }
        analyseAndLogPageEvents()
        // Starts the timed reading event for the newly current article.
        sendTimedEventForArticle(TrackingEvent.TimedPresentArticle, true)

        // reload oldPosition
        webViewAdapter?.getWebViewByPosition(oldPositionOfViewpager)?.let {
            (it as ArticleReaderWebView).reloadPage()
            // The page being left is reloaded and told about the change through onPageChange(); on
            // the very first snap oldPositionOfViewpager is still 0.
            it.loadUrl("javascript:onPageChange()")
        }

        // reset deprecatedTts
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Leaving a page stops any old-style speech for the previous article.
            stopDeprecatedTts(false)
        }

        updateBottomBar(position)
        // The last clicked article is saved on every snap change; oldPositionOfViewpager is
        // overwritten only after the reload above has used its old value.
        preferencesHelper.setLastClickedArticleId2(preferencesHelper.htmlType, issueId, currentNewsItemId)

        // remember last position
        oldPositionOfViewpager = position
    }

    /**
     * Logs a PresentArticle event for the current news item.
     */
    private fun analyseAndLogPageEvents() {
        // The item is read once so the null check and the logged id refer to the same object.
        val item = currentNewsItem
        if (item != null) {
            statisticManager.logEventWithParameters(
                TrackingEvent.PresentArticle,
                MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.newsitem, item.id))
        } else {
            Logger2.info("ArticleReader -> analyseAndLogPageEvents() news item is null")
        }
    }

    /**
     * Both branches style the same set of views and differ only in colours; invalidating the
     * options menu at the end makes onCreateOptionsMenu re-tint the toolbar icons.
     */
    private fun applyColorTheme() {
        if (preferencesHelper.isArticleReaderDarkMode) {
            binding.articlereaderRelativelayout.setBackgroundColor(getColor(R.color.articlereader_background_darkmode))

            // bottom navigation styling
            binding.articlereaderBottombarToolbar.setBackgroundColor(getColor(R.color.articlereader_bottombar_background_darkmode))
            binding.articlereaderBottombarNextText.setTextColor(getColor(R.color.articlereader_bottombar_text_darkmode))
            binding.articlereaderBottombarPreviousText.setTextColor(getColor(R.color.articlereader_bottombar_text_darkmode))
            binding.articlereaderBottombarPrevious.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint_darkmode))
            binding.articlereaderBottombarNext.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint_darkmode))

            // toolbar styling
            binding.toolbar.toolbar.setBackgroundColor(getColor(R.color.toolbar_background_darkmode))
            window.statusBarColor = ContextCompat.getColor(this, R.color.statusbar_background_darkmode)
            // mutate gives this toolbar its own copy of the drawable, so tinting it does not
            // affect other users of the same icon resource.
            val tintedDrawable = binding.toolbar.toolbar.getNavigationIcon()?.mutate()
            if (tintedDrawable != null) {
                tintedDrawable.setTint(getColor(R.color.toolbar_icon_tint_darkmode))
                binding.toolbar.toolbar.setNavigationIcon(tintedDrawable)
            }
        } else {
            binding.articlereaderRelativelayout.setBackgroundColor(getColor(R.color.articlereader_background))

            // bottom navigation styling
            binding.articlereaderBottombarToolbar.setBackgroundColor(getColor(R.color.articlereader_bottombar_background))
            binding.articlereaderBottombarNextText.setTextColor(getColor(R.color.articlereader_bottombar_text))
            binding.articlereaderBottombarPreviousText.setTextColor(getColor(R.color.articlereader_bottombar_text))
            binding.articlereaderBottombarPrevious.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint))
            binding.articlereaderBottombarNext.setColorFilter(resources.getColor(R.color.articlereader_bottombar_arrow_tint))

            // toolbar styling
            binding.toolbar.toolbar.setBackgroundColor(getColor(R.color.toolbar_background))
            window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark)
            val tintedDrawable = binding.toolbar.toolbar.navigationIcon?.mutate()
            if (tintedDrawable != null) {
                tintedDrawable.setTint(getColor(R.color.toolbar_icon_tint))
                binding.toolbar.toolbar.setNavigationIcon(tintedDrawable)
            }
        }
        this@ArticleReaderActivity.invalidateOptionsMenu()
    }

    /**
     * The default message is empty, so nothing is added to the result unless the presenter passes
     * a message.
     */
    private fun finishArticleReader(message: String? = "") {
        Logger2.debug("ArticleReader -> finishArticleReader(message: $message)")
        // Bookmark sync runs every time the reader is left this way.
        bookmarkSyncHelper.startBookmarkSync()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopDeprecatedTts(true)
        }

        // get the current pageId and set to the result bundle
        val item = currentNewsItem
        if (item != null) {
            // The page id of the article on screen is written into this activity's own launch
            // intent, which is then returned as the result.
            intent.putExtra("BUNDLE_PAGE_ID", item.pageId)
        }
        if (!StringUtils.isNullOrEmpty(message)) {
            intent.putExtra("BUNDLE_MESSAGE", message)
        }
        // The result is RESULT_OK whether or not a page id or message was added.
        setResult(RESULT_OK, intent)

        // finish activity
        finish()
    }

    private fun updateCrashlyticsKeys(clearValue: Boolean) {
        // Keys are set only when crash logging is enabled in the preferences and Firebase is
        // initialised.
        if (preferencesHelper.isCrashlyticsLoggingEnabled && AppUtils.isFirebaseInitialized(this)) {
            if (clearValue) {
                // Clearing writes empty strings rather than removing the keys.
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_issueId", "")
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_newsItemId", "")
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_currentPosition", "")
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_oldPositionOfViewpager", "")
            } else {
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_issueId", issueId)
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_newsItemId", currentNewsItemId ?: "")
                // Positions use the integer overload, so they appear as numbers in the report.
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_currentPosition", currentPosition)
                FirebaseCrashlytics.getInstance().setCustomKey("HTML_oldPositionOfViewpager", oldPositionOfViewpager)
            }
        }
    }

    //==============================================================================================================================================================================================
    // BOTTOM NAVIGATION
    //==============================================================================================================================================================================================

    private fun updateBottomBar(position: Int) {
        // With no data the list is empty and both buttons hide. Example: 5 articles at position 4
        // hide "next" and show the title of item 3 under "previous"; at position 0 the reverse.
        val sectionsWithItems = articleReaderUIData?.newsItemsWithSection ?: emptyList<NewsItemWithSection>()

        // resolve next item
        val nextPosition = (position + 1)
        if (nextPosition < sectionsWithItems.size) {
            // The listener is reattached because the else branch removes it, so a hidden button
            // does nothing when tapped.
            binding.articlereaderBottombarNextLayout.setOnClickListener(nextClickListener)
            binding.articlereaderBottombarNextText.visibility = View.VISIBLE
            binding.articlereaderBottombarNext.visibility = View.VISIBLE
            // A missing title shows as empty text.
            binding.articlereaderBottombarNextText.text = sectionsWithItems[nextPosition].newsItem.title ?: ""
        } else {
            binding.articlereaderBottombarNextLayout.setOnClickListener(null)
            binding.articlereaderBottombarNextText.visibility = View.GONE
            binding.articlereaderBottombarNext.visibility = View.GONE
        }

        // resolve previous item
        val previousPosition = (position - 1)
        if (previousPosition >= 0) {
            binding.articlereaderBottombarPreviousLayout.setOnClickListener(previousClickListener)
            binding.articlereaderBottombarPreviousText.visibility = View.VISIBLE
            binding.articlereaderBottombarPrevious.visibility = View.VISIBLE
            binding.articlereaderBottombarPreviousText.text = sectionsWithItems[previousPosition].newsItem.title ?: ""
        } else {
            binding.articlereaderBottombarPreviousLayout.setOnClickListener(null)
            binding.articlereaderBottombarPreviousText.visibility = View.GONE
            binding.articlereaderBottombarPrevious.visibility = View.GONE
        }
    }

    //==============================================================================================================================================================================================
    // TTS
    //==============================================================================================================================================================================================

    private fun startDeprecatedTtsReading() {
        Logger2.debug("ArticleReader -> deprecatedTTSStartReadingArticle")
        // Reads only when the presenter returns non-empty text for the current article; the start
        // event and timed TTS event are logged only in that case.
        articleReaderUIData?.getNewsItemById(currentNewsItemId)?.let {
            val textToRead = articleReaderPresenter.readNewsItemText(it)
            if (!StringUtils.isNullOrEmpty(textToRead)) {
                deprecatedTTSHelper.speak(textToRead)
                statisticManager.logEventWithMap(TrackingEvent.ArticleStartTTS, MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.newsitem, it.id))
                sendTimedEventForTTS(TrackingEvent.TimedTTSForArticle, true)
            }
        }
    }

    /**
     * Stops only when speaking; shutdown is requested when the screen is left for good and
     * releases the helper.
     */
    private fun stopDeprecatedTts(shutdown: Boolean) {
        Logger2.debug("ArticleReader -> deprecatedTTSStopReadingArticle")
        if (deprecatedTTSHelper.isSpeaking) {
            deprecatedTTSHelper.stop()
        }
        if (shutdown) {
            deprecatedTTSHelper.shutdown()
        }
        // The timed TTS event is ended on every call, even when nothing was being read.
        sendTimedEventForTTS(TrackingEvent.TimedTTSForArticle, false)
    }

    //==============================================================================================================================================================================================
    // TIMED EVENTS
    //==============================================================================================================================================================================================

    private fun sendTimedEventForArticle(event: TrackingEvent, started: Boolean) {
        // gather textChars for current newsItem
        val currentNewsItem = currentNewsItem
        // Without a current article no timed event is sent and only a warning is logged.
        if (currentNewsItem != null) {
            Logger2.debug("ArticleReader -> sendOldAndAddNewTimedEventForArticle $event for newsitemId ${currentNewsItem.id}")
            // Missing character counts are sent as 0.
            val textChars = currentNewsItem.textChars ?: 0
            statisticManager.timedArticleReaderEvent(TimedLogEvent(event, issueId, currentNewsItem.pageId, currentNewsItem.id, textChars), started)
        } else {
            Logger2.warn("ArticleReader -> currentNewsItem is null")
        }
    }

    private fun sendTimedEventForTTS(event: TrackingEvent, started: Boolean) {
        // Same as the article event but for TTS time, sent to a separate tracking call.
        articleReaderUIData?.getNewsItemById(currentNewsItemId)?.let {
            Logger2.debug("timedEvent -> sendOldAndAddNewTimedEventForTTS %s for newsitemId %s", event, it.id)
            val textChars = it.textChars ?: 0
            statisticManager.timedArticleTtsEvent(TimedLogEvent(event, issueId, it.pageId, it.id, textChars), started)
        } ?: Logger2.warn("timedEvent -> currentNewsItem is null")
    }

    //==============================================================================================================================================================================================
    // Section handling
    //==============================================================================================================================================================================================

    private fun downloadIssueIfNeeded(issue: Issue) {
        // Starts one job for the whole issue group; complete issues start nothing.
        if (!issue.isFullyDownloaded) {
            downloadJob.start(ServiceEventBus.ServiceEvent.forGroupId(issue.id))
        }
    }

    private fun addIfNotContained(id: String, list: MutableList<String>) {
        // Used for sub-issue ids so a sub-issue shared by several nearby sections is listed once.
        if (!list.contains(id)) {
            list.add(id)
        }
    }

    /**
     * Method to collect item ids and call download job.
     *
     */
    private fun downloadNeighbours(position: Int) {
        // collect needed item ids to download, first: the sub issue of the item that is currently visible
        val incompleteItemIds: MutableList<String> = ArrayList()
        // The current article's sub-issue id goes first, whether or not its section is complete.
        articleReaderUIData?.newsItemsWithSection?.get(position)?.section?.let {
            it.subIssueId?.let { subIssueId ->
                incompleteItemIds.add(subIssueId)
            }
        }
        Logger2.debug("ArticleReader -> downloadNeighbours position: %s", position)

        // collect neighbours
        val sectionSize = articleReaderUIData?.newsItemsWithSection?.size ?: 0
        val sectionsWithItems = articleReaderUIData?.newsItemsWithSection ?: emptyList<NewsItemWithSection>()
        if (position < sectionSize) {
            val section = sectionsWithItems[position].section
            // `== false` skips sections whose completion is unknown (null) as well as complete
            // ones.
            if (section.isComplete == false) {
                addIfNotContained(section.subIssueId, incompleteItemIds)
                // Section ids are added without a duplicate check, so neighbouring articles of the
                // same section add its id more than once.
                incompleteItemIds.add(section.id)
            }
        }
        val nextPosition = (position + 1)
        if (nextPosition < sectionSize) {
            val section = sectionsWithItems[nextPosition].section
            if (section.isComplete == false) {
                addIfNotContained(section.subIssueId, incompleteItemIds)
                incompleteItemIds.add(section.id)
            }
        }
        val previousPosition = (position - 1)
        if (previousPosition >= 0) {
            val section = sectionsWithItems[previousPosition].section
            if (section.isComplete == false) {
                addIfNotContained(section.subIssueId, incompleteItemIds)
                incompleteItemIds.add(section.id)
            }
        }
        val nextNextPosition = (position + 2)
        if (nextNextPosition < sectionSize) {
            val section = sectionsWithItems[nextNextPosition].section
            if (section.isComplete == false) {
                addIfNotContained(section.subIssueId, incompleteItemIds)
                incompleteItemIds.add(section.id)
            }
        }
        val previousPreviousPosition = (position - 2)
        if (previousPreviousPosition >= 0) {
            val section = sectionsWithItems[previousPreviousPosition].section
            if (section.isComplete == false) {
                addIfNotContained(section.subIssueId, incompleteItemIds)
                incompleteItemIds.add(section.id)
            }
        }

        // check if there is some work to do
        if (!incompleteItemIds.isEmpty()) {
            // One job carries every collected id; nothing starts when the list is empty or no
            // issue is loaded.
            articleReaderUIData?.issue?.let {
                downloadJob.start(ServiceEventBus.ServiceEvent.forGroupWithItems(it.id, incompleteItemIds))
            }
        }
    }

    //==============================================================================================================================================================================================
    // HELPER
    //==============================================================================================================================================================================================

    /** Collects the visible webviews.  */
    private fun collectWebViews(): List<WebView> {
        // Only the WebViews the adapter reports as visible; dark mode and font size changes reach
        // other pages when they are bound again.
        val visibleWebViews: List<WebView> = webViewAdapter?.getVisibleWebViews() ?: emptyList()
        return visibleWebViews
    }

    /**
     * Finds the page by its tag, for example "ArticleAdapterView-3" at position 3; the result is
     * null when that page is not attached to the RecyclerView.
     */
    private val currentWebView: WebView?
        get() = binding.articlereaderRecyclerview.findViewWithTag<View>("ArticleAdapterView-$currentPosition") as WebView?

    class SnapScrollListener : RecyclerView.OnScrollListener {
        // ON_SCROLL reports during scrolling and ON_SETTLED only when scrolling stops; any other
        // mode value reports nothing.
        companion object {
            const val ON_SCROLL = 0
            const val ON_SETTLED = 1
        }

        // Receives the new adapter position of the snapped view.
        private var callback: ((Int) -> Unit)?
        private var lastSnapPosition = RecyclerView.NO_POSITION
        // Chosen at construction and not changed afterwards by this class.
        private var mode: Int
        private val snapHelper: SnapHelper

        constructor(snapHelper: SnapHelper, mode: Int,
                    onSnapPositionChange: ((Int) -> Unit)?
        ) : super() {
            this.snapHelper = snapHelper
            this.mode = mode
            this.callback = onSnapPositionChange
        }

        // Reports only real changes; lastSnapPosition starts as NO_POSITION, so the first snap
        // view found always triggers the callback.
        private fun notifySnapPositionChange(recyclerView: RecyclerView) {
            recyclerView.layoutManager?.let {
                // Returns early while no snap view exists, for example before the list has items.
                val snapView = snapHelper.findSnapView(it) ?: return
                val position = it.getPosition(snapView)
                val snapPositionChanged = (lastSnapPosition != position)
                if (snapPositionChanged) {
                    callback?.invoke(position)
                    lastSnapPosition = position
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // SCROLL_STATE_IDLE marks the end of a scroll or fling.
            if (mode == ON_SETTLED && newState == RecyclerView.SCROLL_STATE_IDLE) notifySnapPositionChange(recyclerView)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Called for every scroll step, so change detection above keeps the callback to once
            // per new page.
            if (mode == ON_SCROLL) notifySnapPositionChange(recyclerView)
        }
    }

    //==============================================================================================================================================================================================
    // STATIC
    //==============================================================================================================================================================================================

    companion object {
        /**
         * Used as the fragment tag for the user guidance sheet.
         */
        private val TAG = ArticleReaderActivity::class.java.simpleName

        //==============================================================================================================================================================================================
        // INTENT FACTORY
        //==============================================================================================================================================================================================
        fun start(
            activity: Activity, issueId: String, newsItemId: String?, isHtmlOnly: Boolean,
            openFromDatabase: Boolean, showEPaperButton: Boolean, requestCode: Int
        ) {
            // The extra keys must match the ones onCreate reads; the issue id must not be null
            // there.
            val intent = Intent(activity, ArticleReaderActivity::class.java)
            val bundle = Bundle()
            bundle.putString("BUNDLE_ISSUE_ID", issueId)
            bundle.putString("BUNDLE_NEWSITEM_ID", newsItemId)
            bundle.putBoolean("BUNDLE_IS_HTMLONLY", isHtmlOnly)
            bundle.putBoolean("BUNDLE_OPENFROMDATABASE", openFromDatabase)
            bundle.putBoolean("BUNDLE_SHOWEPAPERBUTTON", showEPaperButton)
            intent.putExtras(bundle)
            // -1 starts without a result; any other code starts for a result, which
            // finishArticleReader fills with the page id and message.
            if (requestCode == -1) activity.startActivity(intent) else activity.startActivityForResult(intent, requestCode)
        }
    }
}
