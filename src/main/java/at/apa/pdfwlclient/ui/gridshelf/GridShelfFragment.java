/*
 * Shows the issues of one shelf row as a paged grid, optionally filtered by an archive date chosen
 * in DatePickerBottomSheetFragment. Requests are built by the presenter from rowConfigId, the
 * dashboard flag, page, page size and archiveDate; results come back through setIssues and
 * addIssues. PaginationController follows scrolling through the paginate library and calls
 * onPageRequested, while setIssues and addIssues reset, advance and pause it from each response.
 * The fragment also swaps in no-connection and no-content layouts, reloads on pull, and reloads
 * when shown after an interval.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;

import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import io.reactivex.Single;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;

import app.config.AppConfig;
import app.config.AppPreferences;

import constants.AppConstants;

import decoration.GridSpacingItemDecoration;

import javax.inject.Inject;

public class GridShelfFragment extends MainBaseFragment implements GridShelfView, DatePickerBottomSheetFragment.ArchiveDateListener, IssueAdapterListener, PaginationController.PageRequestListener {

    @Inject
    ViewHelper viewHelper;
    @Inject
    AppPreferences appPreferences;
    @Inject
    at.apa.pdfwlclient.util.UrlHandler urlHandler;
    @Inject
    IssueResponseBus issueResponseBus;
    @Inject
    StatisticsManager tracker;
    @Inject
    DeviceHelper deviceHelper;
    @Inject
    DateHelper dateUtils;
    @Inject
    AppConfig appConfig;

    @BindView(R.id.noconnection)
    ConstraintLayout mLayoutNoConnection;
    @BindView(R.id.nocontent)
    ConstraintLayout mLayoutNoContent;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeToRefresh;

    @Inject
    GridShelfAdapter adapter;
    @Inject
    GridShelfPresenter issueService;
    /**
     * Created in onCreate, so it outlives the view; its listener is set again in onViewCreated and
     * cleared in onDestroyView.
     */
    private PaginationController scrollListener;

    private boolean isTablet;
    private boolean openedFromDashboard;
    private boolean replacesMultishelf;
    private boolean openDatePicker;

    /**
     * Fixed at 15 in initViews; also used to place appended pages in the adapter.
     */
    private int pageSize;
    private String title;
    /**
     * ISO date filter sent with every request; null means no filter.
     */
    private String archiveDate;
    private int rowConfigId;
    /**
     * Both kept so a rebuild of the grid can remove the old spacing and pagination before adding
     * new ones.
     */
    private GridSpacingItemDecoration itemDecoration;
    private com.paginate.Paginate paginate;
    private int columnCount;

    /**
     * replacesMultishelf turns on reloading on region change messages; openDatePicker opens the
     * picker once the grid is set up.
     */
    public static GridShelfFragment newInstance(int rowConfigId, boolean openedFromDashboard, String title, boolean replacesMultishelf, boolean openDatePicker) {

        GridShelfFragment gridThumbFragment = new GridShelfFragment();

        Bundle b = new Bundle();
        b.putInt("BUNDLE_GRIDSHELF_ROWCONFIGID", rowConfigId);
        b.putString("BUNDLE_GRIDSHELF_TITLE", title);
        b.putBoolean("BUNDLE_GRIDSHELF_ISOPENEDFROMDASHBOARD", openedFromDashboard);
        b.putBoolean("BUNDLE_GRIDSHELF_REPLACESMULTISHELF", replacesMultishelf);
        b.putBoolean("BUNDLE_GRIDSHELF_OPENDATEPICKER", openDatePicker);

        gridThumbFragment.setArguments(b);
        return gridThumbFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home closes the whole activity, not only this fragment.
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        } else if (id == R.id.menu_archive) {
            showDatePicker();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem mItemArchivePicker = menu.findItem(R.id.menu_archive);

        // The presenter decides whether the archive item is visible.
        issueService.refreshMenuVisibility(mItemArchivePicker);
    }

    @Override
    public void onResume() {
        super.onResume();
        issueService.checkUserGuidance(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before the grid setup, which may already open the date picker;
        // it is detached in onDestroyView.
        issueService.attachView(this);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        scrollListener.setListener(this);

        setupRecyclerView();

        adapter.register();
    }

    @Override
    public void onMessageShown(final String message) {

        // Only the instance that replaces the multishelf reloads on a region change, and the list
        // stays visible during that reload.
        if (replacesMultishelf && message.equals(MessageBus.MESSAGE_REGIONCHANGED)) {
            timber.log.Timber.d("Regionchange -> refresh");
            loadIssues(false);
        }
    }

    /**
     * Can run more than once: the old paginate binding and spacing decoration are removed before
     * new ones are built for the new column count.
     */
    private void setupRecyclerView() {
        calculateColumnCount();

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        mRecyclerView.setLayoutManager(layoutManager);

        if (paginate != null) {
            paginate.unbind();
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new GridSpacingItemDecoration(columnCount,
                (int) getResources().getDimension(R.dimen.issues_gridview_padding),
                true);
        mRecyclerView.addItemDecoration(itemDecoration);

        com.paginate.recycler.RecyclerPaginate.Builder paginateBuilder = com.paginate.Paginate.with(mRecyclerView, scrollListener);
        // Requests the next page once scrolling comes within four items of the end.
        paginateBuilder.setLoadingTriggerThreshold(4);
        paginate = paginateBuilder.build();

        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadIssues(true);
                showMaintenanceDialog();
            }
        });

        // Runs on every setup, including the rebuild on a tablet configuration change.
        if (openDatePicker) {
            showDatePicker();
        }

    }

    /**
     * Always requests page 0 with the current archive date; hideList is handed to the presenter.
     */
    private void loadIssues(boolean hideList) {
        timber.log.Timber.d("getIssues");
        final Single<ShelfIssuesResponse> issuesRequest = issueService.createIssuesRequest(openedFromDashboard, rowConfigId, 0, pageSize, archiveDate);
        issueService.loadIssues(issuesRequest, 0, false, hideList);
    }


    /**
     * Fits as many fixed-width cells, each with padding on both sides, as the screen width allows,
     * by integer division. Example: width 1080 px, cell 300 px, padding 20 px gives 1080 / 340 = 3
     * columns.
     */
    private void calculateColumnCount() {
        final int[] screenSize = viewHelper.getScreenSize(getActivity());
        final int width = ((int) getResources().getDimension(R.dimen.issues_gridview_fixed_width) + ((int) getResources().getDimension(R.dimen.issues_gridview_padding) * 2));
        columnCount = screenSize[0] / width;
    }

    private void showDatePicker() {
        // Passes the current filter so the picker opens on it, and this fragment's tag so the
        // picker finds it as listener; the tag matches the one GridShelfActivity uses.
        DatePickerBottomSheetFragment datePickerFragment = DatePickerBottomSheetFragment.newInstance(archiveDate);
        datePickerFragment.showDialog(getActivity().getSupportFragmentManager(), "GridShelfFragment");
    }

    @Override
    public void clearArchiveDate() {
        // Removes the filter and reloads page 0 with the list hidden.
        archiveDate = null;
        loadIssues(true);
    }

    @Override
    protected void initViews() {
        final Bundle bundle = getArguments();
        // Page size is set here, not read from the arguments.
        pageSize = 15;

        rowConfigId = bundle.getInt("BUNDLE_GRIDSHELF_ROWCONFIGID");
        title = bundle.getString("BUNDLE_GRIDSHELF_TITLE");
        openedFromDashboard = bundle.getBoolean("BUNDLE_GRIDSHELF_ISOPENEDFROMDASHBOARD");
        replacesMultishelf = bundle.getBoolean("BUNDLE_GRIDSHELF_REPLACESMULTISHELF");
        openDatePicker = bundle.getBoolean("BUNDLE_GRIDSHELF_OPENDATEPICKER", false);
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    @Override
    public void onArchiveDateSet(String isoDate) {
        timber.log.Timber.d("onArchiveDateSet %s", isoDate);
        // Stored so later pages and reloads keep the filter; this reload does not hide the list.
        archiveDate = isoDate;

        final Single<ShelfIssuesResponse> issuesRequest = issueService.createIssuesRequest(openedFromDashboard, rowConfigId, 0, pageSize, isoDate);
        issueService.loadIssues(issuesRequest, 0, false, false);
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

        // The offline layout replaces the grid only while nothing is loaded; otherwise loaded
        // issues stay visible.
        if (adapter.isIssueListEmpty()) {
            viewHelper.setNoConnectionContent("NOCONTENT_TYPE_OFFLINE_GRIDSHELF", mLayoutNoConnection);
            mLayoutNoConnection.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onIssueOpened(IssueResponse issueResponse) {
        issueResponseBus.send(issueResponse);
        // Publishes the issue on the bus before the next screen starts.
        DebugInfoScreenActivity.start(getContext(), issueResponse.getIssueId(), issueResponse.isReadable(), true);
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        tracker.logEventWithActivity(TrackingEvent.OpenGridshelf, getActivity());

        // Reloads when the grid is empty or the stored last check is older than the refresh
        // interval; the new timestamp is stored before the request.
        if (adapter.getItemCount() == 0 || System.currentTimeMillis() - appPreferences.getLastCheckRestGridshelf() > AppConstants.GRIDSHELF_REFRESH_INTERVAL) {
            appPreferences.setLastCheckRestGridshelf(System.currentTimeMillis());
            timber.log.Timber.d("Gridshelf: 15 minutes passed, do call again");
            loadIssues(false);
        }
    }

    @Override
    public void onMaintenanceHidden() {
        loadIssues(false);
    }

    @Override
    public void hideRefreshing() {
        // Only stops the spinner when it is running.
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onIssueDownloadRequested(IssueResponse issueResponse) {
        onIssueSelected(issueResponse, true);
    }

    public void updateEmptyState() {
        // Shows the no-content layout while the adapter holds no issues.
        if (adapter.getItemCount() == 0) {
            viewHelper.setNoContent("NOCONTENT_TYPE_GRIDSHELF", mLayoutNoContent);
            mLayoutNoContent.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageRequested(int page) {
        timber.log.Timber.d("loadMore, page=%s", page);
        // Uses the current archive date so every page comes from the same filter.
        final Single<ShelfIssuesResponse> issuesRequest = issueService.createIssuesRequest(openedFromDashboard, rowConfigId, page, pageSize, archiveDate);
        issueService.loadIssues(issuesRequest, page, true, false);
    }

    @Override
    public void addIssues(ShelfIssuesResponse issuesResponse, int pageLoaded) {
        timber.log.Timber.d("addIssues, page=%s", pageLoaded);
        adapter.addIssues(issuesResponse.getIssueResponse());
        // The insert position assumes each earlier page held pageSize items. Example: page 2 with
        // 15 per page inserts from position 30.
        adapter.notifyItemRangeInserted(pageLoaded * pageSize, issuesResponse.getIssueResponse().size());

        if (scrollListener != null) {
            // Advances the page count and clears loading; setPaused then receives the response's
            // has-next flag.
            scrollListener.incrementPage();
            scrollListener.setLoading(false);
            scrollListener.setPaused(issuesResponse.getShelfPage().isHasNext());
            scrollListener.tryLoadNextPage();
        }
    }

    @Override
    public void setIssues(ShelfIssuesResponse issuesResponse) {
        timber.log.Timber.d("showIssues");
        adapter.setData(this, issuesResponse.getIssueResponse());
        adapter.notifyDataSetChanged();

        if (scrollListener != null) {
            // A new first page resets the page count before the has-next flag and the next-page
            // check are applied.
            scrollListener.reset();
            scrollListener.setPaused(issuesResponse.getShelfPage().isHasNext());
            scrollListener.tryLoadNextPage();

            // Posted so it runs after the grid has laid out the new items, when the visible
            // positions are known.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                    timber.log.Timber.d("isScreenFilledWithItems: firstVisiblePosition=%s, lastVisibleItemPosition=%s", firstVisiblePosition, lastVisibleItemPosition);
                    // all items fit on the screen, so no scrolling can trigger the next page
                    if (lastVisibleItemPosition == (adapter.getItemCount() - 1)) {
                        scrollListener.loadNextPage();
                    }
                }
            });
        }
        // Only setIssues updates the empty state; appended pages cannot empty the grid.
        updateEmptyState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        timber.log.Timber.i("onConfigurationChanged");
        // Only tablets rebuild the grid, recomputing columns for the new width.
        if (isTablet) {
            setupRecyclerView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentComponent().injectGridShelfFragment(this);
        setHasOptionsMenu(true);

        scrollListener = new PaginationController();
        scrollListener.setListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items from other fragments before inflating this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_gridshelf, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks adapter, presenter and page listener from the destroyed view; onViewCreated
        // hooks them up again.
        adapter.unregister();
        issueService.detachView();
        this.scrollListener.setListener(null);
    }

    @Override
    public String getTitle() {
        // Never returns null.
        return !TextUtils.isEmpty(title) ? title : "";
    }

    @Override
    protected String getScreenName() {
        return "GridShelfFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gridshelf;
    }
}
