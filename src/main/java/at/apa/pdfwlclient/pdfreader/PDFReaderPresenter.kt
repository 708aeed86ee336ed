/*
 * Presenter behind the PDF reader view. It turns an issue's sub-issues into the page document the
 * PDF library renders, draws add-on icons and optional debug block outlines onto rendered pages,
 * maps blank taps to blocks to open articles or links, and builds text-to-speech playlists for the
 * visible pages. attachView has to run before any icon is drawn, because it sets addOnSize, the
 * edge length of every cached icon bitmap. Background work runs on the io scheduler and results
 * arrive on the main thread. Subscriptions from loadIssue2, loadAudioPlayer and the two observe
 * methods go into the inherited disposables; those from checkPageInitialization do not.
 */
package at.apa.pdfwlclient.pdfreader

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity
import at.apa.pdfwlclient.util.DateHelper as DateUtil
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.util.UrlHandler
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.bus.DownloadBus
import app.bus.PageReadyBus
import app.bus.ReaderCloseBus
import com.radaee.pdf.Document
import com.radaee.pdf.SuperDoc
import com.radaee.reader.PDFGLLayoutView
import app.ui.AppUtils
import app.ui.DisposeUtils
import app.ui.MapBuilder
import app.ui.Maybe as Optional
import app.config.AppConfig
import app.config.AppPreferences
import app.player.PlayerView
import app.issue.dao.BlockDao
import app.issue.dao.SubIssueDao
import app.data.DataManager
import app.audio.bus.IssueBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.roundToInt
import logging.Logger2
import app.sorting.BlockFirstComparator
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter

/**
 * PDF Reader Presenter
 */
