/*
 * Action widget that shows an image and, on a tap of its wrapper, runs the premium check and then
 * opens the widget's URL. bindWidget optionally stretches the image to its parent, hooks the
 * click, and starts the image load, whose callbacks toggle a no-image placeholder. It then posts
 * work that subscribes to the reload bus and, in developer mode, shows the last measured size.
 * performAction passes the URL to the URL handler and logs tracking events only when the handler
 * accepts it.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.audio.bus.ActionWidgetsReloadBus;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.DisposeUtils;
import app.ui.MapBuilder;
import app.ui.Maybe;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

@SuppressLint("LogNotTimber")
public class WidgetViewAction extends WidgetView implements ImageLoader.ImageLoadCallback {

    @BindView(R.id.widget_action_image)
    ImageView imageView;

    @BindView(R.id.widget_action_title)
    TextView tvTitle;

    @BindView(R.id.widget_action_text)
    TextView tvText;

    @BindView(R.id.no_image_layout)
    ConstraintLayout mNoImageLayout;

    /**
     * Taken from the last measure specs in onMeasure and shown in the developer overlay; both are
     * 0 before the first measure.
     */
    int measuredWidth;
    int measuredHeight;
    /**
     * Held separately so that a new subscription can dispose the previous one, not just the shared
     * container.
     */
    private io.reactivex.disposables.Disposable reloadSubscription;

    ActionWidgetsReloadBus refreshBus;
    ImageLoader imageLoader;
    StatisticsManager analytics;
    AppPreferences appSettings;
    UrlHandler urlActionHandler;

    public WidgetViewAction(@NonNull Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewAction(@NonNull Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onWidgetClicked(View view) {
        final DashboardWidget widget = getWidget();
        // Taps go through the premium check, whose retry path calls performAction.
        requestPremiumAccess(widget.getPaidContentType());
    }

    private void subscribeToReload(DashboardWidget widget) {
        timber.log.Timber.d("## registerForReload %s", widget.getName());
        // Disposes the previous reload subscription, so binding again does not leave two listeners
        // that each reload the image.
        DisposeUtils.dispose(reloadSubscription);
        // The subscription is set up and torn down on the io scheduler, while events are delivered
        // on the main thread because onNext touches views.
        reloadSubscription = refreshBus.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override public void onNext(@NonNull Maybe<String> stringMaybe) {
                        // Only the dashboard action-widget reload message triggers work; other and
                        // absent values are ignored.
                        if (stringMaybe.isPresent() && stringMaybe.get()
                                .equals(ActionWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ACTIONWIDGETS)) {
                            timber.log.Timber.d("## RxRefreshDashboardActionWidgetsBus: %s for %s",
                                    stringMaybe.get(), widget.getName());
                            refreshBus.signal();
                            // Reloads the same source URL, this time with true as the third
                            // argument, unlike the false passed in bindWidget.
                            imageLoader.displayImage(imageView, widget.getSrcUrl(), true, WidgetViewAction.this);
                        }
                    }
                });
        // Also tracked in the shared container, so detaching from the window disposes it.
        subscriptions.add(reloadSubscription);
    }

    @Override
    public void onImageLoadFailed(ImageView imageView) {
        // Logs the bound widget held in the field, not the ImageView passed in.
        timber.log.Timber.w("onImageLoadFailed widget: %s", widget.getName());
        mNoImageLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onImageReady(ImageView imageView) {
        timber.log.Timber.d("onImageLoaded widget: %s", widget.getName());
        // INVISIBLE rather than GONE, so the placeholder still takes up its space in the layout.
        mNoImageLayout.setVisibility(INVISIBLE);
    }

    @Override public void bindWidget(DashboardWidget widget) {
        super.bindWidget(widget);

        imageView.setClipToOutline(true);
        if (widget.isFullSizeImage()) {
            // Assumes the image's direct parent is a ConstraintLayout, or this cast throws.
            final ConstraintLayout constraintLayout = (ConstraintLayout) imageView.getParent();

            // pin the image to all four edges of its parent
            final ConstraintSet set = new ConstraintSet();
            // Cloning first keeps the parent's other constraints; only the image's four edges are
            // changed.
            set.clone(constraintLayout);
            set.connect(imageView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
            set.connect(imageView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
            set.connect(imageView.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
            set.connect(imageView.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
            set.applyTo(constraintLayout);

            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // Margins from the layout would otherwise leave a gap inside the pinned edges.
            layoutParams.setMargins(0, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }

        // The listener goes on the wrapper, not on this view, and is set only if the view already
        // has a WidgetWrapperView parent.
        if (getParent() instanceof WidgetWrapperView) {
            ((WidgetWrapperView) getParent()).setOnClickListener(this::onWidgetClicked);
        }

        if (!isInEditMode()) {
            imageLoader.displayImage(imageView, widget.getSrcUrl(), false, this);
        }



        // Runs later on the main thread, after bindWidget returns, so the reload subscription is
        // added to the container this bind has just created.
        post(new Runnable() {
            @Override
            public void run() {

                subscribeToReload(widget);
                Log.d(TAG, "onMeasure POST WidgetViewAction("+WidgetViewAction.this.widget.getName()+"): w=" + measuredWidth + ", h=" + measuredHeight);

                // The overlay shows whatever onMeasure last stored, for example "1080x400", or
                // "0x0" if no measure has happened yet.
                if (APAWlApp.isMpsDevVersion() || appSettings.isDeveloperMode()) {
                    FrameLayout measurementView = findViewById(R.id.measurement);
                    measurementView.setVisibility(VISIBLE);
                    TextView tvMeasurement = findViewById(R.id.tv_measurement);
                    tvMeasurement.setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getSize ignores the spec mode, so an exact 400 px height and an at-most 400 px height
        // both store 400.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onInternetConnected() {
        super.onInternetConnected();
    }

    @Override protected void onNoInternetConnection() {
        super.onNoInternetConnection();
    }

    @Override
    public void performAction() {
        final String url = getWidget().getUrl();
        // Also receives the weak fragment reference, so the handler can act through the dashboard.
        boolean handled = urlActionHandler.handleUrl(getContext(), dashboardCallbackRef, url);
        if (!handled) {
            timber.log.Timber.w("shouldOverrideUrlLoading: action not valid! %s", url);
        } else {
            analytics.logEventWithMap(TrackingEvent.DashboardActionWidgetPerformURLAction,
                    MapBuilder.mapOf(TrackingParameter.widgetName, getWidget().getName(), TrackingParameter.website, url));
            // For open-link URLs the target is taken from the "url" query parameter, which is null
            // when the URL has none.
            if (urlActionHandler.isOpenLinkUrl(url)) {
                urlActionHandler.trackDashboardWidgetOpenLink(Uri.parse(url)
                        .getQueryParameter("url"), getWidget().getName());
            }
        }
    }


}
