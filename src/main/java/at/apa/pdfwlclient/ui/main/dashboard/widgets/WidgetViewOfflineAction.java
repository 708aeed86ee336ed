/*
 * Shows a dashboard widget's preview image and, on a tap, opens a local HTML bundle (index.html)
 * unpacked from the widget's remote archive. bindWidget must run first, because it sets widgetDir
 * and widgetUrl, which every later step reads. downloadWidget either checks the stored
 * head-request time when the bundle already exists, or goes straight to a Last-Modified request
 * followed by a download and unzip on an io thread. Every result comes back on the main thread,
 * where the handlers hide the spinner and clear the downloading flag. Regained connectivity and
 * the reload bus start a new download or a fresh image load.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.ActionWidgetsReloadBus;
import app.ui.AppUtils;
import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MapBuilder;
import app.config.AppPreferences;
import app.data.DataManager;
import logging.Logger2;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("LogNotTimber")
public class WidgetViewOfflineAction extends WidgetView implements ImageLoader.ImageLoadCallback {

    // Dependencies
    DataManager dataManager;
    StatisticsManager statisticsManager;
    DownloadFileManager downloadFileManager;
    DateHelper dateHelper;
    ContentDownloader contentDownloader;
    UrlHandler urlHandler;

    @BindView(R.id.widget_sudoku_image) ImageView imageView;
    @BindView(R.id.progressbar_center) ProgressBar centerProgress;
    @BindView(R.id.no_image_layout) ConstraintLayout mNoImageLayout;
    @BindView(R.id.widget_sudoku_text) TextView tvText;
    @BindView(R.id.widget_sudoku_title) TextView tvTitle;
    /**
     * Raw sizes from the last onMeasure specs, shown only in the developer measurement overlay.
     */
    int measuredWidth;
    int measuredHeight;

    // Other
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    ImageLoader imageLoader;
    ActionWidgetsReloadBus actionWidgetsReloadBus;
    AppPreferences appPreferences;
    private Disposable reloadDisposable;
    private String widgetName;
    private String widgetDir;
    private String widgetUrl;

    public WidgetViewOfflineAction(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WidgetViewOfflineAction(@NonNull Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Only a valid URL sets the downloading flag and shows the spinner; an invalid or still-null
     * URL just logs and leaves the flag false. The flag is cleared again in onDownloadFinished,
     * onDownloadError or the not-stale branch of onCacheObjectLoaded.
     */
    public void downloadWidget(boolean openInBrowserAfterDownload) {
        Logger2.d("WidgetViewOfflineAction -> downloadWidget (%s)", widgetUrl);
        if (URLUtil.isValidUrl(widgetUrl)) {
            downloading.set(true);
            centerProgress.setVisibility(View.VISIBLE);
            if (dashboardFileExists()) {
                checkCacheObject(openInBrowserAfterDownload);
            }
            else {
                fetchHeadThenDownload(openInBrowserAfterDownload);
            }
        }
        else {
            Logger2.i("WidgetViewOfflineAction -> downloadWidget: url not valid (%s)", widgetUrl);
        }
    }

    @Override
    public void bindWidget(DashboardWidget dashboardWidget) {
        super.bindWidget(dashboardWidget);
        this.widgetName = dashboardWidget.getName();
        imageView.setClipToOutline(true);

        // Pins all four edges of the image to its parent with zero constraint margins and zero
        // layout margins, so the image fills the container. The cast requires the image's parent
        // to be a ConstraintLayout.
        if (dashboardWidget.isFullSizeImage()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) imageView.getParent();
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            int margin = 0;
            set.connect(imageView.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, margin);
            set.connect(imageView.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, margin);
            set.connect(imageView.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, margin);
            set.connect(imageView.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, margin);
            set.applyTo(constraintLayout);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(layoutParams);
        }

        // Path relative to the download directory: a widget named "sudoku" gives "widgets/sudoku",
        // and getDashboardPath turns that into <downloadDir>/widgets/sudoku/index.html.
        widgetDir = "widgets" + File.separator + dashboardWidget.getName();
        widgetUrl = dashboardWidget.getUrl();

        // Taps are handled only when the wrapper is a WidgetWrapperView; under any other parent
        // this view gets no click listener.
        if (getParent() instanceof WidgetWrapperView) {
            ((WidgetWrapperView) getParent()).setOnClickListener(this::onWidgetClicked);
        }

        // Skips image loading in the layout editor; a normal bind passes false, while a
        // bus-triggered reload passes true.
        if (!isInEditMode()) {
            imageLoader.displayImage(imageView, dashboardWidget.getSrcUrl(), false, this);
        }
        // Posted to a later turn of the UI thread queue so the log and overlay can show values
        // recorded by onMeasure; the reload subscription is registered here as well.
        post(new Runnable() {
            @Override
            public void run() {
                registerForReload(dashboardWidget);

                Log.d(TAG, "onMeasure POST WidgetViewOfflineAction("+WidgetViewOfflineAction.this.widget.getName()+"): w=" + measuredWidth + ", h=" + measuredHeight);
                // The measurement overlay appears only in the dev build variant or when developer
                // mode is on.
                if (APAWlApp.isMpsDevVersion() || appPreferences.isDeveloperMode()) {
                    ((FrameLayout) findViewById(R.id.measurement)).setVisibility(VISIBLE);
                    ((TextView) findViewById(R.id.tv_measurement)).setText(measuredWidth + "x" + measuredHeight);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Stores the spec sizes, not the final measured dimensions; an unspecified spec can report
        // 0.
        measuredHeight = MeasureSpec.getSize(heightSpec);
        measuredWidth = MeasureSpec.getSize(widthSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();
        // Avoids starting a second download while one is running. It passes false, so a reconnect
        // never opens the dashboard by itself.
        if (!downloading.get()) {
            downloadWidget(false);
        }
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
    }

    /**
     * Saves the Last-Modified value as a cache entry on the io thread before switching threads.
     * Both success and error then continue to downloadFile, so a failed head request only skips
     * storing the timestamp.
     */
    private void fetchHeadThenDownload(boolean openInBrowserAfterDownload) {
        contentDownloader.getLastModified(widgetUrl)
                .doOnSuccess(aLong -> dataManager.getBookmarkStorage().saveCacheObject(widgetUrl, aLong))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(aLong -> onHeadRequestSuccess(openInBrowserAfterDownload, aLong),
                        throwable -> onHeadRequestError(openInBrowserAfterDownload, throwable));
    }

    private boolean dashboardFileExists() {
        return getDashboardPath().exists();
    }

    private void downloadFile(boolean openInBrowserAfterDownload) {
        Logger2.d("WidgetViewOfflineAction -> downloadFile: %s", widgetUrl);

        // Runs the blocking download and unzip on an io thread. unpackDashboard is called whatever
        // downloadAndUnzip returned, and that boolean is emitted; a thrown exception goes to
        // onDownloadError instead.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // Skips the network work if the subscriber disposed before the io thread started.
                if (emitter.isDisposed()) {
                    return;
                }

                boolean downloadSuccessful = contentDownloader.downloadAndUnzip(widgetDir, widgetUrl);
                contentDownloader.unpackDashboard(widgetDir);
                emitter.onSuccess(downloadSuccessful);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(aBoolean -> onDownloadFinished(openInBrowserAfterDownload, aBoolean),
                        WidgetViewOfflineAction.this::onDownloadError);
    }

    /**
     * Reads the stored cache entry for this URL; if the lookup errors, onCacheObjectError goes on
     * to the head request and download.
     */
    private void checkCacheObject(boolean openInBrowserAfterDownload) {
        dataManager.getBookmarkStorage().getCacheObjectFromUrl(widgetUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(cacheObject -> onCacheObjectLoaded(openInBrowserAfterDownload, cacheObject),
                        throwable -> onCacheObjectError(openInBrowserAfterDownload, throwable));
    }

    /**
     * lastModified is only logged, as epoch milliseconds; the download runs regardless of its
     * value.
     */
    private void onHeadRequestSuccess(boolean openInBrowserAfterDownload, Long lastModified) throws Exception {
        Logger2.d("WidgetViewOfflineAction -> headRequest lastModified = %s, url: %s", new Date(lastModified), widgetUrl);
        downloadFile(openInBrowserAfterDownload);
    }

    private void onHeadRequestError(boolean openInBrowserAfterDownload, Throwable throwable) throws Exception {
        Logger2.e(throwable, "WidgetViewOfflineAction ->  error while doing headrequest: %s", throwable.getMessage());
        downloadFile(openInBrowserAfterDownload);
    }

    /**
     * Only a successful download requested by a tap opens the dashboard. Both outcomes hide the
     * spinner and reset the flag, so a later click or reconnect can retry.
     */
    private void onDownloadFinished(boolean openInBrowserAfterDownload, Boolean downloadSuccessful) throws Exception {
        if (downloadSuccessful) {
            Logger2.d("WidgetViewOfflineAction -> downloadFile: %s, finished", widgetUrl);
            if (openInBrowserAfterDownload) {
                openDashboard();
            }
        }
        else {
            Logger2.i("WidgetViewOfflineAction -> downloadFile: %s, NOT finished=", widgetUrl);
        }

        centerProgress.setVisibility(View.GONE);
        downloading.set(false);
    }

    private void onDownloadError(Throwable throwable) throws Exception {
        Logger2.e(throwable, "WidgetViewOfflineAction -> error while downloading %s: %s", widgetUrl, throwable.getMessage());
        centerProgress.setVisibility(View.GONE);
        downloading.set(false);
    }

    private void onCacheObjectLoaded(boolean openInBrowserAfterDownload, CacheObject cacheObject) throws Exception {
        Logger2.d("WidgetViewOfflineAction -> getCacheObjectFromUrl: %s", cacheObject);
        cacheObject.getLastModified();
        // 24 * 60 = 1440 minutes. If the last head request is more than a day old, the bundle is
        // refreshed; otherwise no network call is made. The check uses lastHeadRequest, not the
        // server's lastModified.
        if (dateHelper.isOlderThanMinutes(cacheObject.getLastHeadRequest(), 24 * 60)) {
             //moreThan24HoursAgo
            Logger2.d("WidgetViewOfflineAction -> isMoreThan24HoursAgo: (%s)", widgetUrl);
            fetchHeadThenDownload(openInBrowserAfterDownload);
        }
        else {
            Logger2.d("WidgetViewOfflineAction -> NOT moreThan24HoursAgo -> do not download (%s)", widgetUrl);
            centerProgress.setVisibility(View.GONE);
            downloading.set(false);
        }
    }

    private void onCacheObjectError(boolean openInBrowserAfterDownload, Throwable throwable) throws Exception {
        Logger2.i("WidgetViewOfflineAction -> getCacheImageFromImageUrl error: (%s)", throwable.getMessage());
        fetchHeadThenDownload(openInBrowserAfterDownload);
    }

    /**
     * Shows the spinner first. A missing bundle is downloaded with the open flag only when online
     * and no download is running; if one is already running, the spinner stays until that download
     * finishes. When offline, the spinner is hidden and a snackbar explains why nothing happens.
     */
    private void onWidgetClicked(View view) {
        centerProgress.setVisibility(View.VISIBLE);
        if (!dashboardFileExists()) {
            Logger2.i("WidgetViewOfflineAction -> the file does not exist");
            // the file does not exist -> check for internet connection:
            if (isInternetAvailable()) {
                // only try to download the file again if internet is available:
                if (!downloading.get()) {
                    downloadWidget(true);
                }
            }
            else {
                centerProgress.setVisibility(View.GONE);
                Snackbar.make(this, R.string.no_internet_connection_no_function, Snackbar.LENGTH_LONG).show();
            }

        }
        else {
            // the file already exists -> open it:
            openDashboard();
        }

    }

    /**
     * Opens the local index.html rather than the remote URL, logs a tracking event with the widget
     * name, hides the spinner and reports the remote URL to the link tracker.
     */
    private void openDashboard() {
        AppUtils.openInternalFile(imageView.getContext(), getDashboardPath(), true);
        statisticsManager.logEventWithMap(TrackingEvent.DashboardActionWidgetPerformURLAction,
                MapBuilder.mapOf(TrackingParameter.widgetName, widgetName));
        centerProgress.setVisibility(View.GONE);
        urlHandler.trackDashboardWidgetOpenLink(widgetUrl, widgetName);
    }

    /**
     * Disposes any earlier subscription first, so rebinding the view does not stack observers; the
     * new one is also added to the inherited subscriptions for teardown.
     */
    private void registerForReload(DashboardWidget dashboardWidget) {
        Logger2.d("## registerForReload %s", dashboardWidget.getName());
        DisposeUtils.dispose(reloadDisposable);

        reloadDisposable = actionWidgetsReloadBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> event) {
                        // Checks isPresent before get and ignores every message except the
                        // dashboard-action-widget reload. On a match it signals the bus, then
                        // reloads the preview with the reload flag set to true.
                        if (event.isPresent() && event.get().equals(ActionWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_ACTIONWIDGETS)) {
                            Logger2.d("## RxRefreshDashboardActionWidgetsBus: %s for %s", event.get(), dashboardWidget.getName());

                            actionWidgetsReloadBus.signal();
                            imageLoader.displayImage(imageView, dashboardWidget.getSrcUrl(), true, WidgetViewOfflineAction.this);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Empty, so a bus error ends reloads for this view without a log entry.
                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
        subscriptions.add(reloadDisposable);

    }

    /**
     * Built on demand from the current download directory, so it reflects the widgetDir set by the
     * last bind.
     */
    private File getDashboardPath() {
        return new File(downloadFileManager.getDownloadDir2(), widgetDir + File.separator + "index.html");
    }

    @Override
    public void onImageLoadFailed(ImageView imageView) {
        Logger2.i("onImageLoadFailed widget: %s", widget.getName());
        // Reveals the placeholder layout over the failed preview.
        mNoImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageReady(ImageView imageView) {
        Logger2.d("onImageLoaded widget: %s", widget.getName());
        // INVISIBLE rather than GONE, so the placeholder keeps its space in the layout.
        mNoImageLayout.setVisibility(View.INVISIBLE);

    }
}
