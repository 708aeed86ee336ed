/*
 * Shows a dashboard widget as a horizontal carousel of issues, driven by a widget config read from
 * bookmark storage. getDashboardWidgetConfig loads the config, and onConfigLoaded passes it to
 * applyWidgetConfig, which sets up the RecyclerView. applyWidgetConfig then posts a runnable that
 * subscribes to the reload bus and calls getIssues. getIssues marks each issue's readability on
 * the IO scheduler, then hands the list to onIssuesLoaded on the main thread. initIssueAdapter is
 * called from both onMeasure and onIssuesLoaded, and binds only once issues and a measured height
 * are both known. Each request's disposable is disposed before it is replaced and is added to the
 * inherited subscriptions container.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequestCriteria;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardView;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;
import app.ui.Maybe;
import app.ui.MessageHelper;
import app.ui.ViewHelper;

import butterknife.BindView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("LogNotTimber")
public class WidgetViewLatestIssues extends WidgetView implements IssueAdapterListener {
    private static final String TAG = "WidgetViewLatestIssues";

    /**
     * Made visible when the device goes offline while the adapter holds no issues, and hidden with
     * a delay once the connection returns.
     */
    @BindView(R.id.noconnection)
    ConstraintLayout mNoConnectionLayout;

    /**
     * Visible only when the last loaded issue list was null or empty.
     */
    @BindView(R.id.noissueswidget)
    FrameLayout mNoIssuesLayout;

    @BindView(R.id.latestissues_recyclerview)
    RecyclerView mRecyclerviewLatestIssues;

    @BindView(R.id.widget_latestissues_tv_title)
    TextView mTvTitle;

    @BindView(R.id.widget_latestissues_tv_seeall)
    TextView mTvSeeAll;

    /**
     * Shown by bindWidget and on reload, and hidden once a config or issue load finishes or fails.
     */
    @BindView(R.id.progress_widgetloading)
    TintedProgressBar widgetLoading;

    /**
     * Cleared on every applyWidgetConfig and filled in initIssueAdapter.
     */
    LatestIssuesFixedAdapter issuesAdapter;

    /**
     * Supplies the bookmark storage for configs, the dashboard issue request and the issue
     * database used for readability checks.
     */
    DataManager issueApi;

    AppConfig appSettings;

    ViewHelper viewHelper;

    IssueResponseBus issueTracker;

    /**
     * Logs the show-all click event.
     */
    StatisticsManager analyticsTracker;

    /**
     * Its developer-mode flag decides whether the measurement overlay is shown.
     */
    AppPreferences debugSettings;

    /**
     * Observed for the reload message and signalled when that message arrives.
     */
    IssueWidgetsReloadBus dashboardRefresher;

    /**
     * Each of these is disposed before being reassigned, so at most one config load, one issue
     * load and one reload subscription is live at a time.
     */
    io.reactivex.disposables.Disposable issuesDisposable;
    io.reactivex.disposables.Disposable configDisposable;
    io.reactivex.disposables.Disposable reloadDisposable;

    /**
     * Latest loaded issues; with page size 1 this is trimmed to the first issue.
     */
    private List<IssueResponse> issues;
    private DashboardWidgetConfig widgetConfig;
    private RecyclerView.ItemDecoration itemDecoration;

    private AtomicBoolean updateRunning = new AtomicBoolean(false);

    /**
     * -1 means not yet measured, and initIssueAdapter waits until measuredHeight holds a real
     * size.
     */
    private int measuredWidth = -1;
    private int measuredHeight = -1;
    private String dashboardName = "";

    public WidgetViewLatestIssues(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewLatestIssues(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps repeated onMeasure passes from rebinding the same list; onIssuesLoaded resets it so
     * that each fresh result gets bound.
     */
    private boolean adapterInitialized = false;

    /**
     * Binds only when issues exist, the height is known and binding has not happened yet. With an
     * empty list it shows just the configured title and hides see-all; adapterInitialized stays
     * false in that case.
     */
    private void initIssueAdapter() {
        if (!AppUtils.isNullOrEmpty(issues) && measuredHeight != -1 && !adapterInitialized) {
            adapterInitialized = true;

            Log.d(TAG, "initIssueAdapter");

            // The issue height is the measured height minus a 118dp allowance; for example, if
            // dpToPx(118) returns 236, a 600px widget gives issues 364px.
            int paddingCompensation = viewHelper.dpToPx(118.0F);
            int issueHeight = measuredHeight - paddingCompensation;
            Log.d(TAG, "onMeasure " + widget.getName() + " height="+ measuredHeight +", issueHeight=" + issueHeight);
            issuesAdapter.bindIssuesInRange(this, issues, -1, issueHeight);
            issuesAdapter.notifyDataSetChanged();

            mTvTitle.setVisibility(VISIBLE);

            // widgetConfig is non-null here because a non-empty list can only come from
            // onIssuesLoaded, which runs after a config was applied. Only the AVAILABLE and
            // SUBISSUES query modes offer see-all.
            if (widgetConfig.getQueryMode().equals("AVAILABLE") || widgetConfig.getQueryMode().equals("SUBISSUES")) {
                mTvSeeAll.setVisibility(VISIBLE);
                mTvSeeAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a dashboard callback the click does nothing, not even logging.
                        if (getDashboardCallback() != null) {
                            analyticsTracker.logEventWithMap(TrackingEvent.DashboardIssueWidgetShowAll, MapBuilder.mapOf(
                                    TrackingParameter.widgetName, widget.getName()
                            ));
                            getDashboardCallback().showPageNotification(widgetConfig.getCategoryId(), widgetConfig.getTitle(), true);
                        }
                    }
                });
            } else {
                mTvSeeAll.setVisibility(GONE);
            }
        }
        else if (AppUtils.isNullOrEmpty(issues) && widgetConfig != null && measuredHeight != -1 && !adapterInitialized) {
            mTvTitle.setText(widgetConfig.getTitle());
            mTvTitle.setVisibility(VISIBLE);
            mTvSeeAll.setVisibility(INVISIBLE);
        }
    }

    /**
     * widgetConfig is stored first because the item decoration and the posted runnable read it
     * later, not the parameter.
     */
    private void applyWidgetConfig(DashboardWidgetConfig config) {
        this.widgetConfig = config;

        // Drops issues from a previous config so they do not remain while the new request runs.
        issuesAdapter.clear();

        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerviewLatestIssues.setLayoutManager(layout);
        mRecyclerviewLatestIssues.setHasFixedSize(true);
        mRecyclerviewLatestIssues.setAdapter(issuesAdapter);
        ViewCompat.setNestedScrollingEnabled(mRecyclerviewLatestIssues, false);

        // applyWidgetConfig runs again on every reload, so the old decoration is removed here;
        // otherwise the offsets of each one would add up.
        if (itemDecoration != null) {
            mRecyclerviewLatestIssues.removeItemDecoration(itemDecoration);
        }

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets the start margin on its left, the last gets the end margin
                // on its right, and every gap uses between on both sides.
                int totalItemCount = state.getItemCount();
                int position = parent.getChildAdapterPosition(view);
                int start = (int) view.getResources().getDimension(R.dimen.issues_multishelf_carousel_start_margin);
                int end = (int) view.getResources().getDimension(R.dimen.issues_multishelf_carousel_end_margin);
                int between = (int) view.getResources().getDimension(R.dimen.issues_multishelf_item_separator_space);

                // With a single issue the side padding is computed to center the card.
                if (widgetConfig.getPageSize() == 1) {
                    int parentWidth = parent.getWidth();
                    int issueWidth = view.findViewById(R.id.cardView).getLayoutParams().width;
                    timber.log.Timber.d("onMeasure " + widget.getName() + " getItemOffsets totalWidth=%s, issueWidth=%s", parentWidth, issueWidth);

                    // center the single issue horizontally
                    int offset = getResources().getBoolean(R.bool.isTablet) ? 16 : 24;
                    // Example: a parent 1080px wide and a card 600px wide on a phone give (1080 -
                    // 600) / 2 - 24 = 216. A single item is at position 0, so it gets 216 on the
                    // left and, through between, 216 on the right.
                    between = start = (parentWidth - issueWidth) / 2 - offset;
                }

                if (position == 0) {
                    outRect.set(start, 0, between, 0);
                } else if (position == totalItemCount - 1) {
                    outRect.set(between, 0, end, 0);
                } else {
                    outRect.set(between, 0, between, 0);
                }
            }
        };

        mRecyclerviewLatestIssues.addItemDecoration(itemDecoration);

        // One issue needs no snapping, so only the over-scroll effect is turned off.
        if (widgetConfig.getPageSize() == 1) {
            mRecyclerviewLatestIssues.setOverScrollMode(OVER_SCROLL_NEVER);

        } else {
            SnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
            // SnapHelper.attachToRecyclerView throws if a fling listener is already set, which is
            // the case after an earlier apply attached a snap helper.
            mRecyclerviewLatestIssues.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(mRecyclerviewLatestIssues);
        }

        // With one issue and mutation titles enabled, the title comes from the issue name in
        // onIssuesLoaded instead.
        if (widgetConfig.getPageSize() != 1 || !appSettings.isDashboardUseMutationForWidgetTitle()) {
            mTvTitle.setText(widgetConfig.getTitle());
        }

        // wait until the layout is ready and measured
        post(new Runnable() {
            @Override
            public void run() {
                // registerForReload and getIssues run inside the posted runnable, which also shows
                // the measured size to dev builds and developer mode.
                registerForReload(widget);
                getIssues();

                Log.d(TAG, "onMeasure POST WidgetViewLatestIssues(" + widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);

                if (APAWlApp.isMpsDevVersion() || debugSettings.isDeveloperMode()) {
                    findViewById(R.id.measurement).setVisibility(VISIBLE);
                    TextView tv = findViewById(R.id.tv_measurement);
                    tv.setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    /**
     * An empty result only hides the spinner and leaves the carousel unset.
     */
    private void onConfigLoaded(Maybe<DashboardWidgetConfig> dashboardWidgetConfigOptional) throws Exception {
        if (dashboardWidgetConfigOptional.isPresent()) {
            DashboardWidgetConfig config = dashboardWidgetConfigOptional.get();
            applyWidgetConfig(config);
        } else {
            widgetLoading.setVisibility(GONE);
            timber.log.Timber.w("init WidgetViewLatestIssues dashboardWidgetConfigOptional is empty!");
        }
    }

    private void onConfigError(Throwable throwable) throws Exception {
        widgetLoading.setVisibility(GONE);
        timber.log.Timber.e(throwable, "init WidgetViewLatestIssues exception=%s", throwable.getMessage());
    }

    /**
     * Runs in doOnSuccess ahead of observeOn, so these database lookups happen on the IO scheduler
     * rather than the main thread.
     */
    private void markReadableIssues(ShelfIssuesResponse response) throws Exception {
        for (IssueResponse issue : response.getIssueResponse()) {
            issue.setReadable(issueApi.getIssueDatabase().isIssueReadable(issue.getIssueId()));
        }
    }

    private void onIssuesLoaded(ShelfIssuesResponse response) throws Exception {
        timber.log.Timber.d("getIssues onNext: %s", response);

        // Page size 1 keeps only the first returned issue, even if the response holds more,
        // wrapped in a mutable list.
        if (widgetConfig.getPageSize() == 1) {
            if (!AppUtils.isNullOrEmpty(response.getIssueResponse())) {
                issues = new ArrayList<>(Arrays.asList(response.getIssueResponse().get(0)));

                if (appSettings.isDashboardUseMutationForWidgetTitle()) {
                    String title = issues.get(0).getIssueName();
                    if (!StringUtils.isNullOrEmpty(title)) {
                        mTvTitle.setText(title);
                    }
                }
            } else {
                issues = response.getIssueResponse();
            }
        } else {
            issues = response.getIssueResponse();
        }

        // If no measured height exists yet, this call binds nothing and the next onMeasure
        // performs the binding.
        adapterInitialized = false;
        initIssueAdapter();

        if (AppUtils.isNullOrEmpty(issues)) {
            mNoIssuesLayout.setVisibility(View.VISIBLE);
        } else {
            mNoIssuesLayout.setVisibility(INVISIBLE);
        }

        widgetLoading.setVisibility(GONE);
    }

    private void onIssuesError(Throwable throwable) throws Exception {
        widgetLoading.setVisibility(GONE);
        timber.log.Timber.e(throwable, "getIssues exception=%s", throwable.getMessage());
    }

    /**
     * The previous subscription is disposed first because every posted runnable after a reload
     * registers again.
     */
    private void registerForReload(DashboardWidget dashboardWidget) {
        timber.log.Timber.d("## registerForReload %s", dashboardWidget.getName());
        DisposeUtils.dispose(reloadDisposable);
        reloadDisposable = dashboardRefresher.observe().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> message) {
                        // Only the dashboard reload message acts; it signals the bus, shows the
                        // spinner and reloads the config, which leads back through
                        // applyWidgetConfig.
                        if (message.isPresent() && message.get().equals(IssueWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ISSUEWIDGETS)) {
                            timber.log.Timber.d("## RxRefreshDashboardIssueWidgetsBus: %s for %s", message.get(), dashboardWidget.getName());
                            dashboardRefresher.signal();
                            widgetLoading.setVisibility(VISIBLE);
                            getDashboardWidgetConfig();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        widgetLoading.setVisibility(GONE);
                    }
                    @Override
                    public void onComplete() { }
                });
        subscriptions.add(reloadDisposable);
    }

    private Activity getActivity() {
        // Goes through getDashboardFragment, so the callback reference must hold a
        // DashboardFragment.
        return getDashboardFragment().getActivity();
    }

    private void getDashboardWidgetConfig() {
        Log.d(TAG, "getDashboardWidgetConfig: " + widget.getName());
        DisposeUtils.dispose(configDisposable);
        configDisposable = issueApi.getBookmarkStorage().getDashboardWidgetConfigByKey(widget.getKey())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(
                        dashboardWidgetConfigOptional -> onConfigLoaded(dashboardWidgetConfigOptional),
                        throwable -> onConfigError(throwable)
                );
        subscriptions.add(configDisposable);
    }

    /////////////////////
    // implement Callbacks on issueAdapter
    @Override
    public void onIssueOpened(IssueResponse issue) {
        // Publishes the issue on the bus before starting DebugInfoScreenActivity with its id and
        // readable flag.
        issueTracker.send(issue);
        DebugInfoScreenActivity.start(getContext(), issue.getIssueId(), issue.isReadable(), true);
    }

    @Override
    public void showMessageRes(int resId) {
        MessageHelper.showSnackbarResource(getActivity(), resId);
    }

    @Override
    public void onIssueDownloadRequested(IssueResponse issue) {
        ((DashboardView) dashboardCallbackRef.get()).openIssueFromResponse(issue);
    }
    ////////////////

    public DashboardFragment getDashboardFragment() {
        DashboardFragment currentFragment = (DashboardFragment) dashboardCallbackRef.get();
        return currentFragment;
    }

    /**
     * Requests page 0 with the configured page size, filtered by the config's category id with
     * sub-issues included; widgetConfig must already be set.
     */
    public void getIssues() {
        timber.log.Timber.d("# getIssues for Dashboard %s", dashboardName);

        DisposeUtils.dispose(issuesDisposable);
        DashboardIssueRequestCriteria criteria = new DashboardIssueRequestCriteria();
        criteria.setWidgetConfigId(widgetConfig.getCategoryId());
        criteria.setIncludeSubIssues(true);
        DashboardIssueRequest request = new DashboardIssueRequest();
        request.setPage(0);
        request.setSize(widgetConfig.getPageSize());
        request.setCriteria(criteria);

        issuesDisposable = issueApi
                .getDashboardIssues(request)
                .doOnSuccess(issues -> markReadableIssues(issues))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        issues -> onIssuesLoaded(issues),
                        throwable -> onIssuesError(throwable)
                );

        subscriptions.add(issuesDisposable);
    }

    @Override
    public void bindWidget(DashboardWidget widget) {
        super.bindWidget(widget);

        // The layout editor preview stops here, so no visibility changes run there.
        if (isInEditMode()) {
            return;
        }

        // The title and see-all stay hidden until initIssueAdapter decides what to show.
        mTvTitle.setVisibility(INVISIBLE);
        mTvSeeAll.setVisibility(INVISIBLE);
        widgetLoading.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the adapter is unregistered here; the disposables are not touched in this method.
        issuesAdapter.unregister();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes come from the measure specs before super runs, so they are the offered sizes
        // rather than the final measured ones.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.d(TAG, "onMeasure " + widget.getName() + ": w=" + measuredWidth + ", h=" + measuredHeight);
        // Runs on every measure pass, and the adapterInitialized guard keeps it from rebinding.
        initIssueAdapter();
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();

        // A reload starts only when nothing is shown; it hides the no-connection layout through
        // setViewVisibleDelayed with a 1000 ms delay and reloads the config.
        if (issuesAdapter.isIssueListEmpty()) {
            viewHelper.setViewVisibleDelayed(mNoConnectionLayout, false, 1000);
            getDashboardWidgetConfig();
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();

        // Issues that are already loaded stay visible while offline; the notice appears only over
        // an empty carousel.
        if (issuesAdapter.isIssueListEmpty()) {
            mNoConnectionLayout.setVisibility(VISIBLE);
        }
    }
}
