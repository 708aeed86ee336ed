/*
 * Region selection screen driven by RegionsPresenter, which is attached in onCreate and detached
 * in onDestroy. onViewCreated hides the list and asks for regions. The presenter replies through
 * showRegions, showSelectedRegion, setLoadingState or showRegionsError. The chosen region is kept
 * in a field that the Next button sends to the backend. setLoadingState(false) logs the change and
 * closes the activity.
 */
package at.apa.pdfwlclient.ui.regions

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import app.regions.RegionsPresenter
import app.regions.RegionsView
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.ui.MapBuilder
import app.ui.ViewHelper
import at.apa.pdfwlclient.data.model.api.Region
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions
import at.apa.pdfwlclient.ui.BaseFragment
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import butterknife.BindView
import javax.inject.Inject

class RegionsFragment : BaseFragment(), RegionsView {

    @BindView(R.id.region_next)
    lateinit var btnNext: Button
    @BindView(R.id.noconnection)
    lateinit var layoutNoConnection: ConstraintLayout
    @Inject
    lateinit var regionsFragmentPresenter: RegionsPresenter
    @Inject
    lateinit var viewUtil: ViewHelper
    @BindView(R.id.region_recyclerview)
    lateinit var regionsRecylcerView: RecyclerView
    @Inject
    lateinit var statisticManager: StatisticsManager

    /**
     * Starts as the selected-or-default region from showRegions and is replaced by each
     * showSelectedRegion call.
     */
    private var region: Region? = null

    override fun getLayoutId(): Int = R.layout.fragment_regions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectRegionsFragment(this)
        setHasOptionsMenu(false)
        // Attaching in onCreate gives the presenter its view before onViewCreated asks it to load
        // regions.
        regionsFragmentPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        statisticManager.logEventWithActivity(TrackingEvent.OpenRegionSelect, requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        regionsFragmentPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        regionsRecylcerView.visibility = View.INVISIBLE
        // The list stays hidden until showRegions runs while online, or until onInternetConnected.
        regionsFragmentPresenter.loadRegions()
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        layoutNoConnection.visibility = View.GONE
        regionsRecylcerView.visibility = View.VISIBLE
        btnNext.visibility = View.VISIBLE
    }

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
        viewUtil.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_REGION", layoutNoConnection)
        layoutNoConnection.visibility = View.VISIBLE
        regionsRecylcerView.visibility = View.INVISIBLE
        btnNext.visibility = View.INVISIBLE
    }

    override fun showSelectedRegion(selectedRegion: Region) {
        this.region = selectedRegion
        Logger2.debug("# new selected region: %s", selectedRegion)
    }

    override fun showRegions(regionGroupsWithRegions: List<RegionGroupWithRegions>, selectedOrDefaultRegion: Region) {
        region = selectedOrDefaultRegion
        // The presenter builds the list itself and gets the shortcut so it can mark the current
        // region.
        regionsFragmentPresenter.setupRecyclerView(regionsRecylcerView, regionGroupsWithRegions, selectedOrDefaultRegion.shortCut)

        // The listener reads the field when clicked, so it sends the latest selection and not the
        // default. The hidden controls come back through setLoadingState(true) or a reconnect.
        btnNext.setOnClickListener { v ->
            if (region != null) {
                regionsFragmentPresenter.sendRegionToBackend(region!!)
            }
            regionsRecylcerView.visibility = View.INVISIBLE
            btnNext.visibility = View.INVISIBLE
        }
        btnNext.requestFocus()

        // When offline the list stays hidden, and onInternetConnected reveals it later.
        if (isInternetConnected) {
            regionsRecylcerView.visibility = View.VISIBLE
        }
    }


    /**
     * true shows the list and button again. false means the backend work is finished: the change
     * is logged and the screen closes.
     */
    override fun setLoadingState(loading: Boolean) {
        hideProgress()
        if (loading) {
            regionsRecylcerView.visibility = View.VISIBLE
            btnNext.visibility = View.VISIBLE
        } else {
            // With no region, or a region without a shortcut, the event is logged with an empty
            // string.
            statisticManager.logEventWithMap(TrackingEvent.RegionChange, MapBuilder.mapOf(
                    TrackingParameter.regionShortcut,
                    if (region != null && region!!.shortCut != null) region!!.shortCut!! else ""
            ))

            // all done -> leave the screen
            requireActivity().finish()
        }
    }

    override fun showRegionsError() {
        // Only the list is hidden; the Next button keeps its current visibility.
        regionsRecylcerView.visibility = View.INVISIBLE
    }

    companion object {

        fun newInstance(): RegionsFragment {
            return RegionsFragment()
        }
    }
}
