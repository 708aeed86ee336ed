/*
 * Shows a bottom-sheet dialog where the user edits a search filter: a time range chosen from
 * preset chips or a date-range picker, and, when the app config enables regions, a set of regions
 * picked from a list. newInstance stores the filter, the reset defaults and the region groups as
 * serialized arguments, and they are read once the dialog view is ready. Every control then edits
 * or replaces the currentFilter field. setupContent wires all views and listeners and runs again
 * on reset, so the screen is always rebuilt from currentFilter. OK hands the filter to the hosting
 * SearchActivity and dismisses, while close only dismisses.
 */
package at.apa.pdfwlclient.ui.search

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import app.config.AppConfig
import app.ui.ViewHelper
import logging.Logger2 as Logger
import search.CurrentFilter
import searchfilter.RegionAdapter
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class SearchFilterBottomSheetFragment : BaseBottomSheetDialogFragment() {
    /**
     * Region groups as passed in, used both to build the list rows and to resolve a clicked
     * shortCut back to its Region object.
     */
    private var regionGroups: List<RegionGroupWithRegions>? = null
    /**
     * Filter restored by the reset button; this class only reads it and copies from it.
     */
    private var defaultFilter: CurrentFilter? = null
    /**
     * Working filter that every control edits and that is handed to the activity only on OK; if it
     * is null, the safe calls make every edit a no-op.
     */
    private var currentFilter: CurrentFilter? = null

    private var regionAdapter: RegionAdapter? = null
    /**
     * Kept so the next setupContent run can remove it before adding a new one.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    @BindView(R.id.resetButton)
    internal lateinit var resetButton: MaterialButton

    @BindView(R.id.closeButton)
    internal lateinit var closeButton: MaterialButton

    @BindView(R.id.regionHeader)
    internal lateinit var regionHeader: TextView

    @BindView(R.id.recyclerView)
    internal lateinit var recyclerView: RecyclerView

    @BindView(R.id.okButton)
    internal lateinit var okButton: MaterialButton

    @BindView(R.id.bottomLayout)
    internal lateinit var bottomLayout: FrameLayout

    @BindView(R.id.timeRangeSelectedDates)
    internal lateinit var timeRangeSelectedDates: TextView

    @BindView(R.id.timeRangeAvailableSince)
    internal lateinit var timeRangeAvailableSince: TextView

    @BindView(R.id.chipGroupTimeRange)
    internal lateinit var chipGroupTimeRange: ChipGroup

    @Inject
    internal lateinit var viewUtil: ViewHelper

    @Inject
    internal lateinit var dateUtil: DateHelper

    @Inject
    internal lateinit var assetsHelper: AppConfig

    /**
     * Guards showIn against a second show while this instance is displayed; cleared in
     * onDestroyView so the same instance can be shown again after dismissal.
     */
    private var shown: Boolean = false

    override fun getLayoutRes(): Int = R.layout.dialog_bottomsheet_search

    /**
     * Adds the sheet under TAG unless this instance is already showing, so repeated calls cannot
     * stack two sheets.
     */
    fun showIn(fragmentManager: FragmentManager) {
        Logger.info("Search -> initDialogFragment " + SearchFilterBottomSheetFragment::class.java.simpleName)
        if (!shown) {
            shown = true
            show(fragmentManager, TAG)
        } else {
            Logger.warn("Search -> initDialogFragment: already added, do not open second bottomSheet...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; they are lateinit, so any use before this line throws.
        fragmentComponent.injectSearchFilterBottomSheetFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the sheet is dismissed its view is destroyed, so showIn may open it again.
        shown = false
    }

    /**
     * Reads the filters and region groups stored by newInstance; a missing key leaves its field
     * null instead of throwing, and the later null-safe calls skip the affected parts.
     */
    @SuppressLint("SetTextI18n")
    override fun onDialogViewReady(dialog: Dialog, bottomSheetContent: View) {
        Logger.info("Search -> onDialogSetup " + SearchFilterBottomSheetFragment::class.java.simpleName)
        // get arguments
        currentFilter = arguments?.getSerializable(CURRENT_FILTER) as CurrentFilter?
        defaultFilter = arguments?.getSerializable(DEFAULT_FILTER) as CurrentFilter?
        Logger.debug("Search -> onDialogSetup -> currentFilter = $currentFilter")
        Logger.debug("Search -> onDialogSetup -> defaultFilter = $defaultFilter")

        // This cast checks only that the value is a List, not its element type.
        regionGroups = arguments?.getSerializable(REGIONS) as List<RegionGroupWithRegions>?
        Logger.debug("Search -> onDialogSetup -> regionsList = $regionGroups")

        setupContent(dialog, bottomSheetContent)
    }

    /**
     * Builds or rebuilds all dialog content from currentFilter. It runs from onDialogViewReady and
     * again after each reset, so every step overwrites earlier state: click listeners are
     * replaced, the adapter is recreated and the previous item decoration is removed.
     */
    private fun setupContent(dialog: Dialog, bottomSheetContent: View) {
        timeRangeAvailableSince.text = context?.getString(
            R.string.search_filter_timerange_availablesince,
            dateUtil.formatDefaultDate(currentFilter?.oldestPossibleDate)
        )

        // When regions are disabled the list and its header are hidden and OK skips the region
        // check.
        if (assetsHelper.isRegionsAvailable) {
            val adapter = RegionAdapter()
            regionAdapter = adapter
            adapter.setRegionClickListener { regionShortCut, position ->
                Logger.debug("Search -> Filter -> onRegionClick: $regionShortCut at position $position")
                // Resolves the clicked shortCut across all groups; an unknown shortCut leaves the
                // filter unchanged.
                regionGroups?.let { groups ->
                    val clickedRegion = groups
                        .asSequence()
                        .flatMap { group -> group.regions }
                        .find { it.shortCut == regionShortCut }

                    if (clickedRegion != null) {
                        // Membership is decided by shortCut: a click on a region whose shortCut is
                        // already in the filter takes the remove branch, otherwise the region is
                        // appended to the end of the list.
                        val existing = currentFilter?.regions?.find { it.shortCut == regionShortCut }
                        val exists = existing != null
                        if (exists) {
                            currentFilter?.regions?.remove(clickedRegion)
                        } else {
                            currentFilter?.regions?.add(clickedRegion)
                        }
                    }
                }

                Logger.debug("Search -> Filter -> onRegionClick: currentFilter.regions=" + currentFilter?.regions)
            }

            val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = regionAdapter

            // add top margin to the first and bottom margin to the last item
            if (itemDecoration != null) {
                // On reset setupContent runs again, so the old decoration is removed first;
                // otherwise each reset would add another and the edge margins would pile up.
                recyclerView.removeItemDecoration(itemDecoration!!)
            }
            itemDecoration = object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the edge rows get extra space, 16dp converted to pixels. With 5 items
                    // row 0 gets the top margin and row 4 the bottom one; with a single item the
                    // first-row check wins, so it gets only the top margin.
                    val totalCount = state.itemCount
                    val index = parent.getChildAdapterPosition(view)
                    val margin = viewUtil.dpToPx(16f)
                    if (index == 0) {
                        // first element
                        outRect.set(0, margin, 0, 0)
                    } else if (index == totalCount - 1) {
                        // last element
                        outRect.set(0, 0, 0, margin)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
            recyclerView.addItemDecoration(itemDecoration!!)

            // Rows are submitted only when both the groups and the filter exist; otherwise the
            // list stays empty.
            if (regionGroups != null && currentFilter != null) {
                val regionItems = buildRegionItems(regionGroups!!, currentFilter!!)
                regionAdapter?.submitItems(regionItems)
            }
        } else {
            recyclerView.visibility = View.GONE
            regionHeader.visibility = View.GONE
        }

        // change bottom layout position when dialog gets opened
        dialog.setOnShowListener {
            // The content view sits in the sheet container, which sits in a CoordinatorLayout;
            // these casts throw if the hierarchy differs.
            val bottomSheet = bottomSheetContent.parent as View
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Keeps bottomLayout pinned to the visible bottom edge while the sheet moves.
                    // Example: parent height 2000px, sheet top 800px and bottomLayout height 150px
                    // give y = 1050, so its lower edge lands at 1200 inside the sheet, exactly
                    // where the parent ends.
                    bottomLayout.y = (bottomSheet.parent as View).height - bottomSheet.top - bottomLayout.height.toFloat()
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {

                }
            })
            // Posted so the first position is computed after the pending layout pass, when the
            // sheet and bottomLayout have their measured sizes.
            coordinatorLayout.post {
                bottomLayout.y =
                    (bottomSheet.parent as View).height - bottomSheet.top - bottomLayout.height.toFloat()
            }
        }

        okButton.setOnClickListener {
            // A null currentFilter makes OK do nothing, not even dismiss.
            currentFilter?.let {
                // With regions enabled at least one must be selected; the first entry of the
                // filter's list becomes selectedRegionShortCut, and regions added by clicks come
                // after those already present.
                if (assetsHelper.isRegionsAvailable) {
                    // region selection
                    if (it.regions.isEmpty()) {
                        // no regions selected -> show error message
                        val snackbar = Snackbar.make(
                            bottomSheetContent,
                            getString(R.string.search_filter_region_errormessage),
                            Snackbar.LENGTH_SHORT
                        )
                        snackbar.show()
                        // Returning here keeps the sheet open so the user can still pick a region.
                        return@setOnClickListener
                    } else {
                        // initial region when search after clicking OK button
                        val copy = it.copy(
                            selectedRegionShortCut = it.regions[0].shortCut
                        )
                        (requireActivity() as SearchActivity).onFilterChanged(copy)
                        dismiss()
                    }
                } else {
                    // no region selection
                    (requireActivity() as SearchActivity).onFilterChanged(it)
                    // In both branches the host must be a SearchActivity, since the cast throws
                    // otherwise.
                    dismiss()
                }
            }
        }

        resetButton.setOnClickListener {
            // Without a default filter, reset does nothing.
            defaultFilter?.let {
                // Create fresh copies to avoid shared references
                currentFilter = CurrentFilter(
                        it.oldestPossibleDate,
                        it.searchPeriod,
                        it.dateFrom,
                        it.dateTo,
                        it.regions.toMutableList(), // auf neue Liste umstellen
                        it.selectedRegionShortCut
                )
                // Rebuilds the screen so the region rows, the checked chip and the descriptions
                // show the restored values; this also re-registers every listener.
                setupContent(dialog, bottomSheetContent)
            }
        }

        closeButton.setOnClickListener {
            dismiss()
        }

        // The listener is detached first so that checking the stored period's chip below neither
        // recomputes dates from the current time nor opens the date picker.
        chipGroupTimeRange.setOnCheckedChangeListener(null)
        selectTimeRangeChip()

        // get selected time range -> change dates info based on currentfilter...
        val lastCheckedId = intArrayOf(chipGroupTimeRange.checkedChipId)
        // lastCheckedId is a one-element array so the lambda can update it, and it starts as the
        // chip preselected above. ChipGroup reports View.NO_ID when the checked chip is tapped
        // again, and that is mapped back to the last id. Example: chip A checked, tap A, NO_ID
        // arrives, id becomes A and matches, so lastCheckedId is cleared and A is rechecked,
        // leaving one chip always selected.
        chipGroupTimeRange.setOnCheckedChangeListener { group, checkedId ->
            Logger.debug("Search -> Filter -> onChipClicked (1) id=$checkedId, lastCheckedId=${lastCheckedId[0]}")
            // Verhindere deselect beim zweiten Klick
            val id = if (checkedId == View.NO_ID) lastCheckedId[0] else checkedId
            val selectedChip = group.findViewById<Chip>(id)
            // Wenn gleicher Chip erneut geklickt wird → Selektion behalten
            if (lastCheckedId[0] == id) {
                // Clearing means that if rechecking A reports A again, the id no longer matches,
                // so A is recorded again and its period is recomputed from now.
                lastCheckedId[0] = View.NO_ID
                selectedChip?.isChecked = true
                return@setOnCheckedChangeListener
            }
            // Speichere neuen Chip als zuletzt aktiv
            lastCheckedId[0] = id
            Logger.debug("Search -> Filter -> onChipClicked (2) checkedId=$id, chip=${selectedChip?.tag}")
            // Tags come from the layout. Each preset replaces dateFrom and dateTo with a range
            // ending now and stores the localized chip label as searchPeriod, which
            // selectTimeRangeChip later matches; ownrange changes the dates only when the picker's
            // positive button is pressed.
            val tag = selectedChip?.tag
          
            if (tag == "timerange_lastweek") {
                timeRangeSelectedDates.visibility = View.GONE
                val pair = calculateSearchTimePeriods(SearchPeriod.LAST_WEEK)
                val desc = requireActivity().getString(R.string.search_filter_timerange_lastweek)
                changeCurrentFilterDates(pair, desc)

            } else if (tag == "timerange_lastmonth") {
                timeRangeSelectedDates.visibility = View.GONE
                val pair = calculateSearchTimePeriods(SearchPeriod.LAST_MONTH)
                val desc = requireActivity().getString(R.string.search_filter_timerange_lastmonth)
                changeCurrentFilterDates(pair, desc)

            } else if (tag == "timerange_lastquartal") {
                timeRangeSelectedDates.visibility = View.GONE
                val pair = calculateSearchTimePeriods(SearchPeriod.LAST_QUARTER)
                val desc = requireActivity().getString(R.string.search_filter_timerange_lastquartal)
                changeCurrentFilterDates(pair, desc)

            } else if (tag == "timerange_lastyear") {
                timeRangeSelectedDates.visibility = View.GONE
                val pair = calculateSearchTimePeriods(SearchPeriod.LAST_YEAR)
                val desc = requireActivity().getString(R.string.search_filter_timerange_lastyear)
                changeCurrentFilterDates(pair, desc)

            } else if (tag == "timerange_everything") {
                timeRangeSelectedDates.visibility = View.GONE
                val pair = calculateSearchTimePeriods(SearchPeriod.ALL)
                val desc = requireActivity().getString(R.string.search_filter_timerange_everything)
                changeCurrentFilterDates(pair, desc)

            } else if (tag == "ownrange") {
                // open datePicker and get selected range...
                openDateRangePicker()
            }
        }
    }

    /**
     * Returns a range whose start is moved back from the current instant in a UTC calendar and
     * whose end is now. Example: at 31 March 10:00 UTC, LAST_MONTH gives 28 or 29 February 10:00
     * because Calendar.add clamps the day, and LAST_QUARTER gives 31 December 10:00.
     */
    private fun calculateSearchTimePeriods(which: SearchPeriod): Pair<Date, Date> {
        Logger.debug("Search -> calculateSearchTimePeriods")
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val currentDate = Date()
        cal.timeInMillis = currentDate.time

        val dateFrom = when (which) {
            SearchPeriod.LAST_WEEK -> {
                // Adding -1 to a week field moves the calendar back seven days.
                cal.add(Calendar.WEEK_OF_MONTH, -1)
                cal.time
            }
            SearchPeriod.LAST_MONTH -> {
                cal.add(Calendar.MONTH, -1)
                cal.time
            }
            SearchPeriod.LAST_QUARTER -> {
                cal.add(Calendar.MONTH, -3)
                cal.time
            }
            SearchPeriod.LAST_YEAR -> {
                cal.add(Calendar.YEAR, -1)
                cal.time
            }
            SearchPeriod.ALL -> {
                // ALL starts at oldestPossibleDate; without it the range collapses to from = to =
                // now.
                cal.timeInMillis = currentFilter?.oldestPossibleDate?.time ?: currentDate.time
                cal.time
            }
        }

        // dateTo is the current instant, not the end of the day.
        return Pair(dateFrom, currentDate)
    }

    /**
     * Opens a range picker limited to days from oldestPossibleDate to today, with future days
     * disabled and the filter's current range preselected. The !! throws if the filter has no
     * oldest date.
     */
    private fun openDateRangePicker() {
        currentFilter?.let { filter ->
            val constraintsBuilder = CalendarConstraints.Builder()
                .setStart(filter.oldestPossibleDate!!.time)
                .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
                .setValidator(DateValidatorPointBackward.now())
                .build()

            val datePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setCalendarConstraints(constraintsBuilder)
                .setTitleText(R.string.search_filter_timerange_pickerheader)
                .setSelection(Pair(filter.dateFrom.time, filter.dateTo.time))
                .setTheme(R.style.ThemeOverlay_App_DatePicker)
                .build()

            // Picker values are millisecond instants. The "from - to" label built from them
            // becomes searchPeriod, and because it matches no preset label, selectTimeRangeChip
            // later checks the ownrange chip for it.
            datePicker.addOnPositiveButtonClickListener { selection: Pair<Long, Long> ->
                val datePickerSel = datePicker.selection as Pair<*, *>?
                Logger.debug("Search -> Filter -> datePicker.selection=$datePickerSel")
                if (datePickerSel != null) {
                    val p1 = dateUtil.formatDefaultDate(Date(datePickerSel.first as Long))
                    val p2 = dateUtil.formatDefaultDate(Date(datePickerSel.second as Long))
                    changeCurrentFilterDates(
                        Pair<Date, Date>(
                            Date(datePickerSel.first as Long),
                            Date(datePickerSel.second as Long)
                        ), "$p1 - $p2"
                    )
                    // Shows the newly chosen range under the chips.
                    updateOwnRangeDescription()
                }
                datePicker.dismiss()
            }

            // Shown on the activity's fragment manager, not this fragment's child manager.
            datePicker.show(requireActivity().supportFragmentManager, "SearchFilterDateRangePicker")
        }
    }

    /**
     * Replaces currentFilter with a copy carrying the new range and label. The type string is both
     * display text and, for presets, the key that selectTimeRangeChip compares against. A null
     * filter stays null.
     */
    private fun changeCurrentFilterDates(dates: Pair<Date, Date>, type: String) {
        currentFilter = currentFilter?.copy(
            searchPeriod = type,
            dateFrom = dates.first,
            dateTo = dates.second
        )
        Logger.debug("Search -> Filter -> changeCurrentFilterDates: $currentFilter")
    }

    /**
     * Maps searchPeriod back to a chip by comparing it with the localized preset labels; any other
     * value, including a custom "from - to" label or null, checks ownrange and shows its dates. It
     * runs while the change listener is detached.
     */
    private fun selectTimeRangeChip() {
        // Check the chip matching the current filter's search period
        when {
            currentFilter?.searchPeriod == requireActivity().getString(R.string.search_filter_timerange_lastweek) ->
                (chipGroupTimeRange.findViewWithTag<View>("timerange_lastweek") as Chip).isChecked = true
            
            currentFilter?.searchPeriod == requireActivity().getString(R.string.search_filter_timerange_lastmonth) ->
                (chipGroupTimeRange.findViewWithTag<View>("timerange_lastmonth") as Chip).isChecked = true
            
            currentFilter?.searchPeriod == requireActivity().getString(R.string.search_filter_timerange_lastquartal) ->
                (chipGroupTimeRange.findViewWithTag<View>("timerange_lastquartal") as Chip).isChecked = true
            
            currentFilter?.searchPeriod == requireActivity().getString(R.string.search_filter_timerange_lastyear) ->
                (chipGroupTimeRange.findViewWithTag<View>("timerange_lastyear") as Chip).isChecked = true
            
            currentFilter?.searchPeriod == requireActivity().getString(R.string.search_filter_timerange_everything) ->
                (chipGroupTimeRange.findViewWithTag<View>("timerange_everything") as Chip).isChecked = true
            
            else -> {
                (chipGroupTimeRange.findViewWithTag<View>("ownrange") as Chip).isChecked = true
                updateOwnRangeDescription()
            }
        }
    }

    /**
     * Writes the filter's own dates into the description line and makes it visible; the preset
     * chips hide it again.
     */
    private fun updateOwnRangeDescription() {
        currentFilter?.let { filter: CurrentFilter ->
            val dateFrom = dateUtil.formatDefaultDate(filter.dateFrom)
            val dateTo = dateUtil.formatDefaultDate(filter.dateTo)
            val desc = getString(R.string.search_filter_timerange_ownrange_description, dateFrom, dateTo)
            timeRangeSelectedDates.text = desc
            timeRangeSelectedDates.visibility = View.VISIBLE
        }
    }
    
    /**
     * Build the region list items, marking regions already contained in the current filter as selected
     */
    private fun buildRegionItems(
        regionGroups: List<RegionGroupWithRegions>,
        currentFilter: CurrentFilter
    ): List<RegionAdapter.RegionItem> {
        val items = mutableListOf<RegionAdapter.RegionItem>()
        
        // No groups gives an empty list.
        if (regionGroups.isEmpty()) {
            return items
        }
        
        // Check if we have multiple region groups
        if (regionGroups.size > 1) {
            // Multiple groups - show group headers
            for (regionGroup in regionGroups) {
                // Add group header
                val groupName = regionGroup.regionGroup.name ?: ""
                // Headers carry only the group name and are never selected; a null name becomes
                // empty text.
                items.add(RegionAdapter.RegionItem(groupName, isHeader = true, isSelected = false))
                
                // Add regions in this group
                for (region in regionGroup.regions) {
                    val regionName = region.name ?: ""
                    val shortCut = region.shortCut
                    // Selection compares shortCuts, so a region in the filter marks its row even
                    // when it is a different object.
                    val selected = currentFilter.regions.any {
                        it.shortCut == region.shortCut
                    }
                    items.add(RegionAdapter.RegionItem(regionName, shortCut, false, selected))
                }
            }
        } else {
            // Single group - show only regions without header
            val regionGroup = regionGroups[0]
            // With exactly one group its header is left out and only its regions are listed.
            for (region in regionGroup.regions) {
                val regionName = region.name ?: ""
                val shortCut = region.shortCut
                val selected = currentFilter.regions.any {
                    it.shortCut == region.shortCut
                }
                items.add(RegionAdapter.RegionItem(regionName, shortCut, false, selected))
            }
        }
        
        return items
    }

    companion object {
        /**
         * Bundle keys shared by newInstance and onDialogViewReady; both sides must use the same
         * value.
         */
        private const val CURRENT_FILTER = "CURRENTFILTER"
        private const val DEFAULT_FILTER = "DEFAULTFILTER"
        private const val REGIONS = "REGIONS"
        /**
         * Tag under which showIn adds the sheet.
         */
        private const val TAG = "SearchFilterBottomSheetFragment_FLAG"

        /**
         * Puts the arguments in a Bundle so the fragment gets them back when the system recreates
         * it.
         */
        fun newInstance(
            regions: List<RegionGroupWithRegions>,
            currentFilter: CurrentFilter,
            defaultFilter: CurrentFilter
        ): SearchFilterBottomSheetFragment {
            val bottomSheetFragment = SearchFilterBottomSheetFragment()
            val bundle = Bundle()
            // This cast succeeds only if the runtime list implements Serializable.
            bundle.putSerializable(REGIONS, regions as Serializable?)
            bundle.putSerializable(CURRENT_FILTER, currentFilter)
            bundle.putSerializable(DEFAULT_FILTER, defaultFilter)
            bottomSheetFragment.arguments = bundle
            return bottomSheetFragment
        }
    }
}
