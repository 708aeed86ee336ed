/*
 * Dashboard widget that gets a feed URL for its DashboardWidget, loads the feed and shows its
 * items as pages in an auto-scrolling ViewPager with a dot indicator. bindWidget builds the
 * adapter and picks a logo or a title, then, in a posted runnable, subscribes to the reload bus. A
 * reload message, or a regained connection while nothing is shown, runs parseRssUrl, then
 * loadFeed, then showFeedItems, which gives the items to RssItemPagerAdapter. Tapping a page
 * stores its item in clickedItem and requests premium access for it. performAction then routes or
 * opens that item's link and clears clickedItem.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.config.AppPreferences;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.demono.AutoScrollViewPager;
import com.hrskrs.instadotlib.InstaDotView;

import app.audio.bus.RssWidgetsReloadBus;

import feed.FeedItem;
import feed.FeedLoader;

import logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MapBuilder;
import app.ui.ViewHelper;

import java.util.ArrayList;

@SuppressLint("LogNotTimber")
public class WidgetViewRssFeed extends WidgetView
{
    /**
     * Converts dp values for margins and padding, and hides the no-connection layout after a
     * delay.
     */
    ViewHelper               viewHelper;
    StatisticsManager        analytics;
    @BindView(R.id.widget_rssfeed_viewPagerCountDots)
    InstaDotView             mInstaDotView;
    @BindView(R.id.widget_rssfeed_logo)
    ImageView                mLogo;
    @BindView(R.id.noconnection)
    ConstraintLayout         mNoConnectionLayout;
    @BindView(R.id.widget_rssfeed_title)
    TextView                 mTvTitle;
    @BindView(R.id.rssfeed_viewpager)
    AutoScrollViewPager      mViewPager;
    /**
     * Gets the widget's feed URL, then handles, tracks and opens the links of tapped items.
     */
    UrlHandler               rssManager;
    AppPreferences           session;
    RssWidgetsReloadBus      reloadBus;
    /**
     * Created in bindWidget; it stays null until then, including in edit mode.
     */
    private RssItemPagerAdapter  pagerAdapter;
    /**
     * Kept so that a later registerForReload can dispose the earlier subscription before it
     * subscribes again.
     */
    private Disposable   reloadSubscription;
    /**
     * Kept so that each showFeedItems call can remove the previous listener before it adds a new
     * one, so listeners do not pile up across reloads.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LayoutInflater       inflater;
    /**
     * Raw sizes from the last onMeasure specs. The developer overlay in bindWidget shows them.
     */
    int measuredWidth;
    int measuredHeight;

    /**
     * Clicked item.
     */
    private FeedItem         clickedItem = null;

    /**
     * Instantiates a new Widget view rss feed.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public WidgetViewRssFeed(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Instantiates a new Widget view rss feed.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public WidgetViewRssFeed(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs on the main thread with a freshly loaded list. It sets the adapter again rather than
     * notifying it, so the pager rebuilds every page from the new items.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showFeedItems(DashboardWidget widget, ArrayList<FeedItem> feedItems)
    {
        pagerAdapter.setItems(feedItems);
        mViewPager.setAdapter(pagerAdapter);
        mInstaDotView.setNoOfPages(feedItems.size());
        // Without this, every reload would add one more listener, and each one would move the dots
        // again.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i)
            {
                mInstaDotView.onPageChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Full-size layout: the pager is pinned to all four edges of its ConstraintLayout parent
        // with zero margins. The dots sit 70 dp above the bottom so they stay over the image.
        if (this.widget.isFullSizeImage())
        {
            mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

            // Assumes the pager's direct parent is a ConstraintLayout; the casts here and below
            // fail otherwise.
            ConstraintLayout constraintLayout = (ConstraintLayout)mViewPager.getParent();
            ConstraintSet viewConstraintSet = new ConstraintSet();
            viewConstraintSet.clone(constraintLayout);

            viewConstraintSet.connect(mViewPager.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
            viewConstraintSet.connect(mViewPager.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
            viewConstraintSet.connect(mViewPager.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
            viewConstraintSet.connect(mViewPager.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
            viewConstraintSet.applyTo(constraintLayout);

            ConstraintLayout.LayoutParams imageViewParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
            imageViewParams.setMargins(0, 0, 0, 0);
            mViewPager.setLayoutParams(imageViewParams);

            ConstraintLayout.LayoutParams dotsParams = (ConstraintLayout.LayoutParams) mInstaDotView.getLayoutParams();
            dotsParams.setMargins(0, 0, 0, viewHelper.dpToPx(70.0F));
            mInstaDotView.setLayoutParams(dotsParams);
        }
        // Zero turns autoscroll off. Otherwise the value is in seconds and is turned into
        // milliseconds, so 5 gives a 5000 ms slide interval.
        if (widget.getAutoscrollEverySeconds() != 0)
        {
            mViewPager.setSlideInterval(widget.getAutoscrollEverySeconds() * 1000);
            mViewPager.setStopWhenTouch(true);
            mViewPager.startAutoScroll();
            mViewPager.setCycle(true);
        }
    }

    /**
     * Starts a FeedLoader for the resolved URL. On success the parsed items go to showFeedItems;
     * on failure the error is only logged, so the pages already shown stay as they are.
     */
    private void loadFeed(String url) throws Exception
    {
        FeedLoader mLoader = new FeedLoader();
        mLoader.execute(url);
        mLoader.setCallback(new FeedLoader.FeedLoadCallback()
        {
            @Override
            public void onLoaded(ArrayList<FeedItem> feedItems)
            {
                Logger2.debug("Rss-Parsing: %s", feedItems);
                showFeedItems(widget, feedItems);
            }

            @Override
            public void onError(Throwable exception)
            {
                Logger2.error("Rss-Parsing error: %s", exception);
            }
        });
    }

    /**
     * parse a rss feed and show articles
     */
    @SuppressLint("CheckResult")
    private void parseRssUrl()
    {
        Log.d(TAG, "parseRssUrl: " + widget.getName());
        // Gets the feed URL on the io scheduler and calls loadFeed on the main thread. URL errors
        // are only logged.
        rssManager.getDashboardRssWidgetUrl(widget)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe((this::loadFeed), throwable -> Logger2.error("Rss url error: %s", throwable));

    }

    /**
     * Register feed widget for reload messages of the rss widgets reload bus.
     */
    private void registerForReload(DashboardWidget widget)
    {
        Logger2.debug("## registerForReload %s", widget.getName());
        // Drops any earlier reload subscription, so binding the same view again leaves only one
        // listener on the bus.
        DisposeUtils.dispose(reloadSubscription);

        reloadSubscription = reloadBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<String>>()
                {
                    @Override
                    public void onNext(Maybe<String> messageM)
                    {
                        // Only the dashboard RSS reload message triggers a reload. Empty or other
                        // messages are ignored.
                        if (messageM.isPresent() && messageM.get().equals(RssWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_RSSWIDGETS))
                        {
                            Logger2.debug("## RxRefreshRssWidgetsBus: %s for %s", messageM.get(), widget.getName());
                            // Calls signal on the bus first and then reloads this widget's feed.
                            reloadBus.signal();
                            parseRssUrl();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete() {}
                });

        // Also added to the shared subscriptions container held by the WidgetView base class.
        subscriptions.add(reloadSubscription);
    }

    /**
     * Bind widget.
     *
     * @param widget the widget
     */
    @Override
    public void bindWidget(DashboardWidget widget)
    {
        // The calls below read this.widget after the base call, not the parameter.
        super.bindWidget(widget);
        //Init the adapter for the ViewPager
        if (this.isInEditMode()) return;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pagerAdapter = new RssItemPagerAdapter(this.widget);

        // A non-empty logo value replaces the title. The title becomes INVISIBLE rather than GONE,
        // so it keeps its space in the layout.
        if (!TextUtils.isEmpty(widget.getLogoSrcUrl()))
        {
            mTvTitle.setVisibility(View.INVISIBLE);
            mLogo.setVisibility(View.VISIBLE);
            if (AppUtils.isValidGlideContext(mLogo.getContext()))
            {
                // The logo value is looked up as a drawable resource name in the app's own
                // package, not loaded as a remote URL.
                int logoResId = mLogo.getResources().getIdentifier(widget.getLogoSrcUrl(), "drawable", mLogo.getContext().getPackageName());
                Glide.with(mLogo.getContext())
                        .load(logoResId)
                        .into(mLogo);
            }
        }
        else
        {
            mTvTitle.setVisibility(View.VISIBLE);
            mLogo.setVisibility(View.INVISIBLE);
        }
        // Posted so it runs after the current layout work. By then onMeasure has usually set
        // measuredWidth and measuredHeight.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                registerForReload(WidgetViewRssFeed.this.widget);
                Log.d(TAG, "onMeasure POST WidgetViewRssFeed(" + WidgetViewRssFeed.this.widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
                // In dev or developer mode, an overlay shows the measured size, for example
                // "1080x600".
                if (APAWlApp.isMpsDevVersion() || session.isDeveloperMode())
                {
                    FrameLayout measurement = findViewById(R.id.measurement);
                    measurement.setVisibility(View.VISIBLE);
                    TextView tvMeasurement = findViewById(R.id.tv_measurement);
                    tvMeasurement.setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the spec sizes before measuring, whatever their mode. An AT_MOST spec of 1080 is
        // recorded as 1080.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onInternetConnected()
    {
        super.onInternetConnected();
        // Reloads only when no items are shown yet, so a feed already shown is not reloaded on
        // every reconnect.
        if (pagerAdapter.isEmpty())
        {
            // Requests that the no-connection layout be hidden after a 1000 ms delay, while the
            // feed is fetched again.
            viewHelper.setViewVisibleDelayed(mNoConnectionLayout, false, 1000);
            parseRssUrl();
        }
    }

    @Override
    protected void onNoInternetConnection()
    {
        super.onNoInternetConnection();
        // Items already shown stay visible offline; the overlay only covers an empty widget.
        if (pagerAdapter.isEmpty())
        {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Perform action.
     */
    @Override
    public void performAction()
    {
        // Without a tapped item there is nothing to open, so it only warns and returns, and
        // clickedItem stays null.
        if (this.clickedItem == null)
        {
            Logger2.warn("The clicked article must be set before the authorized check.");
            return;
        }
        else if (rssManager.handleUrl(getContext(), dashboardCallbackRef, clickedItem.getLink()))
        {
            // handleUrl accepted the link, so only the URL action is tracked here and nothing is
            // opened in the browser.
            Logger2.debug("Rss shouldOverrideUrlLoading: action valid! %s", clickedItem.getLink());
            analytics.logEventWithMap(TrackingEvent.DashboardRssWidgetPerformURLAction, MapBuilder.mapOf(TrackingParameter.widgetName, this.widget.getName(),
                    TrackingParameter.website, clickedItem.getLink()));
            if (rssManager.isOpenLinkUrl(clickedItem.getLink()))
            {
                // For an open-link URL, the tracked value is its "url" query parameter. For
                // example, a link ending "?url=X" tracks X, and null if the parameter is absent.
                String paidContentUrlParameter = Uri.parse(clickedItem.getLink()).getQueryParameter("url");
                rssManager.trackDashboardWidgetOpenLink(paidContentUrlParameter, this.widget.getName());
            }
        }
        else {
            // handleUrl did not take the link, so the full item is tracked and the trimmed link
            // opens in the in-app browser.
            analytics.logEventWithMap(TrackingEvent.DashboardRSSWidgetOpenItem, MapBuilder.mapOf(TrackingParameter.widgetName, this.widget.getName(),
                    TrackingParameter.feedUrl, this.widget.getUrl(),
                    TrackingParameter.feedTitle, this.clickedItem.getFeedTitle(),
                    TrackingParameter.feedItemUrl, this.clickedItem.getLink(),
                    TrackingParameter.feedItemTitle, this.clickedItem.getTitle(),
                    TrackingParameter.feedItemId, this.clickedItem.getId()));
            rssManager.openInternalUrlInInAppBrowser(getContext(), clickedItem.getLink().trim(), true);
        }
        // Cleared so that a later performAction with no new tap ends in the warning branch.
        this.clickedItem = null;
    }

    /**
     * Rss-Feed PagerAdapter.
     * - handles within a widget by ViewPager
     */
    public class RssItemPagerAdapter extends PagerAdapter
    {
        /**
         * Starts as an empty list, so getCount is 0 and isEmpty is true before the first load.
         */
        private ArrayList<FeedItem> items = new ArrayList<>();
        private DashboardWidget widget;

        /**
         * Instantiates a new Rss item pager adapter.
         *
         * @param widget the widget
         */
        public RssItemPagerAdapter(DashboardWidget widget)
        {
            this.widget = widget;
        }

        /**
         * On item clicked.
         *
         * @param feedItem the feed item
         * @param view     the view
         */
        private void onItemClicked(FeedItem feedItem, View view)
        {
            // Items without a link cannot be opened, so taps on them are ignored.
            if (TextUtils.isEmpty(feedItem.getLink())) return;
            clickedItem = feedItem;
            // clickedItem must be set before this call, because performAction reads it.
            requestPremiumAccess(feedItem.getPremiumId());
        }

        /**
         * Is empty boolean.
         *
         * @return the boolean
         */
        public boolean isEmpty()
        {
            return AppUtils.isNullOrEmpty(items);
        }

        /**
         * Sets items.
         *
         * @param items the items
         */
        public void setItems(ArrayList<FeedItem> items)
        {
            // Stores the given list itself, without copying it.
            this.items = items;
        }

        /**
         * Destroy item.
         *
         * @param container the container
         * @param position  the position
         * @param object    the object
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Each page object is its own root view, so removing that view from the container is
            // the whole cleanup.
            container.removeView((View) object);
        }

        /**
         * Gets count.
         *
         * @return the count
         */
        @Override
        public int getCount()
        {
            return items.size();
        }

        /**
         * Instantiate item object.
         *
         * @param container the container
         * @param position  the position
         * @return the object
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // Inflated with attachToRoot false and added to the container by hand near the end, as
            // PagerAdapter requires.
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.widgetview_rssfeed_item, container, false);
            TextView articleTitle = v.findViewById(R.id.widget_rssfeed_text);
            ImageView mImageView = v.findViewById(R.id.widget_rssfeed_image);
            final FrameLayout noImageView = v.findViewById(R.id.widget_rssfeed_noimage);

            FeedItem item = items.get(position);
            // An empty or null title leaves the text from the item layout; any other title is
            // trimmed.
            if (!TextUtils.isEmpty(item.getTitle()))
            {
                articleTitle.setText(item.getTitle().trim());
            }
            // Full-size pages pin the image to all four edges of its ConstraintLayout with zero
            // margins. The title gets 12/4/12/8 dp padding so it sits over the image.
            if (widget.isFullSizeImage())
            {
                ConstraintLayout constraintLayout = (ConstraintLayout)mImageView.getParent();
                ConstraintSet viewConstraintSet = new ConstraintSet();
                viewConstraintSet.clone(constraintLayout);

                viewConstraintSet.connect(mImageView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
                viewConstraintSet.connect(mImageView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
                viewConstraintSet.connect(mImageView.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
                viewConstraintSet.connect(mImageView.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
                viewConstraintSet.applyTo(constraintLayout);

                ConstraintLayout.LayoutParams imageViewParams = (ConstraintLayout.LayoutParams) mImageView.getLayoutParams();
                imageViewParams.setMargins(0, 0, 0, 0);
                mImageView.setLayoutParams(imageViewParams);

                articleTitle.setPadding(viewHelper.dpToPx(12.0F), viewHelper.dpToPx(4.0F), viewHelper.dpToPx(12.0F), viewHelper.dpToPx(8.0F));

            }
            else
            {
                // Otherwise the image is clipped to its outline, so its shape follows its
                // background.
                mImageView.setClipToOutline(true);
            }
            // With no image URL, the placeholder is shown at once. With an invalid Glide context,
            // the placeholder keeps its layout default.
            if (!TextUtils.isEmpty(item.getImageUrl()))
            {
                if (AppUtils.isValidGlideContext(mImageView.getContext()))
                {
                    Glide.with(mImageView.getContext())
                            .load(item.getImageUrl().trim())
                            .listener(new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                                {
                                    Logger2.warn("Rss Image onLoadFailed");
                                    noImageView.setVisibility(View.VISIBLE);
                                    // Returning false lets Glide go on with its normal failure
                                    // handling on the target after the placeholder is shown.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                {
                                    // Returning false lets Glide still set the drawable into
                                    // mImageView after the placeholder is hidden.
                                    noImageView.setVisibility(View.INVISIBLE);
                                    return false;
                                }

                            })
                            .into(mImageView);
                }
            }
            else
            {
                noImageView.setVisibility(View.VISIBLE);
            }
            // The lambda captures this position's item, so each page opens its own link.
            v.setOnClickListener((view -> onItemClicked(item, view)));
            container.addView(v);
            return v;
        }

        /**
         * Is view from object boolean.
         *
         * @param view   the view
         * @param object the object
         * @return the boolean
         */
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so a reference check is enough.
            return object == view;
        }
    }
}
