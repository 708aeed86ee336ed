/*
 * Loads region groups and the stored region choice, shows them through a RegionsView, and sends a
 * chosen region to the backend before saving it locally. loadRegions zips the groups with the
 * current selection off the main thread and hands the result to the view, which can then call
 * setupRecyclerView to render it with the inner RegionsAdapter. Chip taps flip isSelected flags on
 * the shared Region objects and report the region to the view, while row taps toggle a group's
 * expanded flag. Styling and the region-changed message depend on which fragment type the attached
 * view is.
 */
package app.regions

import io.reactivex.disposables.Disposable as c_2

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import at.apa.pdfwlclient.data.model.api.Device
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.onboarding.regions.OnboardingRegionsFragment
import at.apa.pdfwlclient.ui.regions.RegionsFragment
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

import app.audio.bus.MessageBus
import app.data.DataManager
import app.tracking.StatisticsManager
import app.ui.AppUtils
import app.ui.DisposeUtils
import app.ui.Maybe

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import io.reactivex.Single

import java.util.concurrent.TimeUnit

class RegionsPresenter (
    private val dataManager: DataManager,
    private val rxStringMessageBus: MessageBus,
    private val statisticManager: StatisticsManager,
) : BasePresenter<RegionsView?>() {

    /**
     * Loading and sending each keep their own handle, so starting a reload never cancels a pending
     * send, and the reverse.
     */
    private var regionsSubscription: c_2? = null
    private var sendSubscription: c_2? = null

    /**
     * Carries the two results of the zip in loadRegions as one value, so the success callback gets
     * both in a single argument.
     */
    private data class SelectedRegionAndGroupWrapper(
        val regionGroupsWithRegions: List<RegionGroupWithRegions>,
        val selectedRegion: Region
    )

    private fun getSelectedOrDefaultRegion(): Region = dataManager.bookmarkStorage.selectedOrDefaultRegion

    // Yields nothing when there are no region groups or none of them contains a region
    private fun toRegionSelection(
        regionGroupsWithRegions: List<RegionGroupWithRegions>,
        selectedOrDefaultRegion: Region
    ): Maybe<SelectedRegionAndGroupWrapper> {
        // True when every group has an empty region list; for example, groups A with no regions
        // and B with one region give false.
        val allRegionGroups = regionGroupsWithRegions.all{group -> group.regions.isEmpty()}

        timber.log.Timber.d("allRegionGroups: %s", regionGroupsWithRegions)
        // Either case yields an empty Maybe, which handleRegionsLoaded turns into showRegionsError
        // instead of an empty list.
        if (AppUtils.isNullOrEmpty(regionGroupsWithRegions) || allRegionGroups) {
            return Maybe.empty<SelectedRegionAndGroupWrapper>()
        }
        return Maybe.of(SelectedRegionAndGroupWrapper(regionGroupsWithRegions, selectedOrDefaultRegion))
    }

    /**
     * Runs on the main thread because of observeOn in loadRegions; the progress indicator is
     * hidden whether or not there is data.
     */
    private fun handleRegionsLoaded(maybe: Maybe<SelectedRegionAndGroupWrapper>) {
        view?.hideProgress()
        if (maybe.isPresent) {
            val selectedRegionAndGroupWrapper: SelectedRegionAndGroupWrapper = maybe.get()
            view?.showRegions(selectedRegionAndGroupWrapper.regionGroupsWithRegions, selectedRegionAndGroupWrapper.selectedRegion)
        } else {
            view?.showRegionsError()
        }
    }

    /**
     * Only a RetrofitException produces a toast; any other error just hides the progress indicator
     * and leaves the screen without regions or an error view.
     */
    private fun handleRegionsError(throwable: Throwable) {
        view?.hideProgress()
        if (throwable is RetrofitException) {
            val errorMessage: String = dataManager.statsManager.getErrorMessage(throwable)
            view?.showToast2("There was an error: getRegions: " + errorMessage)
        }
    }

    /**
     * Called from doOnComplete in sendRegionToBackend, so the choice is persisted only after the
     * backend call completes, never after a failure.
     */
    private fun storeRegionSelection(region: Region) {
        dataManager.bookmarkStorage.setRegionSelection(region.shortCut)
    }

    /**
     * The region-changed message goes out only when the attached view is a RegionsFragment, so
     * choosing during onboarding sends nothing on the bus.
     */
    private fun onRegionSent(region: Region) {
        timber.log.Timber.d("sentRegionToBackend: %s", region.shortCut)
        statisticManager.propagateParameter("region", region.name)
        if (view is RegionsFragment) {
            rxStringMessageBus.send(MessageBus.MESSAGE_REGIONCHANGED)
        }
        view?.setLoadingState(false)
    }

    private fun onRegionSendError(throwable: Throwable) {
        view?.setLoadingState(true)
        if (throwable is RetrofitException) {
            val errorMessage: String = dataManager.statsManager.getErrorMessage(throwable)
            view?.showToast2("There was an error: sendRegionToBackend: " + errorMessage)
        }
    }

    /**
     * Returns early with no view attached, since the result could not be shown.
     */
    fun loadRegions() {
        if (!isViewAttached) {
            return
        }

        view?.showProgress()

        // Drops any earlier load first, so repeated calls cannot both deliver results to the view.
        DisposeUtils.dispose(regionsSubscription)
        val regionGroupsWithRegions: Single<List<RegionGroupWithRegions>> = dataManager.bookmarkStorage.allRegionGroupsWithRegions
        // Wrapping the read in fromCallable defers it to subscription time, so it runs on the io
        // scheduler together with the group query.
        val selectedRegion: Single<Region> = Single.fromCallable { getSelectedOrDefaultRegion() }
        regionsSubscription = Single.zip(
            regionGroupsWithRegions, selectedRegion
        ) { allRegionGroups: List<RegionGroupWithRegions>, selectedOrDefaultRegion: Region ->
            toRegionSelection(
                allRegionGroups, selectedOrDefaultRegion
            )
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(
                { maybe: Maybe<SelectedRegionAndGroupWrapper> -> handleRegionsLoaded(maybe) },
                { throwable: Throwable -> handleRegionsError(throwable) })
        // Registering with the presenter's disposables lets the base class end the request when
        // the view goes away.
        regionsSubscription?.let { disposables.add(it) }
    }

    /**
     * Expects the data delivered by showRegions; selectedShortCut marks which chip starts selected
     * and which group starts expanded.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedShortCut: String?) {
        val adapter = RegionsAdapter()
        adapter.setRegionGroups(regionGroupsWithRegions, selectedShortCut)
        (recyclerView.itemAnimator as SimpleItemAnimator?)?.setSupportsChangeAnimations(false)
        recyclerView.layoutManager = LinearLayoutManager(view?.getContext3())
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Scrolls to the group found to hold the selected region, or to the first row when none
        // matched.
        recyclerView.scrollToPosition(adapter.selectedIndex)
    }

    fun sendRegionToBackend(region: Region) {
        if (!isViewAttached) {
            return
        }
        view?.showProgress()
        // Only the region field is set on this Device, so the patch carries just the new region
        // short cut.
        val device = Device("")
        device.region = region.shortCut

        // Cancels a send still in flight, so only the latest chosen region reaches the callbacks.
        DisposeUtils.dispose(sendSubscription)

        sendSubscription = dataManager.patchDevice(device)
            .doOnComplete { storeRegionSelection(region) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ onRegionSent(region) }, { throwable: Throwable -> onRegionSendError(throwable) })
        sendSubscription?.let { disposables.add(it) }
    }

    /**
     * Shows one row per region group; the selection and expansion state lives on the model
     * objects, so it survives view recycling.
     */
    inner class RegionsAdapter : RecyclerView.Adapter<RegionsAdapter.RegionViewHolder?>() {
        private var regionGroups: List<RegionGroupWithRegions> = emptyList()
        private var selectedShortCut: String? = null
        /**
         * Row index of the group holding the selected region; chip taps update it so the old row
         * can be redrawn.
         */
        var selectedIndex = 0
            private set

        fun setRegionGroups(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedShortCut: String?) {
            regionGroups = regionGroupsWithRegions
            this.selectedShortCut = selectedShortCut

            // return@forEachIndexed ends only the current group's scan, so later groups are still
            // checked and selectedIndex ends at the last group holding a matching short cut; with
            // no match it stays 0. Regions that do not match are not cleared here.
            regionGroupsWithRegions.forEachIndexed { index, (regionGroup, regions) ->
                regions.forEach { region ->
                    if (region.shortCut == this.selectedShortCut) {
                        region.isSelected = true
                        regionGroup.isExpanded = true
                        selectedIndex = index
                        return@forEachIndexed
                    }
                }
            }
        }

        /**
         * Holds the row views for one group; its chip views are rebuilt on every bind.
         */
        inner class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val headerText = itemView.findViewById<TextView>(R.id.region_header)
            private val chipGroupContainer = itemView.findViewById<LinearLayout>(R.id.region_chipgroup)
            private val headerGroup = itemView.findViewById<ConstraintLayout>(R.id.region_headergroup)
            private val expandButton = itemView.findViewById<ImageView>(R.id.region_expandbutton)
            private val expandIcon: Drawable? = VectorDrawableCompat.create(itemView.context.resources, R.drawable.ic_expand_less_black_24dp, null)
            private val collapseIcon: Drawable? = VectorDrawableCompat.create(itemView.context.resources, R.drawable.ic_expand_more_black_24dp, null)

            private fun setExpandedVisibility(isExpanded: Boolean) {
                chipGroupContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
            }

            private fun onRegionChipClick(
                region: Region,
                adapter: RegionsAdapter,
                index: Int,
                presenter: RegionsPresenter,
                v: View?
            ) {
                // Clears isSelected on every region across all groups and sets it only on the
                // tapped one, keeping at most one selection per short cut.
                selectRegion(region.shortCut)
                adapter.notifyItemChanged(index)
                // Must run before selectedIndex is reassigned, so the row that held the old
                // selection is rebound and its chip restyled as unselected. Example: selection in
                // row 2, tap in row 0: rows 0 and 2 are rebound and selectedIndex becomes 0.
                adapter.notifyItemChanged(adapter.selectedIndex)
                adapter.selectedIndex = index
                // Only reports the choice to the view; nothing is sent to the backend from here.
                presenter.view?.showSelectedRegion(region)
            }

            private fun selectRegion(region: String?) {
                for ((_, regions) in regionGroups) {
                    for (r in regions) {
                        r.isSelected = false
                        if (r.shortCut == region) {
                            r.isSelected = true
                        }
                    }
                }
            }

            /**
             * Colours and text style are picked by the attached view's type; for any other view
             * only the chip's selected flag changes.
             */
            private fun styleChip(chip: Chip, selected: Boolean) {
                if (selected) {
                    chip.isSelected = true
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Selected)
                    } else if (view is OnboardingRegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_selected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_selected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Selected)
                    }
                } else {
                    chip.isSelected = false
                    if (view is RegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.RegionChipTextStyle_Unselected)
                    } else if (view is OnboardingRegionsFragment) {
                        chip.setChipStrokeColorResource(R.color.onboarding_region_chip_stroke_unselected)
                        chip.setChipBackgroundColorResource(R.color.onboarding_region_chip_bg_unselected)
                        chip.setTextAppearanceResource(R.style.OnboardingRegionChipTextStyle_Unselected)
                    }
                }
            }

            @SuppressLint("CheckResult")
            fun bind(regionGroup: RegionGroupWithRegions, index: Int) {
                val isExpanded = regionGroup.regionGroup.isExpanded
                // The header and expand button are used only with more than one group; a single
                // group always shows its chips with the header hidden.
                if (regionGroups.size > 1) {
                    headerText.text = regionGroup.regionGroup.name
                    expandButton.setImageDrawable(if(isExpanded) expandIcon else collapseIcon)
                    if (view is RegionsFragment) {
                        headerText.setTextAppearance(R.style.CustomFont_Region_RegionGroup_Text)
                        expandButton.setColorFilter(ContextCompat.getColor(expandButton.context, R.color.region_regiongroup_text))
                    } else if (view is OnboardingRegionsFragment) {
                        headerText.setTextAppearance(R.style.CustomFont_Onboarding_RegionGroup_Text)
                        expandButton.setColorFilter(ContextCompat.getColor(expandButton.context, R.color.onboarding_region_regiongroup_text))
                    }
                    // Applies the expanded state after a short delay
                    Single.just(isExpanded)
                        .delay(50, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe { isExp: Boolean -> setExpandedVisibility(isExp) }
                } else {
                    chipGroupContainer.visibility = View.VISIBLE
                    headerGroup.visibility = View.GONE
                }
                // Holders are reused for other rows, so old chips are removed before new ones are
                // added; otherwise chips would pile up on each rebind.
                chipGroupContainer.removeAllViews()
                regionGroup.regions.forEach { region ->
                    val chipRow = ChipGroup(chipGroupContainer.context)
                    chipRow.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    chipRow.setPadding(0, 0, 0, 0)
                    val chip = Chip(chipGroupContainer.context)
                    chip.text = region.name
                    chip.contentDescription = region.name
                    chip.chipStrokeWidth = 2f
                    chip.shapeAppearanceModel = com.google.android.material.shape.ShapeAppearanceModel().withCornerSize(32f)
                    chip.isClickable = true
                    chip.isCheckable = true
                    chip.isCheckedIconVisible = false
                    // The listener captures this row's index, which onRegionChipClick stores as
                    // the new selectedIndex.
                    chip.setOnClickListener { v: View? -> onRegionChipClick(region, this@RegionsAdapter, index, this@RegionsPresenter, v) }
                    // Styling comes from the model's isSelected flag set by setRegionGroups or
                    // selectRegion, not from the chip's own checked state.
                    styleChip(chip, region.isSelected)
                    chipRow.addView(chip)
                    chipGroupContainer.addView(chipRow)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_region, parent, false)
            return RegionViewHolder(view)
        }

        override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
            val regionGroup = regionGroups[position]
            holder.bind(regionGroup, position)
            // Toggles the expanded flag on the model and rebinds this row, so bind applies the new
            // state and icon.
            holder.itemView.setOnClickListener { _ ->
                val isExpanded = regionGroup.regionGroup.isExpanded
                regionGroup.regionGroup.isExpanded = !isExpanded
                notifyItemChanged(position)
            }
        }

        override fun getItemCount(): Int = regionGroups.size
    }

}