class PDFReaderPresenter(
    private val dataManager: DataManager,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: AppPreferences,
    private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
    private val rxProgressBus: DownloadBus,
    private val rxPageReadyBus: PageReadyBus,
    private val rxIssueBus: IssueBus,
    private val rxReloadUpdatedIssueBus: ReaderCloseBus,
    private val statisticManager: StatisticsManager,
    private val dateUtil: DateUtil,
    private val fileUtil: DownloadFileManager,
    private val urlHelper: UrlHandler,
    private val blockDao: BlockDao,
    private val subIssueDao: SubIssueDao
) : BasePresenter<PlayerView>() {

    // drawing
    private var addOnSize = 0
    /**
     * Read once from configuration at construction. drawAddOns returns at once when this is 0, so
     * it acts as the on/off switch for add-on icons and its value is not used anywhere else.
     */
    private var transformMode: Int = assetsHelper.addonOverlayIconOpacity
    /**
     * Icon cache. Each field starts null and getAddOnIcon fills it on first request. A failed load
     * leaves the field null, so the load is tried again on the next request rather than being
     * remembered as missing.
     */
    private var advertisementIcon: Bitmap? = null
    private var slideshowDefaultIcon: Bitmap? = null
    private var slideshowIcon1: Bitmap? = null
    private var slideshowIcon2: Bitmap? = null
    private var slideshowIcon3: Bitmap? = null
    private var slideshowIcon4: Bitmap? = null
    private var slideshowIcon5: Bitmap? = null
    private var videoDefaultIcon: Bitmap? = null
    private var videoIcon1: Bitmap? = null
    private var videoIcon2: Bitmap? = null
    private var videoIcon3: Bitmap? = null
    private var videoIcon4: Bitmap? = null
    private var videoIcon5: Bitmap? = null
    private var imageDefaultIcon: Bitmap? = null
    private var imageIcon1: Bitmap? = null
    private var imageIcon2: Bitmap? = null
    private var imageIcon3: Bitmap? = null
    private var imageIcon4: Bitmap? = null
    private var imageIcon5: Bitmap? = null
    private var weblinkDefaultIcon: Bitmap? = null
    private var weblinkIcon1: Bitmap? = null
    private var weblinkIcon2: Bitmap? = null
    private var weblinkIcon3: Bitmap? = null
    private var weblinkIcon4: Bitmap? = null
    private var weblinkIcon5: Bitmap? = null

    /**
     * Matched by enum name against the upper-cased iconType string of an add-on. NONE suppresses
     * the icon, ADVT picks the shared advertisement icon, and ICON_1 to ICON_5 pick a numbered
     * variant. DEFAULT and any unknown value fall through to the "default" variant.
     */
    private enum class AddOnIconType {
        NONE,
        DEFAULT,
        ADVT,
        ICON_1,
        ICON_2,
        ICON_3,
        ICON_4,
        ICON_5
    }

    /**
     * Matched by name against assetsHelper.addonOverlayIconPos in drawAddOns. A configured value
     * that matches none of these names leaves both offsets at 0, so the icon is drawn at the
     * canvas origin.
     */
    private enum class AddOnPosition {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        CENTER_LEFT,
        CENTER_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    /**
     * Tells drawAddOns where an add-on list came from: a news item (shown on that item's chosen
     * block) or a block that has no news item. For weblinks the owner selects which configuration
     * flag decides whether an icon is shown.
     */
    private enum class AddOnOwner {
        NEWSITEM,
        BLOCK
    }

    /**
     * One drawing job: the block whose bounds position the icons, and the add-ons whose icons are
     * placed inside it.
     */
    private data class BlocksWithAddons(
        val addonOwner: AddOnOwner,
        val block: Block,
        val addOn: List<AddOn>
    )

    /**
     * Each subscription is kept in its own field so that calling the same method again can dispose
     * the previous subscription before starting a new one.
     */
    private var issueDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var pageReadyDisposable: Disposable? = null
    private var reloadDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null
    /**
     * Configured in attachView. textPaint and strokePaint are used only by drawBlockBounds, and
     * bitmapPaint only for drawing add-on icons.
     */
    private var textPaint = Paint()
    private var strokePaint = Paint()
    private var bitmapPaint = Paint()

    /**
     * Besides the base attach, this reads the icon size from resources and sets up the debug
     * paints. The paints are reset on every attach, so changes made to them elsewhere do not
     * survive a re-attach.
     */
    override fun attachView(view: PlayerView?) {
        super.attachView(view)
        view?.asContext()?.let {
            // The dimension is truncated to whole pixels. With no context the size stays at its
            // previous value, which is 0 before the first successful attach, and loadDrawable
            // builds its bitmaps from this value.
            addOnSize = it.resources.getDimension(R.dimen.ereader_addon_size).toInt()
        }
        textPaint.color = Color.RED
        textPaint.textSize = 30f
        strokePaint.strokeWidth = 2f
        strokePaint.color = Color.RED
        strokePaint.style = Paint.Style.STROKE
        // Replaces the plain paint with one carrying FILTER_BITMAP_FLAG, so icons are filtered
        // when the canvas scales them.
        bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    }

    /**
     * Resolves an add-on type plus a config icon name to a cached bitmap, in this order: NONE
     * gives null, ADVT gives the shared advertisement icon whatever the type, and anything else
     * builds a drawable name from type and variant. For example, video with "icon_3" gives
     * "ic_addon_video_icon_3", and video with a null iconType gives "ic_addon_video_default".
     */
    private fun getAddOnIcon(type: AddOn.TYPE, iconType: String?): Bitmap? {

        // 1: by config mode "none"
        if (iconType?.uppercase() == AddOnIconType.NONE.name) return null

        // 2: general advt icon
        if (iconType?.uppercase() == AddOnIconType.ADVT.name) {
            if (advertisementIcon == null) { // not loaded yet OR null
                advertisementIcon = loadDrawable("ic_addon_advertisement")
            }
            return advertisementIcon
        }

        // 3: xmpl ic_addon_weblink_icon_5 | ic_addon_image_icon_5
        val iconName = when (type) {
            AddOn.TYPE.weblink -> "ic_addon_weblink_"
            AddOn.TYPE.image -> "ic_addon_image_"
            AddOn.TYPE.slideshow -> "ic_addon_slideshow_"
            AddOn.TYPE.video -> "ic_addon_video_"
        }

        // Anything other than ICON_1 to ICON_5, including null and "DEFAULT", maps to "default".
        val typeName = when (iconType?.uppercase()) {
            AddOnIconType.ICON_1.name -> "icon_1"
            AddOnIconType.ICON_2.name -> "icon_2"
            AddOnIconType.ICON_3.name -> "icon_3"
            AddOnIconType.ICON_4.name -> "icon_4"
            AddOnIconType.ICON_5.name -> "icon_5"
            else -> "default"
        }

        val icon = iconName + typeName

        // Each of the 24 composed names has its own cache field, so a bitmap is rasterised at most
        // once per presenter as long as loading succeeds.
        return when (icon) {
            "ic_addon_weblink_icon_1" -> {
                if (weblinkIcon1 == null) weblinkIcon1 = loadDrawable(icon)
                weblinkIcon1
            }
            "ic_addon_weblink_icon_2" -> {
                if (weblinkIcon2 == null) weblinkIcon2 = loadDrawable(icon)
                weblinkIcon2
            }
            "ic_addon_weblink_icon_3" -> {
                if (weblinkIcon3 == null) weblinkIcon3 = loadDrawable(icon)
                weblinkIcon3
            }
            "ic_addon_weblink_icon_4" -> {
                if (weblinkIcon4 == null) weblinkIcon4 = loadDrawable(icon)
                weblinkIcon4
            }
            "ic_addon_weblink_icon_5" -> {
                if (weblinkIcon5 == null) weblinkIcon5 = loadDrawable(icon)
                weblinkIcon5
            }
            "ic_addon_weblink_default" -> {
                if (weblinkDefaultIcon == null) weblinkDefaultIcon = loadDrawable(icon)
                weblinkDefaultIcon
            }
            "ic_addon_image_icon_1" -> {
                if (imageIcon1 == null) imageIcon1 = loadDrawable(icon)
                imageIcon1
            }
            "ic_addon_image_icon_2" -> {
                if (imageIcon2 == null) imageIcon2 = loadDrawable(icon)
                imageIcon2
            }
            "ic_addon_image_icon_3" -> {
                if (imageIcon3 == null) imageIcon3 = loadDrawable(icon)
                imageIcon3
            }
            "ic_addon_image_icon_4" -> {
                if (imageIcon4 == null) imageIcon4 = loadDrawable(icon)
                imageIcon4
            }
            "ic_addon_image_icon_5" -> {
                if (imageIcon5 == null) imageIcon5 = loadDrawable(icon)
                imageIcon5
            }
            "ic_addon_image_default" -> {
                if (imageDefaultIcon == null) imageDefaultIcon = loadDrawable(icon)
                imageDefaultIcon
            }
            "ic_addon_slideshow_icon_1" -> {
                if (slideshowIcon1 == null) slideshowIcon1 = loadDrawable(icon)
                slideshowIcon1
            }
            "ic_addon_slideshow_icon_2" -> {
                if (slideshowIcon2 == null) slideshowIcon2 = loadDrawable(icon)
                slideshowIcon2
            }
            "ic_addon_slideshow_icon_3" -> {
                if (slideshowIcon3 == null) slideshowIcon3 = loadDrawable(icon)
                slideshowIcon3
            }
            "ic_addon_slideshow_icon_4" -> {
                if (slideshowIcon4 == null) slideshowIcon4 = loadDrawable(icon)
                slideshowIcon4
            }
            "ic_addon_slideshow_icon_5" -> {
                if (slideshowIcon5 == null) slideshowIcon5 = loadDrawable(icon)
                slideshowIcon5
            }
            "ic_addon_slideshow_default" -> {
                if (slideshowDefaultIcon == null) slideshowDefaultIcon = loadDrawable(icon)
                slideshowDefaultIcon
            }
            "ic_addon_video_icon_1" -> {
                if (videoIcon1 == null) videoIcon1 = loadDrawable(icon)
                videoIcon1
            }
            "ic_addon_video_icon_2" -> {
                if (videoIcon2 == null) videoIcon2 = loadDrawable(icon)
                videoIcon2
            }
            "ic_addon_video_icon_3" -> {
                if (videoIcon3 == null) videoIcon3 = loadDrawable(icon)
                videoIcon3
            }
            "ic_addon_video_icon_4" -> {
                if (videoIcon4 == null) videoIcon4 = loadDrawable(icon)
                videoIcon4
            }
            "ic_addon_video_icon_5" -> {
                if (videoIcon5 == null) videoIcon5 = loadDrawable(icon)
                videoIcon5
            }
            "ic_addon_video_default" -> {
                if (videoDefaultIcon == null) videoDefaultIcon = loadDrawable(icon)
                videoDefaultIcon
            }
            else -> null
        }
    }

    /**
     * Looks a drawable up by resource name at runtime and rasterises it into a square ARGB_8888
     * bitmap with an edge of addOnSize. It returns null when there is no view context, no drawable
     * of that name exists, or the drawable cannot be created.
     */
    private fun loadDrawable(name: String): Bitmap? {
        val context = view?.asContext() ?: return null
        // Lets AppCompat inflate vector drawables through resource lookups, so vector icons can be
        // loaded by the getDrawable call below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        // getIdentifier returns 0 when the package has no drawable with that name, for example a
        // missing icon variant.
        if (id == 0) return null

        val drawable = ContextCompat.getDrawable(context, id) ?: return null

        val bitmap =
            Bitmap.createBitmap(addOnSize, addOnSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds are stretched over the whole bitmap, so every icon is scaled to addOnSize
        // square whatever its intrinsic size.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Returns a list of blocks with valid addon lists.
     */
    private fun getBlocksWithAddOns(page: Page): List<BlocksWithAddons> {
        // Collects drawing jobs in two passes. The first pass pins each news item's full add-on
        // list to one of that item's blocks on this page; a news item with add-ons but no block on
        // the page produces nothing. The second pass takes blocks without a news item and
        // contributes only their first add-on. A block that belongs to a news item never
        // contributes its own add-on list.
        val result = mutableListOf<BlocksWithAddons>()
        for (newsItem in page.newsItemList) {
            if (newsItem.addOnList.isEmpty()) continue

            // add all blocks with that newsitem to a list
            val blocks = ArrayList<Block>()
            for (item in page.blockList) {
                if (newsItem.id == item.assignedNewsItem) {
                    blocks.add(item)
                }
            }

            // sort the list of blocks, then pick the last item of this list
            if (blocks.isNotEmpty()) {
                // The block ordered last by BlockFirstComparator carries the icons, so a change to
                // that comparator moves where news-item icons appear.
                Collections.sort(blocks, BlockFirstComparator())
                val block = blocks[blocks.size - 1]


                result.add(
                    BlocksWithAddons(
                        addonOwner = AddOnOwner.NEWSITEM,
                        block = block,
                        addOn = newsItem.addOnList
                    )
                )
            }
        }

        // addons directly added to a block
        for (block in page.blockList) {
            if (block.assignedNewsItem == null) {
                if (block.addOnList.isNotEmpty()) {
                    result.add(
                        BlocksWithAddons(
                            addonOwner = AddOnOwner.BLOCK,
                            block = block,
                            addOn = listOf(block.addOnList[0])
                        )
                    )
                }
            }
        }

        return result
    }

    /**
     * Create list of doc pages and their paths based on a issue
     *
     * @param issue issue object
     * @return the created [SuperDoc] object
     */
    fun createSuperDoc(issue: Issue, pageSum: Int): Document {

        // Each page of every sub-issue fills one slot at a running global index. If pageSum is
        // lower than the real page count the array write throws; if it is higher, the trailing
        // slots stay null when passed to SuperDoc.
        val docInfoArray = arrayOfNulls<SuperDoc.DocInfo>(pageSum)
        var index = 0
        var width = 0
        var height = 0

        for (subIssue in issue.subIssueList) {
            // Reset per sub-issue. The second flag turns false only when the first page's PDF size
            // is used in place of its XML size; after that, every following page of the sub-issue
            // keeps the corrected PDF size instead of its own XML size.
            var firstPageInSubIssue = true
            var firstPageInSubIssueAndComplete = true

            for (page in subIssue.pageList) {

                val filePath =
                    fileUtil.getIssueDir(page.owningIssueId).toString() + File.separator + page.directory + File.separator + page.pdf

                if (firstPageInSubIssue) {
                    // Starts from the XML metadata size. A missing width or height becomes 0.
                    width = page.width?.toInt() ?: 0
                    height = page.height?.toInt() ?: 0

                    // Only a complete first page is opened to measure its real PDF size; an
                    // incomplete one keeps the XML size.
                    if (page.isComplete) {
                        Logger2.debug("PDFReader -> Presenter -> createSuperDocForPDFLibrary: firstPageInSubIssue (and complete)")

                        val pdfDocument = Document()
                        pdfDocument.Open(filePath, "")
                        // Both sides are rounded up to whole units before being compared with the
                        // integer XML size.
                        val pdfWidth = ceil(pdfDocument.GetPageWidth(0).toDouble())
                        val pdfHeight = ceil(pdfDocument.GetPageHeight(0).toDouble())

                        // Example: XML 1000x1400 and PDF 595x842 give 605 < 1000 and 852 < 1400,
                        // so the sub-issue switches to 595x842 and this flag change stops later
                        // pages from resetting to XML sizes.
                        if (isPageSizeCorrectionNeeded(pdfWidth, pdfHeight, width, height)) {
                            Logger2.warn("PDFReader -> Presenter -> createSuperDocForPDFLibrary -> change size of pdf pages... width from $width to  $pdfWidth,height from $height to $pdfHeight")
                            firstPageInSubIssueAndComplete = false
                            width = pdfWidth.toInt()
                            height = pdfHeight.toInt()
                        }

                        // The probe document is only needed for measuring and is closed again
                        // right away.
                        pdfDocument.Close()
                    }
                    firstPageInSubIssue = false
                }

                // Without a correction, every page, the first included, takes its own XML size.
                if (firstPageInSubIssueAndComplete) {
                    width = page.width?.toInt() ?: 0
                    height = page.height?.toInt() ?: 0
                }

                // define the doc info object
                val docInfo = SuperDoc.DocInfo()
                docInfo.cachePath = fileUtil.getCacheDir().absolutePath
                docInfo.thumbnailPath = fileUtil.getIssueDir(page.owningIssueId).toString() + File.separator + page.directory + File.separator + page.thumbnail
                docInfo.issueId = issue.id
                docInfo.widthThumbnail = width
                docInfo.heightThumbnail = height
                docInfo.isDoublePage = page.isDoublePage ?: false
                docInfo.isPreviewThumbnail = false
                // m_pstart holds the page's global position in the combined document, which is
                // also its slot in docInfoArray.
                docInfo.m_pstart = index

                val pageInfo = SuperDoc.PageInfo()
                pageInfo.width = width
                pageInfo.height = height

                // Each DocInfo describes exactly one page, so the combined document has one entry
                // per page.
                docInfo.m_pages = (arrayOf(pageInfo))

                // a double page
                var path = filePath
                // A double page at an even global index uses the file name with
                // SuperDoc.DOUBLEPAGE_APPENDIX inserted before the last ".pdf". A double page at
                // an odd index keeps the plain path.
                if (page.isDoublePage == true && index % 2 == 0) {
                    path = AppUtils.replaceLast(filePath, ".pdf", SuperDoc.DOUBLEPAGE_APPENDIX + ".pdf")
                }
                docInfo.m_path = path

                Logger2.verbose("PDFReader -> Presenter -> createSuperDocForPDFLibrary: count=" + index + ", isDoublePage=" + page + ".isDoublePage, width=" + width + ", height=" + height + ", path=" + path)
                docInfoArray[index] = docInfo

                index++
            }
        }

        return SuperDoc(docInfoArray, false)
    }

    /**
     * Draws the interactive zones as addons onto the page image (if enabled)
     */
    fun drawAddOns(
        canvas: Canvas,
        xOffset: Float,
        yOffset: Float,
        firstPageWidth: Int,
        firstPageHeight: Int,
        secondPageWidth: Int,
        secondPageHeight: Int,
        isDoublePage: Boolean,
        currentPages: List<Page>
    ) {

        // Icons are drawn only when the transform mode is non-zero and the layout is not a double
        // page. currentPages can still hold two pages, which the pageCount == 2 branches handle.
        if (transformMode == 0) return
        if (isDoublePage) return

        // A 1-based position in currentPages. Position 2 uses the second page's dimensions and is
        // shifted right by the first page's width.
        var pageCount = 0

        for (page in currentPages) {
            pageCount++
            val blocksWithAddons: List<BlocksWithAddons> = getBlocksWithAddOns(page)

            for (blockWithAddOns in blocksWithAddons) {

                // counter numbers the icons already drawn for this block, starting at 1, and steps
                // each icon sideways. lastType holds the type of the last add-on that passed its
                // display flag, so a run of add-ons of the same type collapses to one icon.
                var counter = 1
                var lastType = ""
                for (addOn in blockWithAddOns.addOn) {

                    // counter only grows after a draw, so with the just-first setting drawing
                    // stops after the first icon actually placed on the block.
                    if (assetsHelper.isMultipleAddonsDisplayJustFirst &&
                        counter > 1) break
                    // Only the previous shown type is compared. With all flags on, video, weblink,
                    // video gives three icons, while video, video, weblink gives two.
                    if (addOn.type == lastType) continue

                    var icon: Bitmap? = null
                    when {
                        addOn.type == AddOn.TYPE.slideshow.name -> {
                            icon = if (assetsHelper.isAddonUnit3ShowIcon) {
                                lastType = AddOn.TYPE.slideshow.name
                                getAddOnIcon(AddOn.TYPE.slideshow, addOn.iconType)
                            } else null
                        }
                        addOn.type == AddOn.TYPE.image.name -> {
                            // All image add-ons of the block are counted, not just the consecutive
                            // ones. With a threshold of 3, three images produce one slideshow
                            // icon, and lastType set to image skips the rest. A threshold of 0
                            // turns this off.
                            val imageCount = blockWithAddOns.addOn.count { it.type == AddOn.TYPE.image.name }
                            // from the threshold on, images are shown with the slideshow icon
                            if (assetsHelper.addonTransformImageToSlideshowThreshold != 0 &&
                                imageCount >= assetsHelper.addonTransformImageToSlideshowThreshold) {
                                lastType = AddOn.TYPE.image.name
                                icon = getAddOnIcon(AddOn.TYPE.slideshow, addOn.iconType)
                            } else {
                                icon = if (assetsHelper.isAddonUnit1ShowIcon) {
                                    lastType = AddOn.TYPE.image.name
                                    getAddOnIcon(AddOn.TYPE.image, addOn.iconType)
                                } else null
                            }
                        }
                        addOn.type == AddOn.TYPE.video.name -> {
                            icon = if (assetsHelper.isAddonUnit4ShowIcon) {
                                lastType = AddOn.TYPE.video.name
                                getAddOnIcon(AddOn.TYPE.video, addOn.iconType)
                            } else null
                        }
                        // News-item weblinks and standalone-block weblinks are switched by two
                        // separate configuration flags.
                        addOn.type == AddOn.TYPE.weblink.name -> {
                            icon = if (blockWithAddOns.addonOwner == AddOnOwner.NEWSITEM) {
                                if (assetsHelper.isAddonUnit2ShowIcon) {
                                    lastType = AddOn.TYPE.weblink.name
                                    getAddOnIcon(AddOn.TYPE.weblink, addOn.iconType)
                                } else null
                            } else {
                                if (assetsHelper.isAddonBlockWeblinkShowIcon) {
                                    lastType = AddOn.TYPE.weblink.name
                                    getAddOnIcon(AddOn.TYPE.weblink, addOn.iconType)
                                } else null
                            }
                        }
                    }

                    // Add-ons of an unmatched type, with a disabled flag, or whose icon failed to
                    // load or is configured NONE are skipped without advancing counter.
                    if (icon == null) continue

                    // Block coordinates are multiplied by the page's pixel size and shifted by the
                    // scroll offset. For example, blockTopLeftX 0.25 with width 800 and xOffset
                    // 100 gives x = 200 - 100 = 100. A missing coordinate becomes 0.
                    val width = if (pageCount == 2) secondPageWidth else firstPageWidth
                    val height = if (pageCount == 2) secondPageHeight else firstPageHeight

                    var x: Int =
                        blockWithAddOns.block.blockTopLeftX?.let { (it * width).roundToInt() - xOffset.toInt() } ?: 0
                    var x2: Int =
                        blockWithAddOns.block.blockBottomRightX?.let { (it * width).roundToInt() - xOffset.toInt() } ?: 0
                    val y: Int =
                        blockWithAddOns.block.blockTopLeftY?.let { (it * height).roundToInt() - yOffset.toInt() } ?: 0
                    val y2: Int =
                        blockWithAddOns.block.blockBottomRightY?.let { (it * height).roundToInt() - yOffset.toInt() } ?: 0

                    // if double page, the X-Position has to be added to the second page
                    if (pageCount == 2) {
                        x += firstPageWidth
                        x2 += firstPageWidth
                    }

                    // The box size is taken after the horizontal shift, which moves x and x2
                    // equally, so the width is unaffected.
                    val boxHeight = y2 - y
                    val boxWidth = x2 - x

                    var offsetX = 0
                    var offsetY = 0

                    // center position of addons must be calculated based on the width and position of the block
                    if (assetsHelper.addonOverlayIconPos == AddOnPosition.CENTER.name) {
                        // addOnTypeCount is the number of type changes across the block's whole
                        // add-on list, whether or not those icons are shown. With the just-first
                        // setting it is fixed at 1.
                        var addOnTypeCount = 0
                        if (assetsHelper.isMultipleAddonsDisplayJustFirst) {
                            addOnTypeCount = 1
                        } else {
                            var countedType = ""
                            for (otherAddOn in blockWithAddOns.addOn) {
                                if (otherAddOn.type != countedType) {
                                    countedType = otherAddOn.type.toString()
                                    addOnTypeCount++
                                }
                            }
                        }

                        // Centres the row of icons on the box centre and places later icons
                        // further left. Example: x 100, boxWidth 300, addOnSize 40, two types: the
                        // first icon lands at 100+150-40+40 = 250 and the second at 210, so the
                        // row spans 210 to 290 around 250.
                        offsetX = (x + (boxWidth / 2.0) - (addOnSize * counter) + (addOnTypeCount / 2.0 * addOnSize)).toInt()
                        offsetY = (y + (boxHeight / 2.0) - (addOnSize / 2.0)).toInt()
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.CENTER_LEFT.name) {
                        // Left-aligned positions step each further icon one icon width to the
                        // right of x. The right-aligned branches below step leftwards from x2
                        // instead.
                        offsetX = (x + addOnSize * (counter - 1))
                        offsetY = (y + (boxHeight / 2) - (addOnSize / 2))
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.CENTER_RIGHT.name) {
                        offsetX = (x2 - addOnSize * counter)
                        offsetY = (y + (boxHeight / 2) - (addOnSize / 2))
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.TOP_LEFT.name) {
                        offsetX = (x + addOnSize * (counter - 1))
                        offsetY = (y)
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.TOP_RIGHT.name) {
                        offsetX = (x2 - addOnSize * counter)
                        offsetY = (y)
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.BOTTOM_LEFT.name) {
                        offsetX = (x + addOnSize * (counter - 1))
                        offsetY = (y2 - addOnSize)
                    } else if (assetsHelper.addonOverlayIconPos == AddOnPosition.BOTTOM_RIGHT.name) {
                        offsetX = (x2 - addOnSize * counter)
                        offsetY = (y2 - addOnSize)
                    }

                    canvas.drawBitmap(
                        icon,
                        offsetX.toFloat(),
                        offsetY.toFloat(),
                        bitmapPaint
                    )
                    // Advanced only after an icon is drawn, so it feeds both the sideways offset
                    // and the just-first limit.
                    counter++
                }
            }
        }
    }

    /**
     * Draws the block bounds rectangles onto the page image (if enabled)
     */
    fun drawBlockBounds(
        canvas: Canvas,
        xOffset: Float,
        yOffset: Float,
        firstPageWidth: Int,
        firstPageHeight: Int,
        secondPageWidth: Int,
        secondPageHeight: Int,
        currentPages: List<Page>
    ) {
        // This is a debugging aid that only draws when the corresponding settings preference is
        // on.
        if (!preferencesHelper.isSettingsShowBlocksOnEreader) {
            return
        }

        // As in drawAddOns, position 2 uses the second page's dimensions and shifts everything
        // right by firstPageWidth.
        var pageCount = 0
        for (page in currentPages) {

            if (page == null) continue

            pageCount++

            canvas.drawText(
                "page=" + page.id + ", nr=" + page.number + ", issue=" + page.owningIssueId,
                if (pageCount == 2) 10 - xOffset + firstPageWidth else 10 - xOffset,
                35f,
                textPaint
            )

            for (block in page.blockList) {
                // define width and height of that page on which the block appears
                val tempWidth = if (pageCount == 2) secondPageWidth else firstPageWidth
                val tempHeight = if (pageCount == 2) secondPageHeight else firstPageHeight

                // Unlike drawAddOns, a missing block coordinate is not replaced by 0 here; the !!
                // throws instead.
                val x: Int = (block.blockTopLeftX!! * tempWidth).roundToInt() - xOffset.toInt()
                val x2: Int = (block.blockBottomRightX!! * tempWidth).roundToInt() - xOffset.toInt()
                val y: Int = (block.blockTopLeftY!! * tempHeight).roundToInt() - yOffset.toInt()
                val y2: Int = (block.blockBottomRightY!! * tempHeight).roundToInt() - yOffset.toInt()

                // if double page, the X-Position has to be added to the second page
                if (pageCount != 2) {
                    // Draws the block outline as a closed rectangle path with the red stroke
                    // paint.
                    canvas.drawPath(
                        Path().apply {
                            reset()
                            moveTo(x.toFloat(), y.toFloat())
                            lineTo(x2.toFloat(), y.toFloat())
                            lineTo(x2.toFloat(), y2.toFloat())
                            lineTo(x.toFloat(), y2.toFloat())
                            lineTo(x.toFloat(), y.toFloat())
                        },
                        strokePaint
                    )
                } else {
                    canvas.drawPath(
                        Path().apply {
                            reset()
                            moveTo((x + firstPageWidth).toFloat(), y.toFloat())
                            lineTo((x2 + firstPageWidth).toFloat(), y.toFloat())
                            lineTo((x2 + firstPageWidth).toFloat(), y2.toFloat())
                            lineTo((x + firstPageWidth).toFloat(), y2.toFloat())
                            lineTo((x + firstPageWidth).toFloat(), y.toFloat())
                        },
                        strokePaint
                    )
                }

                // Labels stack under the block's top-left corner: the news item id 25 px down and
                // the block type 50 px down, each inset 5 px.
                block.assignedNewsItem?.let {
                    var offsetX: Int = x + 5
                    val offsetY = y + 20 + 5

                    if (pageCount == 2) {
                        offsetX += firstPageWidth
                    }
                    canvas.drawText(it, offsetX.toFloat(), offsetY.toFloat(), textPaint)
                }

                block.type?.let {
                    var offsetX: Int = x + 5
                    val offsetY = y + 20 + 5 + 20 + 5

                    if (pageCount == 2) {
                        offsetX += firstPageWidth
                    }
                    canvas.drawText(it, offsetX.toFloat(), offsetY.toFloat(), textPaint)

                }
            }
        }
    }

    /**
     * Opens the Audio Player
     */
    fun loadAudioPlayer(pageLeft: Page?, pageRight: Page?) {

        // Progress is shown before the background work and hidden in both the success and the
        // error callback.
        view?.showProgress()
        // Builds the playlist on the io scheduler. In RxJava 2, a null value returned from
        // fromCallable is signalled as an error, so a page set without articles reaches the error
        // callback, which shows the same no-article toast.
        audioDisposable = Single.fromCallable {
            val list: MutableList<PlaylistItem> = mutableListOf()
            // Ids already added are remembered across both pages, so an article present on the
            // left and right page is read only once.
            val ids = mutableListOf<String>()
            var result: AudioPlayerObject? = null

            // All playlist building happens inside this let block. With a null left page nothing
            // is built and the right page is ignored, and the sub-issue header always comes from
            // the left page.
            pageLeft?.let { page ->
                var lastSection = ""
                // The left chapter heading is added only when the left page has news items. In
                // that case lastSection also records it for the right-page comparison.
                if (page.newsItemList.isNotEmpty()) {
                    if (!StringUtils.isNullOrEmpty(page.chapter)) {
                        lastSection = page.chapter!!
                        list.add(PlaylistItem(lastSection, true))
                    }

                    // speech text building
                    for (item in page.newsItemList) {
                        // The context is read from the view on the background thread. If the view
                        // has detached, items are simply not created.
                        view?.asContext()?.let {
                            PlaylistItem.createForTTS(it, fileUtil, item)?.let { item ->
                                if (!ids.contains(item.id)) {
                                    ids.add(item.id)
                                    list.add(item)
                                }
                            }
                        }
                    }
                }

                pageRight?.let { rightPage ->
                    if (rightPage.newsItemList.isNotEmpty()) {
                        // The right page's chapter heading is added only when it differs from the
                        // left page's, so two pages of the same section share one heading.
                        if (!StringUtils.isNullOrEmpty(rightPage.chapter) &&
                            lastSection != rightPage.chapter
                        ) {
                            list.add(PlaylistItem(rightPage.chapter!!, true))
                        }

                        // speech text building
                        for (item in rightPage.newsItemList) {
                            view?.asContext()?.let {
                                PlaylistItem.createForTTS(it, fileUtil, item)?.let { item ->
                                    if (!ids.contains(item.id)) {
                                        ids.add(item.id)
                                        list.add(item)
                                    }
                                }
                            }
                        }
                    }
                }

                if (list.isNotEmpty()) {
                    // Marks the first playable entry as selected. For [section, article, article],
                    // index 1 is selected; for [article, …], index 0 is.
                    if (list[0].isSection)
                        list[1].selectedItem = true
                    else
                        list[0].selectedItem = true

                    // Database lookup on the io thread. If no sub-issue is found, the mutation
                    // name becomes an empty string and a null date is passed to formatDefaultDate.
                    val subIssue = subIssueDao.getByIdAndOwningIssueId(
                        page.subIssueId,
                        page.owningIssueId
                    )

                    result = AudioPlayerObject(
                        subIssue?.mutationName ?: "",
                        dateUtil.formatDefaultDate(subIssue?.issueDate),
                        list
                    )
                }
            }
            result
        }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result != null) {
                        view?.play(result)
                    } else {
                        view?.showToastRes(R.string.audio_tts_pdfreader_page_noarticle)
                    }

                    view?.hideProgress()
                },
                { e ->
                    view?.showToastRes(R.string.audio_tts_pdfreader_page_noarticle)
                    view?.hideProgress()
                }
            )
        // Registering the disposable lets the base presenter cancel a pending playlist build when
        // it tears down.
        audioDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Observe PageReadyBus
     */
    fun observePageReady() {
        // Disposing the previous subscription first keeps repeated calls from stacking duplicate
        // listeners.
        DisposeUtils.dispose(pageReadyDisposable)
        pageReadyDisposable = rxPageReadyBus.asObservable()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pageEvent: PageReadyBus.PageEvent? ->
                Logger2.debug("PDFReader -> Presenter -> RxPageReadyBus pageEvent %s: ", pageEvent)
                // Null events are ignored. For any other event the page id is passed on to the
                // view's showError.
                if (pageEvent != null) {
                    val pageId = pageEvent.pageId
                    view?.showError(pageId)
                }
            }
        pageReadyDisposable?.let {
            disposables.add(it)
        }
    }

    /**
     * Observe ProgressBus and ReloadUpdatedIssueBus
     */
    fun observeReloadAndProgress(issueId: String) {
        // The same dispose-then-resubscribe pattern as in observePageReady, applied to both buses.
        DisposeUtils.dispose(progressDisposable)
        progressDisposable = rxProgressBus.observeProgress()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progressEvent: DownloadBus.ProgressEvent? ->
                Logger2.debug("PDFReader -> Presenter -> RxProgressBus progressEvent %s: ", progressEvent)

                // identify issueId
                val pages = progressEvent!!.allProgress
                // The progress map is keyed by issue id, so only entries for the reader's issue
                // move the view. A missing progress value falls back to 0f.
                if (pages.containsKey(issueId)) {
                    view?.seekTo(pages[issueId]?.value ?: 0f)
                }
            }
        progressDisposable?.let {
            disposables.add(it)
        }

        DisposeUtils.dispose(reloadDisposable)
        reloadDisposable =
            rxReloadUpdatedIssueBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reloadUpdatedIssueEvent: Optional<ReaderCloseBus.ReloadUpdatedIssueEvent> ->
                    Logger2.debug("PDFReader -> Presenter -> RxReloadUpdatedIssueBus reloadUpdatedIssueEvent %s: ", reloadUpdatedIssueEvent)

                    // The reader closes only when a present event names this issue as its old
                    // issue id. The bus is cleared before closing; empty Maybes and events for
                    // other issues are ignored.
                    if (reloadUpdatedIssueEvent.isPresent && (issueId == reloadUpdatedIssueEvent.get().oldIssueId)) {
                        rxReloadUpdatedIssueBus.clear()
                        view?.close()
                    }
                }
        reloadDisposable?.let {
            disposables.add(it)
        }
    }

    private fun isPageSizeCorrectionNeeded(
        pdfWidth: Double,
        pdfHeight: Double,
        xmlWidth: Int,
        xmlHeight: Int
    ): Boolean {
        // Returns true only when both dimensions differ by more than 10 in the same direction. PDF
        // 595x842 against XML 600x850 gives false; 595x842 against 1190x1684 gives true. PDF sizes
        // of 1 or less count as unreadable and always give false.
        var needed = false
        if (pdfWidth > 1 && pdfHeight > 1) {
            val offset = 10.0
            needed =
                ((pdfWidth + offset < xmlWidth) && (pdfHeight + offset < xmlHeight)) || (pdfWidth - offset > xmlWidth) && (pdfHeight - offset > xmlHeight)
        }

        Logger2.debug(
            "PDFReader -> Presenter -> isPageSizeCorrectionNeeded=" + needed +
                    ", pdfWidth: " + pdfWidth + ", pdfHeight: " + pdfHeight +
                    ", xmlWidth: " + xmlWidth + " xmlHeight: " + xmlHeight
        )
        return needed
    }

    /**
     * Loads and shows an issue
     *
     * @param issueId          the issueId
     * @param openFromDatabase true to load the issue from the database, otherwise it is taken from the issue bus
     */
    fun loadIssue2(
        issueId: String?,
        openFromDatabase: Boolean
    ) {
        Logger2.debug(
            "PDFReader -> Presenter -> loadIssue(issueId: $issueId, openFromDatabase: $openFromDatabase)")

        // This path hides progress only on error; on success, ending the progress is left to the
        // view's showIssue handling.
        view?.showProgress()

        // Keep the current open issueId in the preferences
        preferencesHelper.currentlyOpenIssueId = issueId

        // define "dispatcher"
        val provider = if (openFromDatabase)
            // In database mode the subscription stays open and every emission shows the issue
            // again. In bus mode, onNext disposes issueDisposable after the first issue, so only
            // one issue is taken from the bus.
            issueModelDatabaseHelper.getPartialIssueByIdObservable(issueId)
                .toObservable()
        else
            rxIssueBus.observe()

        // Disposing any earlier load keeps two issues from racing to be shown.
        DisposeUtils.dispose(issueDisposable)
        val r = provider
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ issue ->
                Logger2.debug("PDFReader -> Presenter -> loadIssue issue=$issue")
                view?.showIssue(issue)

                if (!openFromDatabase) {
                    // loading ends, dispose the subscription
                    DisposeUtils.dispose(issueDisposable)
                }
            }, { error ->
                Logger2.error(error, "PDFReader -> Presenter -> loadIssue error: %s", error.message)
                view?.hideProgress()
                view?.showToastRes(R.string.pdf_viewer_error_open_pdf)
            })

        // Stored in the field so the bus-mode onNext and the next call can dispose it, and also in
        // disposables for presenter teardown.
        issueDisposable = r
        disposables.add(r)
    }


    /**
     * Opens the URL of an addon, either in the in-app WebView or in the external browser
     *
     * @param addOn the addon to open
     */
    private fun openAddOn(addOn: AddOn, page: Page) {
        // Routes a single add-on to a browser. Online, the URL is opened in one of several ways
        // and tracked; offline, only a dialog is shown.
        Logger2.info("PDFReader -> Presenter -> openAddon=$addOn")

        // Does nothing without an attached view. The cast below requires the view to be a
        // PDFReaderActivity; any other PlayerView throws a ClassCastException.
        view?.let {
            val url = addOn.filename ?: ""
            val activity: BaseActivity = it as PDFReaderActivity
            if (activity.isInternetConnected()) {
                if (url.lowercase(Locale.ROOT).startsWith("MPS.openLinkExternal://".lowercase())
                    || url.lowercase(Locale.ROOT).startsWith("external://".lowercase())) {
                    urlHelper.openExternalUrl(activity.asContext(), url)
                } else if (addOn.isExternal == true) {
                    urlHelper.openExternalUrl(activity.asContext(), url)
                } else if (url.startsWith("weblink://")) {
                    val webviewUrl = url.replace("weblink://", "")
                    val parameters = Bundle()
                    parameters.putString("WEBVIEWURL", webviewUrl)
                    val intent =
                        Intent(activity.asContext(), InAppWebViewActivity::class.java)
                    intent.putExtras(parameters)
                    activity.asContext().startActivity(intent)
                } else if (url.lowercase(Locale.ROOT).startsWith("MPS.openLinkInternal://".lowercase())) {
                    // The prefix is stripped and the rest of the address is kept as given.
                    val webViewUrl = url.substring("MPS.openLinkInternal://".length)

                    val parameters = Bundle()
                    parameters.putString("WEBVIEWURL", webViewUrl)
                    val intent = Intent(activity.asContext(), InAppWebViewActivity::class.java)
                    intent.putExtras(parameters)
                    activity.asContext().startActivity(intent)
                } else {
                    //Create the bundle
                    val bundle = Bundle()
                    bundle.putString("WEBVIEWURL", url)
                    val intent =
                        Intent(activity.asContext(), InAppWebViewActivity::class.java)
                    intent.putExtras(bundle)
                    activity.asContext().startActivity(intent)
                }

                // Every online branch, external or in-app, is tracked as the same weblink event
                // with issue, page and the unmodified URL.
                statisticManager.logEventWithMap(
                    TrackingEvent.PageOpenAddonWeblink,
                    MapBuilder.mapOf(
                        TrackingParameter.issueId, page.owningIssueId,
                        TrackingParameter.page, page.id,
                        TrackingParameter.website, url))
            } else {
                // Offline, nothing is opened or tracked; the OK button only dismisses the dialog.
                val builder = AlertDialog.Builder(activity.asContext())
                builder.setMessage(activity.asContext().resources.getString(R.string.addon_link_offline_dialog))
                builder.setCancelable(true)
                builder.setPositiveButton(
                    R.string.ok
                ) { dialog, id -> }

                val alert = builder.create()
                alert.show()
            }
        }
    }

    /**
     * Start internal browser
     */
    private fun openWebLink(url: String, page: Page) {
        // Unlike openAddOn, this has no connectivity check and no prefix routing; the URL goes
        // straight to the in-app browser helper and is then tracked with the same event.
        urlHelper.openInternalUrlInInAppBrowser(view?.asContext(), url, false)
        statisticManager.logEventWithMap(
            TrackingEvent.PageOpenAddonWeblink,
            MapBuilder.mapOf(
                TrackingParameter.issueId, page.owningIssueId,
                TrackingParameter.page, page.id,
                TrackingParameter.website, url)
        )
    }

    /**
     * The method is checks if the initialization of the page (so draw the PDF instead of the thumbnail) is needed
     * after a change from an annotation
     */
    @SuppressLint("CheckResult")
    fun checkPageInitialization(
        doc: SuperDoc?,
        layoutView: PDFGLLayoutView?,
        pageList: List<Page>,
        pageIdx: Int,
        isFirstPageInSubIssue: Boolean,
        sizeOfSubIssue: Int
    ) {
        // replace page
        Single.fromCallable {
            // Two independent pipelines follow. Neither is added to disposables, and their order
            // of completion is not defined. pageIdx indexes both pageList and doc; an out-of-range
            // index throws inside the callable and only reaches the error log.
            issueModelDatabaseHelper.isPageComplete(pageList[pageIdx].id)
        }
            .map { isComplete: Boolean ->
                Logger2.debug("PDFReader -> Presenter -> checkPageInitialization (replace page) pageIndex=$pageIdx, isComplete=$isComplete")
                var result: Optional<Page> = Optional.empty()
                // An incomplete page or a missing doc gives an empty result, so no page is shown.
                if (isComplete && doc != null) {
                    var page = pageList[pageIdx]

                    // if is first page in section
                    if (isFirstPageInSubIssue) {
                        Logger2.debug("PDFReader -> Presenter -> checkPageInitialization -> firstPageInSubIssue pageIndex=$pageIdx")

                        // test if first page of a section and pdf size != xml size
                        val pdfDocument = Document()
                        // Compares the real PDF file that doc holds for this index with the size
                        // already stored in doc, which came from the XML metadata in
                        // createSuperDoc.
                        pdfDocument.Open(doc.getPDFPath(pageIdx), "")
                        val pdfWidth = ceil(pdfDocument.GetPageWidth(0).toDouble())
                        val pdfHeight = ceil(pdfDocument.GetPageHeight(0).toDouble())
                        val xmlWidth: Int = doc.GetPageWidth(pageIdx).toInt()
                        val xmlHeight: Int = doc.GetPageHeight(pageIdx).toInt()
                        if (isPageSizeCorrectionNeeded(
                                pdfWidth,
                                pdfHeight,
                                xmlWidth,
                                xmlHeight
                            )
                        ) {
                            // The range to resize comes from the database page count of the
                            // sub-issue, not from the sizeOfSubIssue parameter.
                            val sizeOfOldsubIssue = issueModelDatabaseHelper.getCountOfPagesInSubIssue(page.subIssueId, page.owningIssueId)
                            val endIndex = pageIdx + sizeOfOldsubIssue
                            // Scale passed to the layout view. Example: PDF width 595 against XML
                            // width 1190 gives 0.5.
                            val factor = (pdfWidth / xmlWidth).toFloat()
                            Logger2.warn("PDFReader -> Presenter -> checkPageInitialization -> checkFirstPageInSubIssue -> change size of pdf pages! width from $xmlWidth to  $pdfWidth, height from $xmlHeight to $pdfHeight,  index: from $pageIdx to $endIndex (sizeOfSubIssue=$sizeOfOldsubIssue), factor: $factor")

                            // not with XML size but pdf size
                            doc.updateWidthAndHeightForSubIssue(
                                pageIdx,
                                pageIdx + sizeOfOldsubIssue,
                                pdfWidth.toInt(),
                                pdfHeight.toInt()
                            )

                            // the page size changed, so the layout view is refreshed
                            if (layoutView != null) {
                                // The layout refresh uses the caller-supplied sizeOfSubIssue,
                                // while the doc update above uses the database count.
                                layoutView.refreshAfterPageSizeReset(sizeOfSubIssue, factor)
                            }
                        }

                        pdfDocument.Close()
                    }

                    // A page is reloaded and marked only once. Once isFullyLoadedInPDFReader is
                    // set, later calls return empty and the view is not asked to redraw it.
                    if (!page.isFullyLoadedInPDFReader) {
                        page = dataManager.issueDatabase.getPageByIdSync(pageList[pageIdx].id, pageList[pageIdx].owningIssueId)
                        page.isFullyLoadedInPDFReader = true
                        page.isComplete = true
                        Logger2.debug("PDFReader -> Presenter -> checkPageInitialization (replace page)  pageIndex=%s is not fully loaded!", pageIdx)
                        result = Optional.of(page)
                    }
                }
                result
            }.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page: Optional<Page> ->
                if (page.isPresent) {
                    Logger2.debug("PDFReader -> Presenter -> checkPageInitialization (replace page)  replace pageIndex=$pageIdx")
                    view?.showPage(page.get())
                }
            }, { t: Throwable ->
                Logger2.error(t, "PDFReader -> Presenter -> Error while checkPageInitialization (replace page) ")
            })


        // replaceThumbnailWithPdf
        Single.fromCallable {
            // Second pipeline: when the page is complete and doc currently shows a preview
            // thumbnail at this index, the thumbnail is swapped for the PDF and the current page
            // is redrawn only if the swap reports success.
            issueModelDatabaseHelper.isPageComplete(pageList[pageIdx].id)
        }
            // replace thumbnails on pdf
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isComplete: Boolean ->
                if (isComplete && layoutView != null) {
                    // if the page complete and the thumbnail is shown in the reader, the PDF has to be loaded in the reader
                    if (doc != null && doc.isPreviewThumbnail(pageIdx)) {
                        val replaceThumbnailWithPdf = doc.replaceThumbnailWithPdf(pageIdx)
                        Logger2.debug("PDFReader -> Presenter -> checkPageInitialization: replaceThumbnailWithPdf=$pageIdx: $replaceThumbnailWithPdf")
                        if (replaceThumbnailWithPdf) {
                            layoutView.PDFUpdateCurrPage(pageIdx)
                        }
                    }
                }
            }, { t: Throwable ->
                Logger2.error(t, "PDFReader -> Presenter -> Error while checkPageInitialization replaceThumbnailWithPdf")
            })
    }

    /**
     * Click on empty space -> will identify a block and its newsitem
     *
     * @param currentPages the pages
     * @param clickOnRightPage for flow or paper layout
     * @param x x
     * @param y y
     * @param width the width of the PDF
     * @param height the height of the PDF
     * @param isPureEPaperEnabled is Epaper?
     * @param articleCount the articleCount
     * @param annotationURI the annotationURI
     */
    fun onBlankTapped(
        currentPages: List<Page?>,
        clickOnRightPage: Boolean,
        x: Float,
        y: Float,
        width: Int,
        height: Int,
        isPureEPaperEnabled: Boolean,
        articleCount: Int?,
        annotationURI: String?
    ) {
        Logger2.debug("PDFReader -> Presenter -> OnPDFBlankTapped clickOnRightPage=" + clickOnRightPage + ", x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + ", isPureEPaperEnabled=" + isPureEPaperEnabled + ", newsItemCount=" + articleCount + ", annotationURI=" + annotationURI + ", currentPages=" + currentPages)

        // taps are ignored if pure ePaper is enabled
        if (isPureEPaperEnabled) {
            view?.hideProgress()
            return
        }

        // clickedBlockFound carries a hit out of both loops. index is 1-based, so index - 1 is the
        // position: 0 for the left page and 1 for the right page.
        var clickedBlockFound = false
        var index = 0
        for (page in currentPages) {
            index++
            if (page != null) {

                Logger2.debug("PDF -> OnPDFBlankTapped index=" + (index - 1) + " and page=" + page.number)

                // Skips the page on the side that was not tapped. A right tap on a one-page list
                // therefore processes nothing and ends in hideProgress.
                if (clickOnRightPage && index - 1 == 0 || !clickOnRightPage && index - 1 == 1) {
                    Logger2.warn("PDF, this click concerns the other page (clickOnRightPage=" + clickOnRightPage + " but index=" + (index - 1) + ")")
                    continue
                } else {
                    Logger2.debug("PDF, this click concerns this page (clickOnRightPage=" + clickOnRightPage + " and index=" + (index - 1) + ")")

                    // A non-empty annotation URI wins over block hit-testing. It is opened on the
                    // first matching page and the loop stops; with no block found this ends in
                    // hideProgress.
                    if (annotationURI != null && annotationURI.isNotEmpty()) {
                        Logger2.info("PDFReader -> Presenter -> annotationURI found ($annotationURI)")
                        openWebLink(annotationURI, page)
                        break
                    }

                    // An incomplete page only hides progress. The loop then moves on to the next
                    // page.
                    if (!page.isComplete) {
                        view?.hideProgress()
                    } else {
                        if (page.blockList.isEmpty()) {
                            // Blocks are loaded lazily from the DAO and stored on the page, so
                            // later taps reuse them.
                            page.blockList = blockDao.findByPageAndIssue(page.id, page.owningIssueId)
                        }

                        // even if articles are not available, addons might be (weblinks, videos,..)
                        if (annotationURI != null || !AppUtils.isNullOrEmpty(page.blockList)) {
                            for (block in page.blockList) {
                                val point = Point()
                                point.x = x.toInt()
                                point.y = y.toInt()

                                // A right-page tap given in spread coordinates is moved into page
                                // coordinates. Example: width 800, x 1000 gives 200.
                                if (index - 1 == 1 && point.x > width) {
                                    point.x = point.x - width
                                }

                                // Hit-testing is delegated to the block with the page size. The
                                // first block that contains the point ends the search.
                                clickedBlockFound = block.pointInPosition(point, width, height)
                                Logger2.info("PDF -> clickedBlockFound=$clickedBlockFound, width: $width height: $height point: $point")

                                if (clickedBlockFound) {

                                    // get the newsitem id
                                    val newsItemId = block.assignedNewsItem
                                    // An article block opens the article view unless the lock
                                    // preference is set. Otherwise, a weblink as the block's first
                                    // add-on opens it. Other add-on types do nothing but still
                                    // count as a hit.
                                    if (newsItemId != null) {
                                        Logger2.info("PDFReader -> Presenter -> block.getAssignedNewsItem=$newsItemId")

                                        if (!preferencesHelper.isLockHtmlOpening) {
                                            view?.showSubtitle(page.owningIssueId, newsItemId)
                                        } else {
                                            Logger2.warn("PDFReader -> Presenter -> OnPDFBlankTapped, article found, but locked from settings (lockHtmlOpening)")
                                        }
                                    } else if (!AppUtils.isNullOrEmpty(block.addOnList) &&
                                        block.addOnList!![0].type == AddOn.TYPE.weblink.name) {
                                        // if no article is found, but a weblink addon, we open the weblink
                                        openAddOn(block.addOnList!![0], page)
                                    }
                                    break
                                }
                            } // foreach block end
                        } else if (articleCount == null || articleCount != 0) {
                            // no articles Found
                            view?.showToastRes(R.string.pdf_viewer_openarticlereader_no_newsitems)
                        }

                        if (clickedBlockFound) {
                            break
                        }
                    }
                }
            } // end if page != null
        } // foreach pages end

        // Any hit, even a locked article or a block with nothing to open, resets the view; no hit
        // just hides the progress indicator.
        if (clickedBlockFound) {
            view?.reset()
        } else {
            view?.hideProgress()
        }
    }
}
