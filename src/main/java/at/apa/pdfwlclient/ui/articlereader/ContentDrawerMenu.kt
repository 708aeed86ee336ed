/*
 * Drives the article reader's table-of-contents drawer at the end edge. initContentDrawer must run
 * first: it stores the sections, callback and drawer, sizes the drawer and binds a RecyclerView to
 * the adapter. Each toggleDrawer call that opens the drawer rebuilds the filter chips, applies
 * dark or light colours and refreshes the list. chipSelections mirrors the chips by tag, with
 * index 0 for the all-chip and i + 1 for section i, and buildVisibleItems turns it into a flat
 * list of section items and rows. Clicking a row records its id, notifies the callback and closes
 * the drawer.
 */
package at.apa.pdfwlclient.ui.articlereader

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import logging.Logger2
import chips.ChipAnimationSuppressor
import app.ui.MapBuilder
import app.ui.ViewHelper
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.articlereader.ContentDrawerAdapter
import app.config.AppPreferences
import app.reader.ui.ContentDrawerItem
import app.reader.ui.ContentDrawerSection

class ContentDrawerMenu (
    val context: Context,
    private val viewUtil: ViewHelper,
    val statisticManager: StatisticsManager,
    private val preferencesHelper: AppPreferences):
    ContentDrawerAdapter.OnItemClickListener{

    private var adapter: ContentDrawerAdapter


    /**
     * These stay null until initContentDrawer runs; the helpers use safe calls on them, so drawer
     * calls made earlier do nothing.
     */
    private var contentSections: List<ContentDrawerSection>?
    private var drawerLayout: DrawerLayout?
    private var recyclerView: RecyclerView?
    private var appBarLayout: AppBarLayout?
    private var selectedItemId: String

    interface Callback {
        fun onTocItemSelected(newsItemId: String)
    }

    private var callback: Callback?
            init {
        this.adapter = ContentDrawerAdapter()
        this.contentSections = null
        this.drawerLayout = null
        this.recyclerView = null
        this.appBarLayout = null
        this.callback = null
        this.selectedItemId = ""
    }

    /**
     * Pads only the ends of the list: 32 px above the first item and 800 px below the last. With a
     * single item the last-item check wins, which gives 800 below and nothing above.
     */
    internal class ItemSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.set(0, 0, 0, 800)
            } else if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, 32, 0, 0)
            }
        }
    }

    /*
      Chips configured as singleSelect=false, default
      chips all, section1, section2, section3, ...
    */
    private var chipSelections: MutableList<Boolean>

    init {
        this.chipSelections = ArrayList()
    }

    /**
     * Each chosen section adds its own item followed by its rows. With the all-chip set, every
     * section is added in order. Otherwise index 0 is false, so the loop never reaches
     * sections[-1]; e.g. selections [false, true, false, true] add sections 0 and 2.
     * chipSelections must not be empty here, since index 0 is read unconditionally.
     */
    private fun buildVisibleItems(): List<ContentDrawerItem> {
        val items = ArrayList<ContentDrawerItem>()
        val sections = contentSections
        if (sections != null) {
            if (chipSelections[0]) {
                // all selected,
                // add all sections' rows to recycler adapter
                sections.forEach {
                    items.add(it)
                    items.addAll(it.rows)
                }
            } else {
                // iterate over all chips and add selected chips' sections (sections[i-1]) items to article drawer
                chipSelections.forEachIndexed { i, it ->
                    if (it) {
                        items.add(sections[i-1])
                        items.addAll(sections[i-1].rows)
                    }
                }
            }
        }
        return items
    }

    /**
     * Colours both the list and the app bar from the current dark-mode preference. It reruns on
     * each opening, so a changed preference shows.
     */
    private fun applyBackground() {
        if (preferencesHelper.isArticleReaderDarkMode()) {
            recyclerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg_darkmode))
            appBarLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg_darkmode))
        } else {
            recyclerView?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg))
            appBarLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_drawer_bg))
        }
    }

    /**
     * Recreates the section chips on each call. The group is emptied, the all-chip gets tag 0 and
     * section i gets tag i + 1, so tags index straight into chipSelections. Multi-selection is
     * enabled because several sections may be shown at once.
     */
    private fun initChips(drawerLayout: DrawerLayout) {
        Logger2.log("ArticleReader -> ContentDrawer -> initChips")
        val sections = contentSections
        if (sections != null) {
            val chipAll: Chip = drawerLayout.findViewById(R.id.articlereader_content_chipall)
            val chipGroup: ChipGroup = drawerLayout.findViewById(R.id.articlereader_content_chipgroup)
            chipGroup.removeAllViews()
            chipGroup.isSingleSelection = false

            setupChip(chipAll, chipGroup, chipAll, context.getString(R.string.articlereader_drawer_content_allchapters), 0)
            sections.forEachIndexed { i, item ->
                val chip = Chip(context)
                setupChip(chipAll, chipGroup, chip, item.sectionTitle, i + 1)
                chipGroup.addView(chip)
            }
        }
    }

    /**
     * Styles and tags the chip, appends a slot to chipSelections, then sets its initial state, so
     * only the all-chip starts selected. The slot is appended before setChipSelected writes
     * chipSelections[tag].
     */
    private fun setupChip(chipAll: Chip, chipGroup: ChipGroup, chip: Chip, title: String, tag: Int) {
        chip.chipStrokeWidth = 2f
        chip.shapeAppearanceModel = chip.shapeAppearanceModel.withCornerSize(32f)
        chip.isClickable = true
        chip.isCheckable = true
        chip.isCheckedIconVisible = false
        chip.text = title
        chip.tag = tag
        chipSelections.add(false)

        if (tag == 0) {
            setChipSelected(chip, true)
        } else {
            setChipSelected(chip, false)
        }
        // Example starting from all selected: tapping section 2 gives [false, false, true] once
        // the all-chip is cleared. Tapping it again leaves nothing selected, so the all-chip is
        // selected again, giving [true, false, false]. Tapping the all-chip while it is already
        // selected changes nothing, but the list still refreshes.
        chip.setOnClickListener {
            // all selected
            if (tag == 0) {
                Logger2.log("ArticleReader -> ContentDrawer -> chip all onClick (tag: ${it.tag})")
                // all not selected previously, set all and unselect all other chips
                if (!chipSelections[0]) {
                    // Clears only the chips inside the group; the all-chip is then selected
                    // separately.
                    chipGroup.children.forEach {
                        if (it is Chip) {
                            setChipSelected(it, false)
                        }
                    }
                    setChipSelected(chipAll, true)
                }

            // chip1-x selected
            } else {
                Logger2.log("ArticleReader -> ContentDrawer -> chip single onClick (tag: ${it.tag})")
                // toggle chip
                if (chipSelections[it.tag as Int]) {
                    setChipSelected(it as Chip, false)
                } else {
                    setChipSelected(it as Chip, true)
                }

                // unselect "all"-chip
                if (chipSelections[0]) {
                    setChipSelected(chipAll, false)
                }

                // no chip selected, select all
                if (!chipSelections.contains(true)) {
                    setChipSelected(chipAll, true)
                }
            }
            Logger2.log("ArticleReader -> ContentDrawer -> drawerSelectedChips: $chipSelections") // index 0..n, idx0=all, idx1=chip1, idx2=chip2, ...
            refreshAdapter()
        }
    }

    private fun refreshAdapter() {
        adapter.setContentList(buildVisibleItems(), selectedItemId)
    }

    /**
     * Applies the selected or unselected stroke, background and text style for the current theme,
     * and records the state at chipSelections[tag]. The style changes run between
     * ChipAnimationSuppressor.setSuppressed(true) and setSuppressed(false).
     */
    private fun setChipSelected(chip: Chip, isSelected: Boolean) {
        ChipAnimationSuppressor.setSuppressed(true)
        if (isSelected) {
            if (preferencesHelper.isArticleReaderDarkMode()) {
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_selected_darkmode)
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_selected_darkmode)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected_Darkmode)
            } else {
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_selected)
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_selected)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Selected)
            }
            chipSelections[chip.tag as Int] = true
        } else {
            if (preferencesHelper.isArticleReaderDarkMode()) {
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_unselected_darkmode)
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_unselected_darkmode)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Unselected_Darkmode)
            } else {
                chip.setChipBackgroundColorResource(R.color.articlereader_drawer_chip_bg_unselected)
                chip.setChipStrokeColorResource(R.color.articlereader_drawer_chip_stroke_unselected)
                chip.setTextAppearanceResource(R.style.ChipTextStyle_Unselected)
            }
            chipSelections[chip.tag as Int] = false
        }
        ChipAnimationSuppressor.setSuppressed(false)
    }

    /**
     * called when row/item in content drawer was clicked
     */
    override fun onContentItemClicked(position: Int, newsItemId: String) {
        Logger2.log("ArticleReader -> ContentDrawer " + "onContentDrawerItemClicked: position=" + position + ", newsItemId=" + newsItemId)
        // Stored so the next refresh passes this id to the adapter.
        selectedItemId = newsItemId
        callback?.onTocItemSelected(newsItemId)
        drawerLayout?.closeDrawer(Gravity.END)
    }

    fun initContentDrawer(contentDrawerCallback: Callback, drawerLayout: DrawerLayout, contentDrawerSections: List<ContentDrawerSection>, issueId: String) {
        Logger2.log("ArticleReader -> ContentDrawer -> initContentDrawer")
        this.callback = contentDrawerCallback
        this.contentSections = contentDrawerSections
        this.drawerLayout = drawerLayout

        // Locked closed so the user cannot swipe it open. openDrawer from toggleDrawer still
        // works, because DrawerLayout allows opening from code in this mode.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END)
        appBarLayout = drawerLayout.findViewById(R.id.articlereader_content_appbarlayout)

        // set drawer width
        val navigationView = drawerLayout.findViewById<View>(R.id.articlereader_navigationview) as NavigationView
        val params = navigationView.layoutParams
        // The width is a fraction of the first value from getScreenSize. For example, 1080 gives
        // 540 when R.bool.isTablet is true and 972 otherwise.
        val screenWidth = viewUtil.getScreenSize(context)[0]
        params.width = if (context.resources.getBoolean(R.bool.isTablet)) {
            (screenWidth * 0.5).toInt() // tablet 50% width
        } else {
            (screenWidth * 0.90).toInt() // phone 90% width
        }
        navigationView.layoutParams = params

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(arg0: View, arg1: Float) {}

            override fun onDrawerOpened(arg0: View) {
                Logger2.log("ArticleReader -> ContentDrawer -> " + " -> onDrawerOpened")
                // Each opening logs a table-of-contents event that carries the issueId captured
                // here.
                statisticManager.logEventWithMap(TrackingEvent.ArticleViewerOpenTableOfContents, MapBuilder.mapOf(TrackingParameter.issueId, issueId))
            }

            override fun onDrawerClosed(arg0: View) {
                Logger2.log("ArticleReader -> ContentDrawer -> " + " -> onDrawerClosed")
            }

            override fun onDrawerStateChanged(newState: Int) {
                Logger2.log("ArticleReader -> ContentDrawer -> " + " -> onDrawerStateChanged $newState")
            }
        })

        // setup recyclerview for content drawer
        recyclerView = drawerLayout.findViewById(R.id.articlereader_content_recylcerview)
        // onLayoutChildren runs after every layout pass, so animation stays off from the first
        // layout onward.
        val layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                super.onLayoutChildren(recycler, state)
                // disable adapter animation after the first layout
                adapter.setAnimationEnabled(false)
            }
        }

        recyclerView?.apply {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            setAdapter(this@ContentDrawerMenu.adapter)
            addItemDecoration(ItemSpacing())
        }

        // Passes this menu, which implements the adapter's OnItemClickListener, so row clicks can
        // reach onContentItemClicked.
        adapter.initContentAdapter(this, recyclerView, preferencesHelper)
    }

    /**
     * Closes the drawer if it is open. Otherwise the chips, colours and selected id are set before
     * refreshAdapter, which needs chipSelections filled, and only then does the drawer open.
     * Nothing happens before initContentDrawer has stored the drawer.
     */
    fun toggleDrawer(newsItemId: String) {
        if (drawerLayout?.isDrawerOpen(GravityCompat.END) == true) {
            drawerLayout?.closeDrawer(Gravity.END)
        } else {
            drawerLayout?.let { drawer ->
                initChips(drawer)
                applyBackground()
                selectedItemId = newsItemId
                refreshAdapter()
                drawer.openDrawer(Gravity.END)
            }
        }
    }
}
