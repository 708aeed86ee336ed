/*
 * Dashboard widget that loads its stored configuration, fetches the first page of matching issues
 * and shows them as horizontally swiped pages with a dot indicator, a title and an optional
 * see-all link. Control runs from getDashboardWidgetConfig through onConfigLoaded to applyConfig,
 * which attaches the adapter and posts a runnable that subscribes to reload messages and calls
 * getIssues, whose result reaches onIssuesLoaded. The pager can only be filled once both issues
 * and a measured size exist, so initIssueAdapter is called from onIssuesLoaded and from onMeasure,
 * and the adapterInitialized flag stops refills until a new load resets it. Every Rx subscription
 * delivers on the main thread and is added to the inherited subscriptions container; a reload-bus
 * message, or regaining connectivity while the list is empty, restarts the whole chain.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequest;
import at.apa.pdfwlclient.data.model.api.DashboardIssueRequestCriteria;
import at.apa.pdfwlclient.data.model.api.DashboardWidgetConfig;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.ShelfIssuesResponse;
import at.apa.pdfwlclient.ui.debuginfoscreen.DebugInfoScreenActivity;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardView;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.hrskrs.instadotlib.InstaDotView;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;

import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;
import app.ui.MessageHelper;
import app.ui.Maybe;
import app.ui.ViewHelper;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Silences the lint warning about direct android.util.Log calls, which applyConfig,
 * getDashboardWidgetConfig and onMeasure make alongside Logger2.
 */
@SuppressLint("LogNotTimber")
public class WidgetViewLatestIssuesPager extends WidgetView implements IssueAdapterListener {

    /**
     * Supplies the issue database used by markReadable, the bookmark storage holding widget
     * configs and the dashboard issue query.
     */
    DataManager repository;
    AppConfig settings;
    ViewHelper viewHelper;
    @BindView(R.id.latestissues_viewpager)
    ViewPager2 mViewPagerLatestIssues;
    @BindView(R.id.widget_latestissues_tv_title)
    TextView mTvTitle;
    @BindView(R.id.widget_latestissues_tv_seeall)
    TextView mTvSeeAll;
    @BindView(R.id.noconnection)
    ConstraintLayout mNoConnectionLayout;
    @BindView(R.id.noissueswidget)
    FrameLayout mNoIssuesLayout;
    @BindView(R.id.widget_latestissues_viewPagerCountDots)
    InstaDotView mInstaDotView;
    @BindView(R.id.progress_widgetloading)
    TintedProgressBar widgetLoading;
    LatestIssuesPagerAdapter adapter;
    /**
     * Receives each issue the user opens, in onIssueOpened.
     */
    IssueResponseBus readStateStore;
    /**
     * Observed for reload messages in registerForReload and also signalled there when one arrives.
     */
    IssueWidgetsReloadBus refreshBus;
    StatisticsManager analytics;
    /**
     * Its developer-mode flag, or a dev build, decides whether the measured size overlay is shown.
     */
    AppPreferences debugSettings;
    /**
     * Latest loaded list; null or empty means nothing to show, and with a page size of 1 it holds
     * at most one issue.
     */
    private
    List<IssueResponse> issues;
    private
    DashboardWidgetConfig widgetConfig;

    /**
     * One handle per request kind, so a new request can dispose the previous one before its result
     * lands; each is also added to subscriptions.
     */
    io.reactivex.disposables.Disposable issuesSubscription;
    io.reactivex.disposables.Disposable configSubscription;
    io.reactivex.disposables.Disposable refreshSubscription;

    /**
     * Both stay -1 until the first onMeasure, and initIssueAdapter treats a height of -1 as not
     * yet measured.
     */
    private int measuredWidth = -1;
    private int measuredHeight = -1;

    /**
     * Only read by the log line in getIssues.
     */
    private String dashboardName = "";

    private boolean adapterInitialized = false; // set once the adapter has been filled with the current issues

