/*
 * Shows the multishelf screen: a vertical list of rows, each a titled horizontal carousel of
 * issues, with pull-to-refresh and an offline placeholder. Row configs arrive through showRows,
 * which hands them to the adapter and then asks the presenter for their issues. Each row's issues
 * come back through updateRow with that row's index. The presenter must be attached and the
 * fragment set as the adapter's row listener in onViewCreated, and both are undone in
 * onDestroyView. Taps inside rows come back through the listener methods to open an issue, request
 * a download or open the grid shelf.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MultishelfRowConfig;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import logging.Logger2;

import java.util.List;

public class MultishelfFragment extends MainBaseFragment implements MultishelfView, MultishelfRowListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.noconnection)
    ConstraintLayout mLayoutNoConnection;

    @BindView(R.id.swipetorefresh)
    ApaSwipeToRefresh mSwipeToRefresh;

    /**
     * None of the injected fields below is assigned in this class. onCreate hands the fragment to
     * the injection component, which must fill presenter, adapter and featureFlags before
     * onViewCreated uses them.
     */
    MultishelfPresenter presenter;

    StatisticsManager tracker;

    ViewHelper noContentHandler;

    DateHelper appSettings2;

    MultishelfRowAdapter adapter;

    DeviceHelper viewTracker;

    DownloadFileManager appConfig;

    AppPreferences imageLoader;

    AppConfig featureFlags;

    UrlHandler appHelper;

    IssueResponseBus issueDownloader;

    /**
     * Pull-to-refresh passes true to loadRowConfigs, while the other triggers pass false, and then
     * also checks for maintenance.
     */
    private void reloadData() {
        presenter.loadRowConfigs(true);
        showMaintenanceDialog();
    }

    public static MultishelfFragment newInstance() {
        return new MultishelfFragment();
    }

    /**
     * The adapter keeps this very list, not a copy. It is redrawn before the issue requests go
     * out, so the indices later passed to updateRow line up with these configs.
     */
    @Override
    public void showRows(List<MultishelfRowConfig> sections) {
        adapter.setConfigs(sections);
        adapter.notifyDataSetChanged();
        presenter.loadRowIssues(sections);
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        mLayoutNoConnection.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // Only switches to the placeholder while the first row has no issues (see isEmptyState).
        // Rows already on screen stay visible offline. INVISIBLE keeps the list's layout space,
        // whereas GONE is used for the placeholder when back online.
        if (adapter.isEmptyState()) {
            noContentHandler.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_MULTISHELF", mLayoutNoConnection);
            mLayoutNoConnection.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_multishelf;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onIssueOpened(IssueResponse issueResponse) {
        // The issue is published on the bus before the debug info screen starts with its id, its
        // readable flag and true.
        issueDownloader.send(issueResponse);

        DebugInfoScreenActivity.start(getContext(), issueResponse.getIssueId(), issueResponse.isReadable(), true);
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        tracker.logEventWithActivity(TrackingEvent.OpenMultishelf, getActivity());

        // Runs on every show, after a tracking event is logged, and passes whether the first row
        // is still empty.
        presenter.refreshIfStale(adapter.isEmptyState());
    }

    @Override
    protected String getScreenName() {
        return "MAIN_MULTISHELF";
    }

    @Override
    public void openGridShelf(MultishelfRowConfig item) {
        GridShelfActivity.start(getActivity(), item, false, false);
    }

    @Override
    public void onMaintenanceHidden() {
        // Row configs are loaded with false once the maintenance dialog closes, as with the other
        // triggers that are not pull-to-refresh.
        presenter.loadRowConfigs(false);
    }

    @Override
    public void hideRefreshing() {
        // The null check covers calls made while the view is not bound. isRefreshing avoids
        // resetting an idle indicator.
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onIssueDownloadRequested(IssueResponse issue) {
        onIssueSelected(issue, true);
    }

    @Override
    public void updateRow(ShelfIssuesResponse issues, int index) {
        // index is the row's position in the list last passed to showRows.
        adapter.updateShelfIssues(issues, index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onViewCreated reads presenter, adapter and featureFlags.
        getFragmentComponent().injectMultishelfFragment(this);
        setHasOptionsMenu(true);
    }

    @Override
    public String getTitle() {
        return getString(R.string.bottombar_menu_multishelf);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means items already in the menu are not kept next to the freshly inflated
        // ones.
        menu.clear();
        inflater.inflate(R.menu.menu_multishelf, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter field outlives the view. Clearing its listener and detaching the presenter
        // stop callbacks into a destroyed view.
        presenter.detachView();
        adapter.setRowListener(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);

        adapter.setRowListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not alter the list's own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Offsets are computed per row at layout time. For example, with 5 rows, position 4 equals
        // getItemCount() - 1 and gets outRect (0, 0, 0, 32), while rows 0 to 3 get no offsets.
        RecyclerView.ItemDecoration bottomPadding = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    // Set padding/margin for last row only
                    outRect.set(0, 0, 0, 32);
                }

                // Non-first rows are set transparent explicitly, because a recycled row view keeps
                // whatever background it last had, possibly the highlight colour from row 0.
                if (featureFlags.isMultishelfHighlightFirstRow()) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        view.setBackgroundColor(getResources().getColor(R.color.multishelf_highlight_firstrow));
                    } else {
                        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }
            }
        };

        mRecyclerView.addItemDecoration(bottomPadding);

        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                // A touch down during a fling stops the scroll at once. Returning false leaves the
                // event to the children, so the same tap can still reach the row it lands on.
                if (e.getAction() == MotionEvent.ACTION_DOWN && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll();
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) { /* Do nothing */ }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) { /* Do nothing */ }
        });

        // reloadData starts the load; the spinner is ended later through hideRefreshing.
        mSwipeToRefresh.setOnRefreshListener(this::reloadData);
    }

    @Override
    public void onFetchDataNeeded() {
        Logger2.log("onFetchingDataNeeded()");
        presenter.loadRowConfigs(false);
    }

    @Override
    public void onMessageShown(String code) {
        // code must not be null, since equals is called on it. Every other message code is
        // ignored.
        if (code.equals(MessageBus.MESSAGE_REGIONCHANGED)) {
            Logger2.log("Regionchange -> refresh");
            presenter.loadRowConfigs(false);
        }
    }
}
