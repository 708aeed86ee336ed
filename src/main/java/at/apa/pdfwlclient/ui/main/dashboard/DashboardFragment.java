/*
 * Dashboard screen of the main area. It is a swipe-to-refresh container that loads no data itself
 * and instead sends reload messages on one bus per widget type (issue, action, web view, RSS,
 * podcast). Refreshing, showing the fragment after the reload interval, hiding the maintenance
 * dialog and changing region each trigger those messages. Widget callbacks arrive through the
 * DashboardView and MainViewActions methods and are routed to issue opening, search, the auth URI
 * handler, the podcast presenter or the grid shelf. Injection in onCreate must come before
 * onViewCreated, which attaches PodcastPresenter and binds the refresh listener; onDestroyView
 * detaches the presenter.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.ui.main.MainBaseFragment;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.ActionWidgetsReloadBus;
import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.audio.bus.MessageBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.WebViewWidgetsReloadBus;

import butterknife.BindView;

import app.config.AppConfig;
import app.config.AppPreferences;

import constants.AppConstants;

import app.data.AuthNavigator;

import download.DownloadJob;

import timber.log.Timber;

import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;

public class DashboardFragment extends MainBaseFragment implements DashboardMainView, DashboardView {

    /**
     * Needs a view between onViewCreated and onDestroyView, because loadPodcasts calls getView()
     * straight away.
     */
    PodcastPresenter podcastPresenter;
    UrlHandler dateHelper;
    DateHelper utilBus;
    AppPreferences userSession;
    StatisticsManager analytics;
    AppConfig router;
    ViewHelper paywall;
    DeviceHelper tracker;
    DownloadFileManager connectivity;
    DownloadJob dialogs;
    IssueResponseBus settings2;

    /**
     * Each bus in this group carries one reload message for one widget type. A swipe refresh uses
     * all five, while a region change uses all but this action-widget bus.
     */
    ActionWidgetsReloadBus reloadBus;

    WebViewWidgetsReloadBus widgetBus;

    IssueWidgetsReloadBus dashboardBus;
    RssWidgetsReloadBus newsBus;
    PodcastWidgetsReloadBus podcastBus;
    AuthNavigator startupState;

    /**
     * Filled by DashboardFragment_ViewBinding. bindRefreshListener, showFragment and
     * onConfigurationChanged use it without a null check, so they depend on the view being bound.
     */
    @BindView(R.id.swipetorefresh )
    SwipeRefreshLayout mSwipeToRefresh;


    /**
     * Public so it can be set from outside when a paid widget is clicked. It is read only in
     * onActivityResult for request 3073 and is not cleared in this class.
     */
    public ClickedWidgetWithPaidContentType clickedWidgetWithPaidContentType = null;

    /**
     * init Drag To Refresh listener
     */
    private void bindRefreshListener() {
        mSwipeToRefresh.setOnRefreshListener(() -> onRefresh());
    }

    /**
     * When offline, the spinner is stopped and no bus is asked to reload. When online,
     * reloadIssuesInDashboard stops the spinner straight after sending its message. The
     * maintenance dialog is requested in both cases.
     */
    private void onRefresh() {
        if (isInternetConnected()) {
            reloadIssuesInDashboard();
            reloadBus.send(ActionWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ACTIONWIDGETS);
            widgetBus.send(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS);
            newsBus.send(RssWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_RSSWIDGETS);
            podcastBus.send(PodcastWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_PODCASTWIDGETS);
        } else {
            mSwipeToRefresh.setRefreshing(false);
        }
        showMaintenanceDialog();
    }

    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        // The arguments Bundle is empty, and nothing is read from it in this class.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * asks the issue widgets to reload and stops the refresh indicator
     */
    private void reloadIssuesInDashboard() {
        Timber.d("## reloadIssuesInDashboard");

        // The issue widgets receive this message; the refresh indicator below stops as soon as it
        // is sent, not when the widgets finish loading.
        dashboardBus.send(IssueWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ISSUEWIDGETS);

        // The null check lets this run even when no view is bound, for example after a maintenance
        // hide or a region change.
        if (mSwipeToRefresh != null) {
            if (mSwipeToRefresh.isRefreshing()) {
                mSwipeToRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void showPageNotification(int page, String text, boolean isPermanent) {
        // Delegates to GridShelfActivity.start with the page, text and permanence flag, passing
        // false as the last argument.
        GridShelfActivity.start(getActivity(), page, text, isPermanent, false);
    }

    @Override
    protected void hideFragment() {
        super.hideFragment();
    }

    @Override
    protected void showFragment() {
        super.showFragment();
        mSwipeToRefresh.setVisibility(View.VISIBLE);
        // Logged on every showing, before the interval check.
        analytics.logEventWithActivity(TrackingEvent.OpenDashBoard, getActivity());
        // Reloads only when more than DASHBOARD_RELOAD_INTERVAL milliseconds have passed since the
        // stored time; a stored value of 0 therefore passes on the first showing. The new
        // timestamp is written before the connectivity check, so an offline showing still restarts
        // the interval.
        if (System.currentTimeMillis() - userSession.getLastCheckRestDashboard() > AppConstants.DASHBOARD_RELOAD_INTERVAL) {
            userSession.setLastCheckRestDashboard(System.currentTimeMillis());
            Timber.d("Dashboard: 15 minutes passed, do call again");
            if (isInternetConnected()) {
                reloadIssuesInDashboard();
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected String getScreenName() {
        return "MAIN_DASHBOARD";
    }

    @Override
    public void refreshView() {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void showTitle(String title) {
        // Shows the title as a toast.
        showToast2(title);
    }

    @Override
    public void openLink(Uri uri) {
        // Widget links go to AuthNavigator.handleAuthUri together with this fragment.
        // requireActivity throws IllegalStateException when the fragment is not attached.
        startupState.handleAuthUri(requireActivity(), this, uri);
    }

    @Override
    public void onMaintenanceHidden() {
        // After maintenance only the issue widgets are reloaded, not the other widget types.
        reloadIssuesInDashboard();
    }

    /**
     * Called by UrlHandler for an MPS.playPodcast link in a web widget: plays the podcast at the given URL.
     */
    @Override
    public void openIssue(String podcastUrl) {
        openPodcast(podcastUrl);
    }

    @Override
    public void openIssueFromResponse(IssueResponse issue) {
        onIssueSelected(issue, true);
    }

    /**
     * The host is cast to MainActivity, so a different host activity throws ClassCastException
     * here.
     */
    @Override
    public void showDialog(String pageId, String newsItemId) {
        ((MainActivity) getActivity()).showIssue(pageId, newsItemId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void openPodcast(String podcastUrl) {
        // The presenter shows progress and, on success, starts the audio player screen.
        podcastPresenter.loadPodcasts(podcastUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult(requestCode: %s, resultCode: %s", requestCode, resultCode);
        // Request 3073 is handled here without calling super and without checking resultCode.
        // Every other request code is passed to the base class.
        switch (requestCode) {
            case 3073:
                // Acts only when a non-empty abo number is stored and a paid widget click has been
                // recorded; otherwise nothing happens.
                if (!StringUtils.isNullOrEmpty(userSession.getAboNumber())) {
                    // Copied to a local so that the null check and the call use the same value.
                    ClickedWidgetWithPaidContentType clickedWidgetWithPaidContentType = this.clickedWidgetWithPaidContentType;
                    if (clickedWidgetWithPaidContentType != null) {
                        clickedWidgetWithPaidContentType.getClickedWidget().requestPremiumAccess(clickedWidgetWithPaidContentType.getPaidContentType());
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Timber.i("onConfigurationChanged");
        // Only tablets rebuild on rotation. The container is hidden first and shown again only by
        // showFragment, the one place in this class that sets it VISIBLE.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mSwipeToRefresh.setVisibility(View.INVISIBLE);
            // ORIENTATION_UNDEFINED and any other value skip the rebuild.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // commitNow runs each transaction immediately, so the detach completes before the
                // attach. Any exception is printed and the rest is skipped.
                try {
                    //detach and attach the fragment so its views are rebuilt for the new orientation
                    getParentFragmentManager().beginTransaction().detach(this).commitNow();
                    getParentFragmentManager().beginTransaction().attach(this).commitNow();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onViewCreated uses podcastPresenter and before any refresh uses
        // the buses.
        getFragmentComponent().injectDashboardFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onViewCreated.
        podcastPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on injection in onCreate having set podcastPresenter. The refresh listener is
        // bound only once the view exists.
        podcastPresenter.attachView(this);
        bindRefreshListener();
    }

    //region from Dashboard View
    @Override
    public void navigateTo(String tag) {
        // Opens search with the tag and two nulls; requireActivity throws when the fragment is
        // detached.
        SearchActivity.Companion.start(requireActivity() ,tag, null, null);
    }

    @Override
    public void showIssueDetails(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePosition) {
        Timber.d("openIssue -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s, pagePosition=%s", issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
        // All six values are passed unchanged to openIssueFromUrlOrRssFeed of the base class.
        openIssueFromUrlOrRssFeed(issueId, pageId, newsItemId, mutationShortCut, date, pagePosition);
    }

    @Override
    public void showToast(@Nullable String message) {
        // Null and empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            showToast2(message);
        }
    }

    @Override
    public void onMessageShown(String tag) {
        // Only MESSAGE_REGIONCHANGED causes a reload, covering every widget type except action
        // widgets; any other tag is ignored. A null tag would throw NullPointerException here,
        // although MainPresenter2 only passes present messages.
        if (tag.equals(MessageBus.MESSAGE_REGIONCHANGED)) {
            Timber.d("Regionchange -> refresh");
            reloadIssuesInDashboard();
            widgetBus.send(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS);
            newsBus.send(RssWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_RSSWIDGETS);
            podcastBus.send(PodcastWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_PODCASTWIDGETS);
        }
    }
    //endregion

    @Override
    public String getTitle() {
        // The title comes from the dashboard menu string resource.
        return getString(R.string.bottombar_menu_dashboard);
    }
}
