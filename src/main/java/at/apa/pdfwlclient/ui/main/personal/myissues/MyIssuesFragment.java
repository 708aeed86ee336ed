/*
 * Shows the user's local issues as a grid and lets several be selected and deleted at once. The
 * presenter pushes loaded issues in through showIssues, and taps, long presses and edit-menu
 * actions come back through IssueSelectionListener. Selection is a SparseBooleanArray keyed by
 * adapter position, and edit mode lasts exactly as long as an ActionMode is held. startActionMode
 * hides the tabs and locks the drawer and parent swipe; resetActionMode undoes that. Order
 * matters: onCreate injects fields, onViewCreated attaches the presenter and creates the
 * selection, onResume builds the grid, and onShown loads issues.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;

import app.config.AppConfig;

import butterknife.BindView;

import constants.AppConstants;

import com.google.android.material.tabs.TabLayout;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.MessageBus;

import decoration.GridSpacingItemDecoration;

import download.DownloadJob;

import timber.log.Timber;

import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MyIssuesFragment extends MainBaseFragment
        implements MyIssuesView, IssueSelectionListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.nocontent)
    ConstraintLayout mLayoutNoContent;
    @BindView(R.id.swipetorefresh)
    ApaSwipeToRefresh mSwipeToRefresh;

    MyIssuesPresenter presenter;

    AppConfig sessionManager;

    MyIssuesAdapter adapter;

    UrlHandler preferences;

    ViewHelper uiHelper;

    MyIssuesActionModeCallback actionModeCallback;

    DeviceHelper displayHelper;

    DownloadJob navigator;

    IssueResponseBus issueStore;

    StatisticsManager analytics;

    MessageBus issueRepository;

    private int columnCount;
    /**
     * Kept so setupRecyclerView can remove the previous decoration before adding a new one;
     * otherwise spacing would stack up on each resume or configuration change.
     */
    private GridSpacingItemDecoration itemDecoration;
    private ActionMode actionMode;
    /**
     * Holds only selected positions: unselecting deletes the key, so size() is the selection
     * count.
     */
    private SparseBooleanArray selectedItems;

    private TabLayout tabLayout;
    /**
     * Set only by toggleAllSelection and single toggles leave it unchanged. After select-all and
     * one manual deselect, the next select-all press clears everything.
     */
    private boolean allSelected;
    private boolean startInActionMode = false;

    /**
     * Runs on every onResume and every configuration change, so the column count and spacing
     * follow the current width.
     */
    private void setupRecyclerView() {
        computeColumnCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration =
                new GridSpacingItemDecoration(columnCount,
                        (int) getResources().getDimension(R.dimen.issues_gridview_padding),
                        true);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Refresh spinner end offset in pixels; at density 2.0 this is 64 × 2.0 × 2 = 256.
        int padding = (int) (64 * getResources().getDisplayMetrics().density * 2);
        mSwipeToRefresh.setProgressViewEndTarget(true, padding);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Edit mode is left before reloading, because the selection keys are positions in
                // the list that is about to be replaced.
                resetActionMode(false);
                loadIssues(true);
            }
        });
    }

    private void loadIssues(boolean isRefresh) {
        presenter.loadLocalIssues2(isRefresh);
    }

    public static MyIssuesFragment newInstance(boolean isStartedWithactionmode) {
        MyIssuesFragment fragment = new MyIssuesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_START_ACTIONMODE", isStartedWithactionmode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        startInActionMode = getArguments().getBoolean("BUNDLE_START_ACTIONMODE", false);
    }

    /**
     * Flips one position. For example, with positions 1 and 4 selected, toggling 4 deletes it and
     * the count becomes 1. The first toggle outside edit mode starts the action mode, so a long
     * press both enters edit mode and selects that cell.
     */
    private void toggleSelection(int position) {
        Timber.d("toggleSelection position=%s", position);

        if (!selectedItems.get(position)) {
            selectedItems.put(position, true);
            adapter.notifyItemChanged(position, AppConstants.PAYLOAD_SELECTED);
        } else {
            selectedItems.delete(position);
            adapter.notifyItemChanged(position, AppConstants.PAYLOAD_UNSELECTED);
        }

        if (actionMode == null) {
            startActionMode(selectedItems.size());
        } else {
            actionModeCallback.updateSelectionTitle(selectedItems.size());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.i("onConfigurationChanged");
        setupRecyclerView();
    }

    // As many fixed-width columns (with padding on both sides) as fit into the screen width.
    private void computeColumnCount() {
        int[] screenSizes = uiHelper.getScreenSize(getActivity());

        int width = screenSizes[0];
        // Example: a width of 1080 px, a cell of 300 px and padding of 20 px give 1080 / (300 +
        // 40) = 3 columns; integer division drops the leftover 60 px.
        columnCount =
                width / ((int) getResources().getDimension(R.dimen.issues_gridview_fixed_width)
                        + ((int) getResources().getDimension(R.dimen.issues_gridview_padding) * 2));
    }

    /**
     * Order counts: the action mode must exist, since its callback stores the menu, and the
     * fragment must be set before updateSelectionTitle, which reads both. notifyDataSetChanged
     * redraws every cell now that isInEditMode returns true. The casts require a MainActivity host
     * and a PersonalFragment parent.
     */
    private void startActionMode(int selectedItems) {
        Timber.d("startActionMode size=%s", selectedItems);

        tabLayout.setVisibility(View.GONE);
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        adapter.notifyDataSetChanged();
        actionModeCallback.setFragment(this);
        actionModeCallback.updateSelectionTitle(selectedItems);
        ((MainActivity) getActivity()).setDrawerLocked(true);
        ((PersonalFragment) getParentFragment()).setSwipeEnabled(false);

    }

    /* ===== MyIssuesView  ===== */

    @Override
    public void showIssues(List<IssueResponse> issues) {
        // The adapter keeps this list by reference, and this fragment becomes its listener.
        adapter.setIssues(this, issues);
        adapter.notifyDataSetChanged();

        updateNoContentView();

        // The flag is cleared on first use, so only the first load in a fragment created this way
        // enters edit mode with nothing selected.
        if (startInActionMode) {
            startInActionMode = false;
            startActionMode(0);
        }
    }

    @Override
    public void hideRefreshIndicator() {
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showMaintenanceDialog() {

    }

    /* ===== IssueSelectionListener  ===== */

    @Override
    public void onIssueDownloadRequested(IssueResponse issue) {
        onIssueSelected(issue, false);
    }

    @Override
    public void onIssueLongClick(int position) {
        Timber.d("onIssueLongClick: %s", position);
        toggleSelection(position);
    }

    @Override
    public void onSelectClick(int position) {
        Timber.d("onSelectClick: %s", position);
        toggleSelection(position);
    }

    @Override
    public boolean isItemSelected(int position) {
        return selectedItems.get(position);
    }

    @Override
    public boolean isInEditMode() {
        // Edit mode is defined by a live ActionMode, which is why startActionMode and
        // resetActionMode rebind all cells when it changes.
        return actionMode != null;
    }

    @Override
    public void onIssueOpened(IssueResponse issue) {
        // The issue is published on the issueStore bus before DebugInfoScreenActivity.start
        // receives its id and readable flag.
        issueStore.send(issue);

        DebugInfoScreenActivity.start(getContext(), issue.getIssueId(), issue.isReadable(), false);
    }

    public void updateNoContentView() {
        // Uses the adapter's current count, so callers run it after changing the list.
        if (adapter.getItemCount() == 0) {
            uiHelper.setNoContent("NOCONTENT_TYPE_MYISSUES", mLayoutNoContent);
            mLayoutNoContent.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Issue ids are collected before the dialog opens, in ascending position order because
     * SparseBooleanArray keys are sorted, so positions are resolved against the list as it is now.
     * Cancel only dismisses the dialog and keeps edit mode and the selection.
     */
    public void deleteSelectedIssues() {
        Timber.d("deleteSelectedIssues");
        List<String> selectedIssueIds = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            IssueResponse issue = adapter.getIssue(key);
            selectedIssueIds.add(issue.getIssueId());
        }
        AlertDialog confirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setMessage(
                getString(R.string.myissues_delete_isses))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, the presenter deletes the ids, resetActionMode(true) leaves
                        // edit mode without a full rebind, and removeIssues animates the removals.
                        // updateNoContentView runs again because resetActionMode checked the count
                        // before the items were removed.
                        presenter.deleteIssues(selectedIssueIds);
                        dialog.dismiss();

                        resetActionMode(true);

                        adapter.removeIssues(selectedIssueIds);
                        updateNoContentView();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        confirmationDialog.show();
    }

    public void onShown() {
        Timber.i("## isShown %s (id=%s)", getClass().getSimpleName(), System.identityHashCode(this));
        analytics.logEventWithActivity(TrackingEvent.OpenMyIssues, getActivity());

        setShown(true);
        loadIssues(false);
    }

    public void onHide() {
        Timber.i("## onHide %s", getClass().getSimpleName());

        setShown(false);
        resetActionMode(false);
    }

    /**
     * Replaces the array without notifying the adapter; callers redraw the cells themselves.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Works whether or not edit mode is active. Finishing and nulling are skipped when no action
     * mode exists, but tabs, drawer and swipe are restored regardless. With afterDelete true, the
     * parent's bookmarks are refreshed instead of rebinding all cells, since removeIssues notifies
     * the adapter next.
     */
    public void resetActionMode(boolean afterDelete) {
        Timber.d("setNullToActionMode");
        tabLayout.setVisibility(View.VISIBLE);
        if (actionMode != null) {
            // finish() leads to onDestroyActionMode, whose handler calls back into this method, so
            // the callback keeps its fragment until after this step.
            actionMode.finish();
            actionMode = null;
        }
        if (actionModeCallback != null) {
            actionModeCallback.setFragment(null);
        }
        clearSelection();
        allSelected = false;
        if (!afterDelete) {
            adapter.notifyDataSetChanged();
        } else {
            ((PersonalFragment) getParentFragment()).refreshBookmarks();
        }
        updateNoContentView();
        ((MainActivity) getActivity()).setDrawerLocked(false);
        ((PersonalFragment) getParentFragment()).setSwipeEnabled(true);

    }

    @Override
    protected String getScreenName() {
        return "MAIN_MYISSUES";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myissues;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected here, before onViewCreated and onResume use the presenter, adapter
        // and callback.
        getFragmentComponent().injectMyIssuesFragment(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_myissues, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated and with register in onResume.
        presenter.detachView();
        adapter.unregister();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_myisses:
                // The edit menu enters edit mode with nothing selected, so the delete action
                // starts disabled.
                startActionMode(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupRecyclerView();
        adapter.register();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        presenter.observeReadableEvents();

        getResources().getBoolean(R.bool.isTablet);

        // The tab strip belongs to the activity, so it is looked up there rather than in this
        // fragment's view.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout_personal);

        selectedItems = new SparseBooleanArray();
        allSelected = false;
    }

    /**
     * Example with 5 issues: the first call selects positions 0–4 and the title shows 5; the next
     * call clears them, empties the title and disables delete. Each cell is notified with the
     * matching payload rather than fully rebound.
     */
    public void toggleAllSelection() {
        Timber.d("toggleAllSelection");
        if (!allSelected) {
            allSelected = true;
            clearSelection();

            for (int i = 0; i < adapter.getItemCount(); i++) {
                selectedItems.put(i, true);
            }

            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), AppConstants.PAYLOAD_SELECTED);
        } else {
            allSelected = false;
            clearSelection();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), AppConstants.PAYLOAD_UNSELECTED);
        }
        actionModeCallback.updateSelectionTitle(selectedItems.size());
    }
}
