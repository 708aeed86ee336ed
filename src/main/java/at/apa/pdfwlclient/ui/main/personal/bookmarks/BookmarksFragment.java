/*
 * Shows the user's bookmarks in a list and lets them select bookmarks for deletion through a
 * contextual action mode. syncBookmarks syncs with the server when network, the sync feature, a
 * valid subscription account and a stored username are all present; otherwise the presenter loads
 * the local bookmarks. Both routes normally end in showBookmarks or the no-content view. Selection
 * lives in selectedItems, keyed by adapter position, and the rows read it back through isSelected
 * and isInEditMode while binding. startActionMode and clearActionMode work as a pair: the first
 * hides the tabs, locks the drawer and stops the parent's swiping, and the second restores all
 * three and resets the selection.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.remote.BookmarkSync;
import at.apa.pdfwlclient.ui.BaseFragment;
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.personal.PersonalFragment;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.config.AppConfig;
import app.config.AppPreferences;
import constants.AppConstants;
import app.audio.bus.IssueResponseBus;
import app.data.IssueDownloadManager;
import logging.Logger2;
import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.MessageHelper;
import app.ui.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BookmarksFragment extends BaseFragment implements BookmarksView, BookmarkActionListener, BookmarkSync.BookmarkSyncListener {

    @BindView(R.id.nocontent)
    ConstraintLayout mLayoutNoContent;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Inject
    BookmarksPresenter presenter;

    /**
     * Holds only positions that are selected, since deselecting deletes the key, so size() equals
     * the number of selected rows.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Set by a select-all tap and cleared by the next one or by clearActionMode. It does not track
     * manual taps, so select-all always alternates from this flag alone.
     */
    private boolean allSelected;

    /**
     * Non-null while a mode started by startActionMode is active; isInEditMode and the item
     * decoration both test it.
     */
    private ActionMode actionMode;

    @BindView(R.id.swipetorefresh)
    ApaSwipeToRefresh mSwipeToRefresh;

    @Inject
    BookmarksAdapter adapter;

    @Inject
    BookmarksActionModeCallback actionModeCallback;
    @Inject
    ViewHelper viewHelper;
    @Inject
    BookmarkSync syncManager;

    @Inject
    IssueDownloadManager navigator;

    @Inject
    DeviceHelper resourceHelper;

    private boolean isTablet;

    private RecyclerView.ItemDecoration itemDecoration;

    @Inject
    StatisticsManager analyticsTracker;

    @Inject
    IssueResponseBus issueHandler;

    @Inject
    AppConfig featureFlags;
    @Inject
    AppPreferences userSession;
    @Inject
    AboLoginManager localSettings;

    /**
     * Looked up in the hosting activity in onViewCreated; it is hidden while the action mode runs
     * and shown again when it ends.
     */
    private TabLayout tabLayout;

    // variables to calculate with the recyclerview padding
    int rightPadding;
    int leftPadding;
    int defaultPadding;
    int itemSpacing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookmarks;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public static BookmarksFragment newInstance() {
        Bundle args = new Bundle();
        BookmarksFragment fragment = new BookmarksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On tablets the content column is centred, and each side gets half the width left over. For
     * example, a 1200 px screen with an 800 px content width gives 200 px on each side. Phones use
     * the card padding on both sides. defaultPadding keeps the value so the decoration can restore
     * rightPadding after edit mode.
     */
    private void calculateContentPadding() {
        int screenPadding;
        int widthScreen = viewHelper.getScreenSize(getActivity())[0];
        int widthContent = (int) getResources().getDimension(R.dimen.bookmarks_tablet_content_width);
        int elementSpacing = (int) getResources().getDimension(R.dimen.cardview_padding);
        itemSpacing = elementSpacing;

        if (isTablet) {
            screenPadding = (widthScreen - widthContent) / 2;
            defaultPadding = screenPadding;
            leftPadding = screenPadding;
            rightPadding = screenPadding;
        } else {
            screenPadding = elementSpacing;
            defaultPadding = screenPadding;
            leftPadding = screenPadding;
            rightPadding = screenPadding;
        }
        Logger2.debug("calculateContentPadding: mScreenWidth=%s, tabletWidth=%s, mLeftPadding=%s, mRightPadding=%s", widthScreen, widthContent, leftPadding, rightPadding);
    }

    @Override
    protected void initViews() {
        getArguments();
    }

    /**
     * Tap and long-press both toggle the row; the view holder decides which callback to send.
     */
    @Override
    public void onItemClick(int position) {
        toggleSelection(position);
    }

    @Override
    public void onItemLongClick(int position) {
        toggleSelection(position);
    }

    /**
     * Flips one position and sends a payload so the adapter can rebind just the selection. It
     * starts the action mode on the first toggle and only updates the title after that. Example:
     * tapping position 2 with nothing selected stores {2:true}, then starts the mode with a count
     * of 1.
     */
    private void toggleSelection(int position) {
        Logger2.debug("toggleSelection position=%s", position);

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
            actionModeCallback.updateTitle(selectedItems.size());
        }
    }

    @Override
    public boolean isSelected(int position) {
        // Returns false for positions never selected, because SparseBooleanArray.get defaults to
        // false.
        return selectedItems.get(position);
    }

    @Override
    public boolean isInEditMode() {
        return actionMode != null;
    }

    /**
     * Decides from the adapter's current item count, so call it after the adapter's data has
     * changed.
     */
    public void updateNoContentView() {
        if (adapter.getItemCount() == 0) {
            viewHelper.setNoContent("NOCONTENT_TYPE_BOOKMARK", mLayoutNoContent);
            mLayoutNoContent.setVisibility(View.VISIBLE);
        } else {
            mLayoutNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the selection before asking for confirmation, because clearActionMode in the OK
     * handler replaces selectedItems. The flat list is for removing the rows, and the map is for
     * the presenter. For example, selections n1 and n2 in issue A and n3 in issue B become
     * {A:[n1,n2], B:[n3]}. Cancel only closes the dialog and keeps the mode and selection.
     */
    public void deleteSelectedBookmarks() {
        Logger2.debug("deleteSelectedBookmarks");

        final List<String> selectedNewsItemIds = new ArrayList<>();
        final HashMap<String, List<String>> bookmarksByIssue = new HashMap<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            int indexToDelete = selectedItems.keyAt(i);
            String issueId = adapter.getBookmark(indexToDelete).getIssueId();
            String newsItemId = adapter.getBookmark(indexToDelete).getNewsItemId();
            // Collect the news item ids of all selected bookmarks for removing them from the adapter later
            selectedNewsItemIds.add(newsItemId);

            // Group the news item ids by their issue id
            if (!bookmarksByIssue.containsKey(issueId)) {
                List<String> newsItemIds = new ArrayList<>();
                newsItemIds.add(newsItemId);
                bookmarksByIssue.put(issueId, newsItemIds);
            } else {
                bookmarksByIssue.get(issueId).add(newsItemId);
            }
        }

        AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle).setMessage(getString(R.string.bookmarks_delete_dialog_text)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // OK first saves the deletion, then ends the mode without a full reload, then
                // removes the rows by id. Ids are used because the positions no longer mean
                // anything once the selection is reset.
                presenter.deleteBookmarks(bookmarksByIssue);
                dialog.dismiss();
                clearActionMode(false);
                // UI: Remove all selected bookmarks at once in the adapter
                adapter.removeBookmarksById(selectedNewsItemIds);
                updateNoContentView();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create();

        deleteDialog.show();
    }

    /**
     * Each time the page is shown, it logs the open event and syncs without the success
     * notification.
     */
    public void onFragmentShown() {
        Logger2.info("## isShown %s (id=%s)", this.getClass().getSimpleName(), System.identityHashCode(this));
        analyticsTracker.logEventWithActivity(TrackingEvent.OpenBookmarks, getActivity());
        syncBookmarks(false);
    }

    /**
     * Leaving the page ends any selection so the tabs, drawer and parent swiping are usable again.
     */
    public void onFragmentHidden() {
        Logger2.info("## onHide %s", this.getClass().getSimpleName());
        clearActionMode(false);
    }

    /**
     * Replaces the array instead of clearing it, which also drops the old one that the delete path
     * has already read.
     */
    public void resetSelection() {
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Works whether or not a mode is active. finish() runs only if one exists, but the tabs,
     * selection, drawer lock and parent swiping are reset on every call. Passing true redraws all
     * rows so the selection icons disappear; the delete path passes false because it removes rows
     * itself. The casts need an attached MainActivity and a PersonalFragment parent.
     */
    public void clearActionMode(boolean reloadData) {
        Logger2.debug("setNullToActionMode");
        tabLayout.setVisibility(View.VISIBLE);
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        if (actionModeCallback != null) {
            actionModeCallback.setFragment(null);
        }
        resetSelection();
        allSelected = false;
        if (reloadData) {
            adapter.notifyDataSetChanged();
        }
        updateNoContentView();
        ((MainActivity) getActivity()).setDrawerLocked(false);
        ((PersonalFragment) getParentFragment()).setSwipeEnabled(true);
    }

    /**
     * All five conditions must hold before the server sync runs, and the fragment registers itself
     * as listener before starting it. Otherwise the local bookmarks are loaded, and
     * showSyncNotification is passed on to the presenter.
     */
    public void syncBookmarks(boolean showSyncNotification) {
        if (isInternetConnected() && featureFlags.isBookmarksSyncActive() && userSession.isAboAccountValid() && !userSession.getAboNumber().equals("") && !TextUtils.isEmpty(localSettings.getStoredUsername())) {
            syncManager.setListener(this);
            syncManager.startBookmarkSync();
        } else {
            Logger2.debug("#Bookmark-Sync: no network available or sync not enabled");
            presenter.loadLocalBookmarks(showSyncNotification);
        }
    }

    @Override
    public void stopRefreshing() {
        if (mSwipeToRefresh != null && mSwipeToRefresh.isRefreshing()) {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    // When the selectAll icon is clicked
    public void toggleAllSelection() {
        // With 5 rows, the first tap stores positions 0 to 4 and the title shows 5. The next tap
        // empties the selection, blanks the title and disables delete. Any partial manual
        // selection is overwritten either way.
        Logger2.debug("toggleAllSelection");
        if (!allSelected) {
            allSelected = true;
            resetSelection();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                selectedItems.put(i, true);
            }
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), AppConstants.PAYLOAD_SELECTED);
        } else {
            allSelected = false;
            resetSelection();
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), AppConstants.PAYLOAD_UNSELECTED);
        }
        actionModeCallback.updateTitle(selectedItems.size());
    }

    /**
     * Runs when the view is created and again on tablet configuration changes. The padding is
     * recomputed before the decoration is built because the decoration reads the padding fields on
     * every layout pass.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration); // remove old decorator on change to landscape/tablet
        }

        calculateContentPadding();

        // The first row gets the toolbar height added above its spacing, and the last row gets
        // double spacing below. A list with one row takes the first-row branch, so that row gets
        // no bottom spacing. The right padding drops to 0 while the action mode is active.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int itemCount = state.getItemCount();

                if (isInEditMode()) {
                    rightPadding = 0;   // no padding on the right side while in edit mode
                } else {
                    rightPadding = defaultPadding;
                }

                if (position == 0) { // First item
                    outRect.set(leftPadding, itemSpacing + viewHelper.getToolbarHeight(), rightPadding, 0);
                } else if (position == itemCount - 1) { // Last item
                    outRect.set(leftPadding, itemSpacing, rightPadding, itemSpacing * 2);
                } else {
                    outRect.set(leftPadding, itemSpacing, rightPadding, 0);
                }
            }
        };
        mRecyclerView.addItemDecoration(itemDecoration);

        // Calculate the end position of the swipe refresh progress view
        float density = getResources().getDisplayMetrics().density;
        // With density 2.0 this gives 2.0 * 2 * 64 = 256 px; the cast drops any fraction.
        int progressBarEndTarget = (int) (density * 2 * 64);
        mSwipeToRefresh.setProgressViewEndTarget(true, progressBarEndTarget);
        mSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh syncs with the notification enabled; the sync callbacks stop the
                // spinner.
                syncBookmarks(true);
            }
        });
    }

    /**
     * The argument is the count shown in the title; the edit menu passes 0, which leaves the title
     * blank and delete disabled. The full data change rebinds every row so the selection icons
     * appear and the cards slide. setFragment must come before updateTitle because a nonzero count
     * reads the label through the fragment's activity.
     */
    private void startActionMode(int position) {
        Logger2.debug("startActionMode size=%s", position);
        tabLayout.setVisibility(View.GONE);
        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        adapter.notifyDataSetChanged();
        actionModeCallback.setFragment(this);
        actionModeCallback.updateTitle(position);
        ((MainActivity) getActivity()).setDrawerLocked(true);
        ((PersonalFragment) getParentFragment()).setSwipeEnabled(false);
    }

    @Override
    public void openBookmark(Bookmark bookmark) {
        if (bookmark.isReadable()) {
            navigator.openIssueWithParameters(requireActivity(), bookmark.getIssueId(), bookmark.getNewsItemId(), null, null, null);
        } else if (!internetConnected) {
            MessageHelper.showSnackbarResource(getActivity(), R.string.bookmarks_offlineinfo_click);
        } else {
            presenter.loadIssueFromBackend(bookmark.getIssueId(), bookmark);
        }
    }

    @Override
    public void openIssue(IssueResponse issueResponse, Bookmark bookmark) {
        // Sends the response on the bus first, then opens the bottom sheet with the article's name
        // and id.
        issueHandler.send(issueResponse);
        IssueBottomSheetFragment.create(IssueBottomSheetFragment.IssueBottomSheetCaller.BOOKMARK, bookmark.getNewsItemName(), null, bookmark.getNewsItemId(), -1)
                .initDialogFragment(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onBookmarksSynced(List<Bookmark> syncedBookmarks) {
        // Unregisters itself before updating the UI. A null or empty result leaves the adapter's
        // list as it is and only re-evaluates the no-content view.
        Logger2.debug("BookmarkSync -> * onSyncFinished");
        syncManager.setListener(null);
        stopRefreshing();

        if (!AppUtils.isNullOrEmpty(syncedBookmarks)) {
            showBookmarks(syncedBookmarks);
        } else {
            updateNoContentView();
        }
    }

    @Override
    public void onSyncSkipped() {
        // Falls back to the local bookmarks without the sync notification.
        stopRefreshing();
        presenter.loadLocalBookmarks(false);
    }

    @Override
    public void onSyncFailed() {
        // Stops the spinner and unregisters, but loads nothing, so the list keeps what it was
        // showing.
        stopRefreshing();
        syncManager.setListener(null);
        MessageHelper.showSnackbarText(getActivity(), getString(R.string.bookmarks_sync_notification_failure));
    }

    @Override
    public void showBookmarks(List<Bookmark> loadedBookmarks) {
        // Replaces the whole list and redraws every row, then updates the no-content view from the
        // new count.
        adapter.setBookmarks(loadedBookmarks);
        adapter.notifyDataSetChanged();
        updateNoContentView();
    }


    //**************************************************************************************************
    //******************************************* LIFECYCLE ********************************************
    //**************************************************************************************************

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets rebuild the list, because only their padding depends on the screen width.
        super.onConfigurationChanged(newConfig);

        Logger2.info("onConfigurationChanged");
        if (isTablet) {
            setupRecyclerView(); // reset the recyclerview (padding for tablet) on rotation change
        }
    }

    /**
     * Called to do initial creation of a fragment.
     * This is called after onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup, Bundle).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      // Always call the superclass first
        // Injection runs here so the presenter, adapter and helpers exist before onViewCreated
        // uses them.
        getFragmentComponent().injectBookmarksFragment(this);
        setHasOptionsMenu(true); // define that the fragment has an options menu
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever the menu already holds so only this fragment's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_bookmarks, menu);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param menuItem The MenuItem that was selected.
     * @return boolean Return false to allow normal menu processing to proceed,
     * true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The sync and test items reach the sync manager directly; the edit item opens an empty
        // selection mode.
        switch (menuItem.getItemId()) {
            case R.id.menu_sync:
                syncBookmarks(true);
                return true;
            case R.id.menu_edit_bookmarks:
                startActionMode(0);
                return true;
            case R.id.menu_test_register:
                syncManager.registerDevice(localSettings.getStoredUsername());
                return true;
            case R.id.menu_test_unregister:
                syncManager.unregisterDevice(localSettings.getStoredUsername());
                return true;
            case R.id.menu_test_getchangetime:
                syncManager.fetchChangeTime();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // the sync and test menu items are only shown in the dev version or in dev mode
        if (!APAWlApp.isMpsDevVersion() && !userSession.isDeveloperMode()) {
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_sync), false);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), false);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_register), false);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), false);
        } else {
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_sync), true);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_getchangetime), true);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_register), true);
            viewHelper.setMenuItemVisible(menu.findItem(R.id.menu_test_unregister), true);
        }
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The tablet flag and selectedItems must be set before setupRecyclerView. The padding
        // depends on the flag, and the first bind reads the selection.
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
        presenter.observeSession();

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // get the tablayout for changing the visibility (for actionmode)
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout_personal);

        selectedItems = new SparseBooleanArray();
        allSelected = false;

        setupRecyclerView();
    }

    @Override
    public void onSessionChanged() {
        // A changed session can change the sync conditions, so bookmarks are loaded again without
        // the notification.
        syncBookmarks(false);
    }
}