    /**
     * Kept so a refill can unregister the old callback first; otherwise every refill would stack
     * another listener moving the dots and changing the title.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    public WidgetViewLatestIssuesPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        new AtomicBoolean(false);
    }

    public WidgetViewLatestIssuesPager(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new AtomicBoolean(false);
    }


    /**
     * Fills the pager only when issues are non-empty, a height has been measured and this load has
     * not filled it yet. With no issues it just shows the config title once config and size exist
     * and hides the see-all link, so repeated onMeasure calls cost nothing after the first fill.
     */
    private void initIssueAdapter() {
        if (!AppUtils.isNullOrEmpty(issues) && measuredHeight != -1 && !adapterInitialized) {
            adapterInitialized = true;

            Logger2.d("initIssueAdapter");

            mNoIssuesLayout.setVisibility(View.INVISIBLE);

            // padding depends on the height/width ratio of the widget
            int heightPadding = 140;
            // For a 400x720 px measurement the ratio is 1.8, above 1.75, so padding is 210 dp; at
            // 400x680 (1.7) it is 170 dp; at 1.65 or below it stays 140 dp.
            double heightWidthRatio = measuredHeight / (double) measuredWidth;
            if (heightWidthRatio > 1.75) {
                heightPadding = 210;
            } else if (heightWidthRatio > 1.65) {
                heightPadding = 170;
            }

            // Height handed to each page: the measured height minus the padding converted to
            // pixels, e.g. 720 px minus 210 dp at density 2 (420 px) gives 300 px.
            int issueHeight = measuredHeight - viewHelper.dpToPx(heightPadding);

            Logger2.d("onMeasure " + widget.getName() + " height=" + measuredHeight + ", width=" + measuredWidth + ", ratio=" + heightWidthRatio + ", padding=" + heightPadding + ", issueHeight=" + issueHeight);

            // This view is passed as the IssueAdapterListener along with the computed page height.
            adapter.bindIssuesInRange(this, issues, -1, issueHeight);
            adapter.notifyDataSetChanged();

            // The dot count is read from the adapter's list after binding rather than from issues.
            mInstaDotView.setNoOfPages(adapter.issues.size());

            if (pageChangeCallback != null) {
                mViewPagerLatestIssues.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    mInstaDotView.onPageChange(position);

                    // When titles follow issue names, the title tracks the selected page; an empty
                    // name leaves the previous title in place.
                    if (settings.isDashboardUseMutationForWidgetTitle()) {
                        String issueName = issues.get(position).getIssueName();
                        if (!StringUtils.isNullOrEmpty(issueName))
                            mTvTitle.setText(issueName);
                    }
                }
            };
            mViewPagerLatestIssues.registerOnPageChangeCallback(pageChangeCallback);

            // show the see-all link depending on the widget's query mode
            if (widgetConfig.getQueryMode().equals("AVAILABLE") || widgetConfig.getQueryMode().equals("SUBISSUES")) {
                mTvSeeAll.setVisibility(View.VISIBLE);
                mTvSeeAll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the dashboard callback is gone the tap does nothing, not even the
                        // tracking event.
                        if (getDashboardCallback() != null) {
                            analytics.logEventWithMap(TrackingEvent.DashboardIssueWidgetShowAll, MapBuilder.mapOf(TrackingParameter.widgetName, widget.getName()));
                            getDashboardCallback().showPageNotification(widgetConfig.getCategoryId(), widgetConfig.getTitle(), true);
                        }
                    }
                });
            } else {
                mTvSeeAll.setVisibility(View.GONE);
            }

        } else if (AppUtils.isNullOrEmpty(issues)) {
            // Needs the config and a measurement, like the filled branch, so the title is only set
            // once both exist.
            if (widgetConfig != null && measuredHeight != -1 && !adapterInitialized) {
                mTvTitle.setText(widgetConfig.getTitle());
                mTvTitle.setVisibility(View.VISIBLE);
                // always hide the see-all link
                mTvSeeAll.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Stores the config, clears the adapter and reattaches it to a horizontal pager with nested
     * scrolling off. The reload registration and the issue fetch are posted so they run after the
     * current UI work, together with logging the measured size.
     */
    private void applyConfig(DashboardWidgetConfig dashboardWidgetConfig) {
        this.widgetConfig = dashboardWidgetConfig;

        adapter.reset();

        mViewPagerLatestIssues.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPagerLatestIssues.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(mViewPagerLatestIssues, false);

        // When titles follow issue names the config title is skipped here; onIssuesLoaded and the
        // page callback set the title instead.
        if (!settings.isDashboardUseMutationForWidgetTitle()) {
            mTvTitle.setText(widgetConfig.getTitle());
        }

        post(new Runnable() {
            @Override
            public void run() {
                registerForReload(widget);
                getIssues();

                Log.d("WidgetViewLatestIPager", "onMeasure POST WidgetViewLatestIssuesPage(" + widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
                if (APAWlApp.isMpsDevVersion() || debugSettings.isDeveloperMode()) {
                    FrameLayout fl = findViewById(R.id.measurement);
                    fl.setVisibility(View.VISIBLE);
                    TextView tv = findViewById(R.id.tv_measurement);
                    tv.setText(measuredWidth + "x" + measuredHeight);
                }

            }
        });
    }

    /**
     * The config arrives wrapped in a Maybe; an empty one ends the chain here, hiding the spinner
     * without fetching any issues.
     */
    private void onConfigLoaded(Maybe<?> optional) throws Exception {
        if (optional.isPresent()) {
            DashboardWidgetConfig dashboardWidgetConfig = (DashboardWidgetConfig) optional.get();
            applyConfig(dashboardWidgetConfig);
        } else {
            widgetLoading.setVisibility(View.GONE);
            Logger2.i("init WidgetViewLatestIssues dashboardWidgetConfigOptional is empty!");
        }
    }

    private void onConfigError(Throwable throwable) throws Exception {
        widgetLoading.setVisibility(View.GONE);
        Logger2.e(throwable, "init WidgetViewLatestIssues exception=%s", throwable.getMessage());
    }

    /**
     * Called from doOnSuccess ahead of observeOn, so each issue's readable flag is set from the
     * issue database before the result reaches the main thread.
     */
    private void markReadable(ShelfIssuesResponse issuesResponse) throws Exception {
        for (IssueResponse issue : issuesResponse.getIssueResponse()) {
            issue.setReadable(repository.getIssueDatabase().isIssueReadable(issue.getIssueId()));
        }
    }

    /**
     * With a page size of 1 only the first issue is kept, wrapped in a new list, while an empty or
     * null response list is kept as it is. The no-issues layout and spinner are then updated
     * whether or not the pager could be filled yet.
     */
    private void onIssuesLoaded(ShelfIssuesResponse issuesResponse) throws Exception {

        Logger2.d("getIssues onNext: %s", issuesResponse);
        if (widgetConfig.getPageSize() == 1) {
            if (!AppUtils.isNullOrEmpty(issuesResponse.getIssueResponse())) {
                issues = new ArrayList<>(Arrays.asList(issuesResponse.getIssueResponse().get(0)));
            } else {
                issues = issuesResponse.getIssueResponse();
            }
        } else {
            issues = issuesResponse.getIssueResponse();
        }

        if (settings.isDashboardUseMutationForWidgetTitle() && issues != null && !issues.isEmpty()) {
            String issueName = issues.get(0).getIssueName();
            if (!StringUtils.isNullOrEmpty(issueName))
                mTvTitle.setText(issueName);
        }

        // Without this reset the guard in initIssueAdapter would skip every load after the first;
        // if the view is not measured yet, the next onMeasure fills the pager.
        adapterInitialized = false;
        initIssueAdapter();

        if (AppUtils.isNullOrEmpty(issues)) {
            mNoIssuesLayout.setVisibility(View.VISIBLE);
        } else {
            mNoIssuesLayout.setVisibility(View.INVISIBLE);
        }
        widgetLoading.setVisibility(View.GONE);
    }

    private void onIssuesError(Throwable throwable) throws Exception {
        widgetLoading.setVisibility(View.GONE);
        Logger2.e(throwable, "getIssues exception=%s", throwable.getMessage());
    }

    /**
     * Disposes the previous bus subscription first, so repeated applyConfig calls leave one
     * listener per widget. Only the reload-dashboard message acts: it signals the bus, shows the
     * spinner and reloads the config, which runs applyConfig and getIssues again.
     */
    private void registerForReload(DashboardWidget widget) {
        Logger2.d("## registerForReload %s", widget.getName());
        DisposeUtils.dispose(refreshSubscription);
        refreshSubscription = refreshBus.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> stringOptional) {
                        if (stringOptional.isPresent() && stringOptional.get().equals(IssueWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ISSUEWIDGETS)) {
                            Logger2.d("## RxRefreshDashboardIssueWidgetsBus: %s for %s", stringOptional.get(), widget.getName());
                            refreshBus.signal();
                            widgetLoading.setVisibility(View.VISIBLE);
                            getDashboardWidgetConfig();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A bus error hides the spinner and ends this subscription, so no later
                        // reload message reaches the widget.
                        widgetLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(refreshSubscription);
    }

    /**
     * The dashboard callback must be a DashboardFragment; otherwise the cast throws
     * ClassCastException.
     */
    private Activity getActivity() {
        return getDashboardFragment().getActivity();
    }

    /**
     * Reads this widget's config by its key from bookmark storage; a lookup still pending is
     * disposed first so only the latest result reaches onConfigLoaded.
     */
    private void getDashboardWidgetConfig() {
        Log.d("WidgetViewLatestIPager", "getDashboardWidgetConfig: " + widget.getName());
        DisposeUtils.dispose(configSubscription);
        configSubscription = repository.getBookmarkStorage().getDashboardWidgetConfigByKey(widget.getKey())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(maybe -> onConfigLoaded(maybe),
                        error -> onConfigError(error));
        subscriptions.add(configSubscription);
    }


    /**
     * Publishes the opened issue on the read-state bus before starting the debug info screen with
     * its id and readable flag.
     */
    @Override
    public void onIssueOpened(IssueResponse issue) {
        readStateStore.send(issue);
        DebugInfoScreenActivity.start(getContext(), issue.getIssueId(), issue.isReadable(), true);
    }

    @Override
    public void showMessageRes(int resId) {
        MessageHelper.showSnackbarResource(getActivity(), resId);
    }

    /**
     * Delegates downloading to the dashboard, which must be a DashboardView for this cast to
     * succeed.
     */
    @Override
    public void onIssueDownloadRequested(IssueResponse issue) {
        ((DashboardView) dashboardCallbackRef.get()).openIssueFromResponse(issue);
    }

    public DashboardFragment getDashboardFragment() {
        return ((DashboardFragment) dashboardCallbackRef.get());
    }

    /**
     * Requests page 0 with the config's page size for the config's category id, sub-issues
     * included, so widgetConfig must already be set, as applyConfig does before posting this call.
     * A pending request is disposed first so a late response cannot overwrite a newer one.
     */
    public void getIssues() {
        Logger2.d("# getIssues for Dashboard %s", dashboardName);
        DisposeUtils.dispose(issuesSubscription);

        DashboardIssueRequestCriteria dashboardIssueRequestCriteria = new DashboardIssueRequestCriteria();
        dashboardIssueRequestCriteria.setWidgetConfigId(widgetConfig.getCategoryId());
        dashboardIssueRequestCriteria.setIncludeSubIssues(true);

        DashboardIssueRequest dashboardIssueRequest = new DashboardIssueRequest();
        dashboardIssueRequest.setPage(0);
        dashboardIssueRequest.setSize(widgetConfig.getPageSize());
        dashboardIssueRequest.setCriteria(dashboardIssueRequestCriteria);

        issuesSubscription =
                repository.
                        getDashboardIssues(dashboardIssueRequest).
                        doOnSuccess(issuesResponse -> markReadable(issuesResponse)).
                        subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(issuesResponse -> onIssuesLoaded(issuesResponse),
                        error -> onIssuesError(error));

        subscriptions.add(issuesSubscription);
    }


    /**
     * Shows the spinner until a config or issue result, or an error, hides it; in layout preview
     * it returns before touching the spinner.
     */
    @Override
    public void bindWidget(DashboardWidget widget) {
        super.bindWidget(widget);

        if (isInEditMode())
            return;

        widgetLoading.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adapter.unregister();
    }


    /**
     * Records the spec sizes before measuring children, then retries initIssueAdapter, since
     * issues may have arrived before the first measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("WidgetViewLatestIPager", "onMeasure " + widget.getName() + ": w=" + measuredWidth + ", h=" + measuredHeight);
        initIssueAdapter();
    }


    /**
     * Acts only while the adapter holds no issues: the no-connection layout is set to hide after
     * 1000 ms and the config is reloaded from the start.
     */
    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        if (adapter.isIssueListEmpty()) {
            viewHelper.setViewVisibleDelayed(mNoConnectionLayout, false, 1000);
            getDashboardWidgetConfig();
        }
    }

    /**
     * Shows the no-connection layout only when the adapter is empty, so pages already loaded stay
     * visible offline.
     */
    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        if (adapter.isIssueListEmpty()) {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
        }
    }


}
