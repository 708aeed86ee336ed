/*
 * Shows the onboarding page where the user picks a region, and hands loading, list setup and the
 * backend upload to a RegionsPresenter. onViewCreated attaches the fragment as the presenter's
 * view and asks it to load regions. The results come back through showRegions or showRegionsError,
 * and later picks come through showSelectedRegion. The current choice is kept in selectedRegion;
 * if the page is left while online, that choice is tracked and sent to the backend. Connection
 * callbacks switch between the list and a no-connection layout, and the presenter is detached in
 * onDestroy.
 */
package at.apa.pdfwlclient.ui.onboarding.regions;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataManager;
import app.regions.RegionsPresenter;
import app.regions.RegionsView;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.MapBuilder;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.model.api.Region;
import at.apa.pdfwlclient.data.model.api.RegionGroupWithRegions;
import at.apa.pdfwlclient.ui.onboarding.OnboardingPage;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import logging.Logger2;

import java.util.List;

public class OnboardingRegionsFragment extends OnboardingPage implements RegionsView {

    @BindView(R.id.onboarding_region_recyclerview)
    RecyclerView mRegionsRecylcerView;
    @BindView(R.id.noconnection)
    ConstraintLayout mLayoutNoConnection;
    DataManager navigator;
    RegionsPresenter regionsPresenter;
    ViewHelper noContentHandler;
    StatisticsManager eventTracker;

    /**
     * Last region reported by the presenter; it stays null until showRegions or showSelectedRegion
     * runs, and onLeavePage skips the upload while it is null.
     */
    private Region selectedRegion = null;


    public static OnboardingRegionsFragment newInstance() {
        OnboardingRegionsFragment fragment = new OnboardingRegionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_region;
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        mRegionsRecylcerView.setVisibility(View.VISIBLE);
        mLayoutNoConnection.setVisibility(View.GONE);
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The no-connection content is filled in before that layout is shown, and the list is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        noContentHandler.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_ONBOARDING_REGION", mLayoutNoConnection);
        mLayoutNoConnection.setVisibility(View.VISIBLE);
        mRegionsRecylcerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLeavePage() {
        Logger2.d("Exit %s", OnboardingRegionsFragment.class.getSimpleName());
        // Nothing is tracked or sent while offline, even if a region was chosen.
        if (isInternetConnected()) {
            if (selectedRegion != null) {
                eventTracker.logEventWithMap(TrackingEvent.RegionChange, MapBuilder.mapOf(TrackingParameter.regionShortcut, selectedRegion.getShortCut()));
                regionsPresenter.sendRegionToBackend(selectedRegion);
            } else {
                Logger2.i("No region selected, do not send selectedRegion to backend");
            }
        }
    }

    public void nudgeRecyclerView() {

        // Scrolls down one pixel and straight back, so the position ends where it started; the
        // null check covers a list view that was not bound.
        if (mRegionsRecylcerView != null) {
            mRegionsRecylcerView.scrollBy(0, 1);
            mRegionsRecylcerView.scrollBy(0, -1);
        }
    }

    @Override
    public void showRegions(List<RegionGroupWithRegions> regionGroups, Region selectedRegion) {
        this.selectedRegion = selectedRegion;
        // selectedRegion must be non-null here, because its short code is read to mark the current
        // choice in the list.
        regionsPresenter.setupRecyclerView(mRegionsRecylcerView, regionGroups, selectedRegion.getShortCut());
        // While offline the list stays hidden, so the no-connection layout set by
        // onNoInternetConnection remains the visible content.
        if (isInternetConnected()) {
            mRegionsRecylcerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRegionsError() {
        mRegionsRecylcerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoadingState(boolean isLoadingRegions) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentComponent().injectOnboardingRegionsFragment(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        regionsPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is attached before loadRegions so the results can be delivered back to this
        // fragment; the list stays hidden until showRegions makes it visible.
        regionsPresenter.attachView(this);
        mRegionsRecylcerView.setVisibility(View.INVISIBLE);
        regionsPresenter.loadRegions();
    }

    @Override
    public void showSelectedRegion(Region region) {
        this.selectedRegion = region;
        Logger2.d("# new selected region: %s", region);
    }
}
