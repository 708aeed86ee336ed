/*
 * WebViewClient for one dashboard web widget. bind stores the WebView and the widget, then
 * loadWidgetContent asks UrlHandler for the widget's URL on the io scheduler and loads it on the
 * main thread. onPageFinished marks the page as loaded. From then on, every URL the page navigates
 * to is handed to the widget view as a pending action together with a premium-access request,
 * instead of loading in place. A host lookup failure sets the error flag and notifies the
 * listener; the listener and widget view are held through weak references.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.MainViewActions;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.util.UrlHandler;

import timber.log.Timber;

import java.lang.ref.WeakReference;

import app.tracking.StatisticsManager;

public class WidgetWebViewClient extends WebViewClient {

    /**
     * Weak, so a listener that has been collected by the time an error arrives is skipped.
     */
    private WeakReference<WidgetErrorListener> errorListener;
    private WeakReference<WidgetViewWebView> widgetViewRef;
    private UrlHandler preferenceHelper;
    private WebView webView;
    private DashboardWidget widget;
    private String currentUrl;
    /**
     * Set to true only on a host lookup error or through setHasError; only setHasError(false)
     * clears it.
     */
    private boolean errorFlag = false;
    /**
     * False from the start of each load until onPageFinished; it decides whether
     * shouldOverrideUrlLoading intercepts.
     */
    boolean pageLoaded = false;

    public WidgetWebViewClient(Context context, UrlHandler preferenceHelper, StatisticsManager analytics, WidgetErrorListener listener, WidgetViewWebView widgetView) {
        this.preferenceHelper = preferenceHelper;
        this.errorListener = new WeakReference<>(listener);
        this.widgetViewRef = new WeakReference<>(widgetView);
    }

    /**
     * Resets pageLoaded before loading, so redirects of the new page load in place rather than
     * being treated as clicks.
     */
    private void loadWidgetUrl(String url) throws Exception {
        pageLoaded = false;
        currentUrl = url;
        webView.loadUrl(currentUrl);
    }

    /**
     * Binds the web view and the widget, then loads the widget's web content.
     */
    public void bind(WebView webView, DashboardWidget widget, WeakReference<MainViewActions> target) {
        // Must be set before loadWidgetContent, because loadWidgetUrl loads the result into this
        // view.
        this.webView = webView;
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.widget = widget;
        loadWidgetContent();

    }

    public boolean hasError() {
        return errorFlag;
    }

    @SuppressLint("CheckResult")
    public void loadWidgetContent() {

        preferenceHelper.getDashboardWebWidgetUrl(this.widget)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(url -> loadWidgetUrl(url), throwable -> Timber.e(throwable, "loadWidgetContent"));
    }

    public void setHasError(boolean hasError) {
        this.errorFlag = hasError;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Timber.d("## onPageFinished: %s", url);
        // Made visible here, so a view hidden before loading appears only after a page has
        // finished.
        view.setVisibility(View.VISIBLE);

        //setting this here means the page loaded and displayed otherwise this is not called
        pageLoaded = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Timber.w("## onReceivedError: %s, %s, %s", widget.getName(), error.getErrorCode(), error.getDescription());
        // Only ERROR_HOST_LOOKUP sets the flag and calls the listener; every other error code is
        // just logged.
        if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
            errorFlag = true;
            WidgetErrorListener listener = errorListener.get();
            if (listener != null) {
                listener.onWidgetError();
            }
        }

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP error statuses, for example 404, are only logged and do not set the error flag.
        Timber.w("## onReceivedHttpError: %s, reasonPhrase=%s, statusCode=%s, request=%s", widget.getName(), errorResponse.getReasonPhrase(), errorResponse.getStatusCode(), request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Timber.d("shouldOverrideUrlLoading: %s", url);

        // Before the first page finishes, returning false lets the WebView follow redirects
        // itself. Afterwards every navigation returns true, even when the widget view has already
        // been collected, so nothing loads in place.
        if (pageLoaded) {
            WidgetViewWebView instance = widgetViewRef.get();
            if (instance != null) {
                //once the page has loaded, a clicked url is handed to the widget instead of loading in place
                instance.setUrlActionToBeOpened(url);
                instance.requestPremiumAccess(instance.getWidget().getPaidContentType());
            }
            return true;
        }
        return false;
    }

}
