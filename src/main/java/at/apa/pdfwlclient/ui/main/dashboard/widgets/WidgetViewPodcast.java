/*
 * Shows a dashboard widget that pages through podcast feeds in a pager with a dot indicator, which
 * can auto-scroll. bindWidget sets up the header, using either a bundled logo drawable or the
 * title text, and posts a task that subscribes to a reload bus once the view has been laid out.
 * Feeds are fetched on the io scheduler through the URL handler whenever the internet-connected
 * callback finds the adapter empty, and the results reach setupViewPager on the main thread.
 * Tapping a page stores it as selectedPodcast and passes its premium flag to requestPremiumAccess;
 * performAction, once a page is selected, logs the event, opens the podcast and clears the
 * selection.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.model.PlaylistItem;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardView;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.PodcastWidgetsReloadBus;
import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;
import app.ui.Maybe;
import app.ui.ViewHelper;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import io.reactivex.SingleSource;
import com.bumptech.glide.request.RequestListener;
import logging.Logger2;
import io.reactivex.observers.DisposableObserver;
import podcast.PodcastFeedItem;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.request.target.Target;

import butterknife.BindView;

import com.bumptech.glide.load.engine.GlideException;
import com.github.demono.AutoScrollViewPager;
import com.hrskrs.instadotlib.InstaDotView;

import java.util.ArrayList;

@SuppressLint("LogNotTimber")
public class WidgetViewPodcast extends WidgetView
{
    /**
     * WidgetViewPodcast_ViewBinding fills these five view fields with optional lookups, so a field
     * stays null if its id is absent from the inflated layout.
     */
    @BindView(R.id.podcast_viewpager)
    AutoScrollViewPager mViewPager;
    @BindView(R.id.widget_podcast_title)
    TextView mTvTitle;
    @BindView(R.id.widget_podcast_logo)
    ImageView mLogo;
    @BindView(R.id.widget_podcast_viewPagerCountDots)
    InstaDotView mInstaDotView;
    @BindView(R.id.noconnection)
    ConstraintLayout mNoConnectionLayout;

    /**
     * These collaborators are used below without null checks and are never assigned in this class,
     * so they must be set before bindWidget's posted task or any load runs.
     */
    ViewHelper viewHelper;
    UrlHandler urlHandler;
    StatisticsManager statisticsManager;
    AppPreferences appPreferences;
    PodcastWidgetsReloadBus reloadBus;

    /**
     * A new adapter is created on each bindWidget call; the two connectivity callbacks dereference
     * it, so they need bindWidget to have run outside edit mode.
     */
    private PodcastPagerAdapter pagerAdapter;
    /**
     * The reload subscription is kept separately so registerForReload can dispose the previous one
     * before subscribing again, which leaves one live subscription.
     */
    private io.reactivex.disposables.Disposable reloadDisposable;
    /**
     * The listener is kept so setupViewPager can remove the old one before adding a new one;
     * otherwise each reload would stack another listener and move the dots several times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * This flag is set when an action starts and cleared only when this view becomes visible
     * again; while it is true, page taps are ignored.
     */
    private boolean actionInProgress = false;

    /**
     * Holds the last tapped page: onItemClicked sets it and performAction reads and clears it.
     */
    private PodcastFeedItem selectedPodcast = null;
    private LayoutInflater inflater;
    /**
     * Holds the spec sizes recorded in onMeasure, which are shown only in the developer
     * measurement overlay.
     */
    int measuredWidth, measuredHeight;

    public WidgetViewPodcast(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WidgetViewPodcast(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager(DashboardWidget widget, ArrayList<PodcastFeedItem> podcasts)
    {
        pagerAdapter.setItems(podcasts);
        mViewPager.setAdapter(pagerAdapter);
        mInstaDotView.setNoOfPages(podcasts.size());
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                mInstaDotView.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            { }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);

        // Setup fullsize image
        if (widget.isFullSizeImage())
        {
            mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // Match widget to constraint parent
            ConstraintLayout.LayoutParams params;
            // The cast requires the pager's direct parent to be a ConstraintLayout, and
            // ConstraintSet needs ids on both views.
            ConstraintLayout parent = (ConstraintLayout) mViewPager.getParent();

            ConstraintSet constraints = new ConstraintSet();
            // Cloning first keeps the parent's other constraints, because applyTo writes the whole
            // set back.
            constraints.clone(parent);
            constraints.connect(mViewPager.getId(), ConstraintSet.TOP, parent.getId(), ConstraintSet.TOP, 0);
            constraints.connect(mViewPager.getId(), ConstraintSet.BOTTOM, parent.getId(), ConstraintSet.BOTTOM, 0);
            constraints.connect(mViewPager.getId(), ConstraintSet.RIGHT, parent.getId(), ConstraintSet.RIGHT, 0);
            constraints.connect(mViewPager.getId(), ConstraintSet.LEFT, parent.getId(), ConstraintSet.LEFT, 0);
            constraints.applyTo(parent);

            // Margins are stored in the layout params rather than in the ConstraintSet, so they
            // are cleared separately here.
            params = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mViewPager.setLayoutParams(params);

            // Move InstaDotIndicator upwards
            params = (ConstraintLayout.LayoutParams) mInstaDotView.getLayoutParams();
            params.setMargins(0, 0, 0, viewHelper.dpToPx(70.0F));
            mInstaDotView.setLayoutParams(params);
        }

        if (widget.getAutoscrollEverySeconds() != 0)
        {
            mViewPager.setSlideInterval(widget.getAutoscrollEverySeconds() * 1000);
            mViewPager.setStopWhenTouch(true);
            mViewPager.startAutoScroll();
            mViewPager.setCycle(true);
        }
    }


    @Override
    public void bindWidget(DashboardWidget widget)
    {
        super.bindWidget(widget);
        if (isInEditMode())
        {   // only show the widget without downloading anything
            return;
        }
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter gets the field set by the superclass call, not the parameter.
        pagerAdapter = new PodcastPagerAdapter(this.widget);

        if (!TextUtils.isEmpty(widget.getLogoSrcUrl()))
        {
            // INVISIBLE, unlike GONE, keeps the hidden view's space in the layout.
            mTvTitle.setVisibility(INVISIBLE);
            mLogo.setVisibility(VISIBLE);

            if (AppUtils.isValidGlideContext(mLogo.getContext()))
            {
                int img_id = mLogo.getResources().getIdentifier(widget.getLogoSrcUrl(), "drawable", mLogo.getContext().getPackageName());
                com.bumptech.glide.Glide.with(mLogo.getContext()).load(img_id).into(mLogo);

            }
        }
        else
        {
            mTvTitle.setVisibility(VISIBLE);
            mLogo.setVisibility(INVISIBLE);
        }


        // runs once the view has been measured
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Each bindWidget call registers again, and registerForReload disposes the earlier
                // subscription first.
                registerForReload(WidgetViewPodcast.this.widget);
                Log.d(TAG, "onMeasure POST WidgetViewPodcast(" + WidgetViewPodcast.this.widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
                // The overlay appears only in the dev build or in developer mode, and the views
                // found here are cast without null checks.
                if (APAWlApp.isMpsDevVersion() ||  appPreferences.isDeveloperMode())
                {
                    ((FrameLayout) (findViewById(R.id.measurement))).setVisibility(VISIBLE);
                    ((TextView) (findViewById(R.id.tv_measurement))).setText(measuredWidth + "x" + measuredHeight);
                }

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Records the spec sizes, which are exact sizes or upper bounds depending on the spec
        // mode, before the superclass does the real measuring.
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, "onVisibilityChanged: " + visibility);
        // Any change to VISIBLE, including one on an ancestor, allows page taps again.
        if (visibility == View.VISIBLE)
        {
            actionInProgress = false;
        }
    }

    @Override
    protected void onInternetConnected()
    {
        super.onInternetConnected();
        // Loads only while the pager is still empty, so a reconnect does not fetch again over
        // pages already shown.
        if (pagerAdapter.isEmpty())
        {
            viewHelper.setViewVisibleDelayed(mNoConnectionLayout, false, 1000);
            loadPodcasts();
        }
    }

    @Override
    protected void onNoInternetConnection()
    {
        super.onNoInternetConnection();
        // When content is already shown, losing the connection leaves the pages in place instead
        // of covering them.
        if (pagerAdapter.isEmpty())
        {
            mNoConnectionLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void performAction()
    {
        if (selectedPodcast == null)
        {
            Logger2.warn("The clicked podcast must be set before the authorized check.");
            return;
        }
        actionInProgress = true;

        statisticsManager.logEventWithMap(TrackingEvent.DashboardWidgetOpenPodcast, MapBuilder.mapOf(
                TrackingParameter.widgetName, widget.getName(),
                TrackingParameter.podcastFeedTitle, selectedPodcast.getFeed() != null ? selectedPodcast.getFeed().getTitle() : "",
                TrackingParameter.podcastFeedUrl, selectedPodcast.getUrl()));

        ((DashboardView) dashboardCallbackRef.get()).openPodcast(selectedPodcast.getUrl());
        selectedPodcast = null;
    }

    /**
     * Serves as the flatMap step that turns the resolved feed-list URL into parsed items.
     */
    private SingleSource<ArrayList<PodcastFeedItem>> parsePodcastXml(String podcastUrl) throws Exception
    {
        return urlHandler.parsePodcastWidgetXml(podcastUrl);
    }

    private void onPodcastsParsed(ArrayList<PodcastFeedItem> podcasts) throws Exception
    {
        Log.d(TAG, "parsePodcasts: " + podcasts);
        setupViewPager(widget, podcasts);
    }

    /**
     * Only logs the error: the pager keeps its previous items, and after a failed first load the
     * adapter stays empty, so a later internet-connected callback loads again.
     */
    private static void onParseError(Throwable e) throws Exception
    {
        Log.e(TAG, "parsePodcasts: error " + e.getMessage());
    }

    @SuppressLint("CheckResult")
    private void loadPodcasts()
    {
        Log.d(TAG, "parsePodcastUrl: " + widget.getName());

        subscriptions.add(urlHandler.getDashboardPodcastWidgetUrl(widget)
                .flatMap(this::parsePodcastXml)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(this::onPodcastsParsed, WidgetViewPodcast::onParseError));
    }



    /**
     * Only the reload message string triggers anything; other values and empty Maybes are ignored.
     * On a match it calls reloadBus.signal() and reloads the feeds, even if the pager already has
     * pages.
     */
    private void registerForReload(DashboardWidget widget)
    {
        Logger2.debug("## registerForReload %s", widget.getName());

        DisposeUtils.dispose(reloadDisposable);

        reloadDisposable = reloadBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<String>>()
                {
                    @Override
                    public void onNext(Maybe<String> podcastUrl)
                    {
                        if (podcastUrl.isPresent() && podcastUrl.get().equals(PodcastWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_PODCASTWIDGETS))
                        {
                            Logger2.debug("## RxRefreshPodcastWidgetsBus: %s for %s", podcastUrl.get(), widget.getName());
                            reloadBus.signal();
                            loadPodcasts();
                        }
                    }

                    @Override
                    public void onComplete()
                    { }

                    @Override
                    public void onError(Throwable e)
                    { }
                });
        subscriptions.add(reloadDisposable);
    }


    /**
     * Each page is one inflated item view, and that view is also the key object returned to the
     * pager, which is why isViewFromObject compares by identity.
     */
    public class PodcastPagerAdapter extends PagerAdapter
    {
        private ArrayList<PodcastFeedItem> items = new ArrayList<>();
        private DashboardWidget widget;

        public PodcastPagerAdapter(DashboardWidget widget)
        {
            this.widget = widget;
        }

        /**
         * Items without a URL are ignored, and taps are dropped while an action is in progress;
         * otherwise the item becomes the selection and its premium flag goes to
         * requestPremiumAccess.
         */
        private void onItemClicked(PodcastFeedItem item, View view)
        {
            if (TextUtils.isEmpty(item.getUrl()))
            {   // no URL set for this item - should not be possible to klick on it
                return;
            }
            if (!actionInProgress)
            {
                selectedPodcast = item;
                requestPremiumAccess(selectedPodcast.isPremium());
            }
        }

        public boolean isEmpty()
        {
            // True for a null or empty list, which is the state before the first successful load.
            if (AppUtils.isNullOrEmpty(items))
            {
                return true;
            }
            return false;
        }

        public void setItems(ArrayList<PodcastFeedItem> items)
        {
            // Stores the caller's list itself, not a copy; setupViewPager re-attaches the adapter
            // afterwards so the pager picks up the new count.
            this.items = items;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            return obj == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // Inflated with attachToRoot false and added to the container explicitly at the end,
            // because the returned page must be inside the container.
            final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.widgetview_podcast_item, container, false);
            final TextView text = layout.findViewById(R.id.widget_podcast_text);
            final ImageView image = layout.findViewById(R.id.widget_podcast_image);
            final FrameLayout noImage = layout.findViewById(R.id.widget_podcast_noimage);

            final PodcastFeedItem item = items.get(position);

            // The caption is set only when the feed has at least two playlist items and the second
            // one has a title. For example, title "Show" and second item " Ep 5 " give "Show Ep
            // 5"; in every other case the layout's own text stays.
            if (item.getFeed() != null && !AppUtils.isNullOrEmpty(item.getFeed().getPlayListItems()))
            {
                final String title = item.getTitle();
                if (item.getFeed().getPlayListItems().size() > 1)
                {
                    if (!TextUtils.isEmpty(((PlaylistItem) item.getFeed().getPlayListItems().get(1)).getTitle()))
                    {
                        text.setText((title + " " + ((PlaylistItem) item.getFeed().getPlayListItems().get(1)).getTitle().trim()));
                    }
                }
            }

            // Applies the same edge-to-edge stretch as the pager to each page's image, plus text
            // padding of 12dp on the sides, 4dp at the top and 8dp at the bottom.
            if (widget.isFullSizeImage())
            {
                ConstraintLayout.LayoutParams params;
                ConstraintLayout parent = (ConstraintLayout) image.getParent();

                // Set image size to fill complete layout
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(parent);
                constraints.connect(image.getId(), ConstraintSet.TOP, parent.getId(), ConstraintSet.TOP, 0);
                constraints.connect(image.getId(), ConstraintSet.BOTTOM, parent.getId(), ConstraintSet.BOTTOM, 0);
                constraints.connect(image.getId(), ConstraintSet.RIGHT, parent.getId(), ConstraintSet.RIGHT, 0);
                constraints.connect(image.getId(), ConstraintSet.LEFT, parent.getId(), ConstraintSet.LEFT, 0);
                constraints.applyTo(parent);
                params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                image.setLayoutParams(params);

                text.setPadding(viewHelper.dpToPx(12.0F), viewHelper.dpToPx(4.0F), viewHelper.dpToPx(12.0F), viewHelper.dpToPx(8.0F));
            }
            else
            {   // clip the image to the view's outline
                image.setClipToOutline(true);
            }

            // The no-image placeholder shows when the URL is empty or Glide fails, and a
            // successful load hides it. Both callbacks return false, so Glide still updates the
            // target as usual.
            if (!TextUtils.isEmpty(item.getImageUrl()))
            {
                // If the context cannot be used with Glide, nothing loads and the placeholder
                // keeps its layout default.
                if (AppUtils.isValidGlideContext(image.getContext()))
                {
                    com.bumptech.glide.Glide.with(image.getContext())
                            .load(item.getImageUrl().trim())
                            .listener(new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource)
                                {
                                    Logger2.warn("Rss Image onLoadFailed");
                                    noImage.setVisibility(VISIBLE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                        com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
                                {
                                    noImage.setVisibility(INVISIBLE);
                                    return false;
                                }
                            })
                            .into(image);
                }
            }
            else
            {
                noImage.setVisibility(VISIBLE);
            }

            // The listener captures this page's item, so each page opens its own feed.
            layout.setOnClickListener(view -> onItemClicked(item, view));


            container.addView(layout);
            return layout;
        }
    }
}
