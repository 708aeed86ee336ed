package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.model.DashboardWidget;
import at.apa.pdfwlclient.ui.main.MainViewActions;
import at.apa.pdfwlclient.ui.main.dashboard.WidgetErrorListener;
import at.apa.pdfwlclient.ui.main.dashboard.WidgetWebViewClient;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.views.fullscreenvideowebview.FullScreenVideoWebView;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.config.AppPreferences;
import butterknife.BindView;

import app.audio.bus.WebViewWidgetsReloadBus;

import logging.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MapBuilder;
import app.ui.ViewHelper;

import java.lang.ref.WeakReference;

/**
 * Dashboard widget hosting a WebView driven by WidgetWebViewClient. It forwards the client's
 * callbacks to the dashboard callback and reloads on web-widget bus messages.
 */
@SuppressLint("LogNotTimber")
public class WidgetViewWebView extends WidgetView implements WidgetErrorListener, MainViewActions
{
    UrlHandler               urlHandler;
    StatisticsManager        analytics;
    @BindView(R.id.noconnection)
    ConstraintLayout mNoConnectionLayout;
    WebViewWidgetsReloadBus              reloadBus;
    ViewHelper                           viewAnimator;
    AppPreferences                       session;
    /**
     * Created in bindWidget, so null before binding and in edit mode.
     */
    private FullScreenVideoWebView       webView;
    private WidgetWebViewClient          webWidgetClient;

    private Disposable reloadSubscription;
    /**
     * Unlike the RSS widget's clicked item, this is never cleared by performAction, so repeated
     * calls reuse the same URL.
     */
    private String urlActionToBeOpened;
    int measuredWidth;
    int measuredHeight;

    /**
     * Instantiates a new Widget view web view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public WidgetViewWebView(@NonNull Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Instantiates a new Widget view web view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public WidgetViewWebView(@NonNull Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * registerForReload() is called when bindWidget is called
     * <p>
     * Register for reload messages and perform a reload of the given dashboard web view widget,
     * according to the sent messages.
     */
    private void registerForReload(DashboardWidget widget)
    {
        // The bus is cleared for any present message, including unrecognised ones. The plain
        // reload message always reloads. The location variant reloads only widgets that need a
        // location.
        Logger2.debug("## registerForReload %s", widget.getName());
        DisposeUtils.dispose(reloadSubscription);

        reloadSubscription = reloadBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<String>>()
                {
                    @Override
                    public void onNext(Maybe<String> stringMaybe)
                    {
                        if (stringMaybe.isPresent()) {
                            reloadBus.signal();
                            if (stringMaybe.get().equals(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS))
                            {
                                Logger2.debug("## RxRefreshDashboardWebViewWidgetsBus: %s for %s", stringMaybe.get(), widget.getName());
                                // reload dashboard WebView widget
                                webWidgetClient.loadWidgetContent();
                            }
                            else if (stringMaybe.get().equals(WebViewWidgetsReloadBus.MESSAGE_RELOAD_DASHBOARD_WEBWVIEWWIDGETS_WITHLOCATION))
                            {
                                Logger2.debug("## RxRefreshDashboardWebViewWidgetsBus: %s for %s", stringMaybe.get(), widget.getName());
                                if (widget.isNeedsLocation()) {
                                    webWidgetClient.loadWidgetContent();
                                }
                            }
                        }
                    }

                    // Errors are ignored; after onError the stream ends, and no further reload
                    // messages arrive for this subscription.
                    @Override
                    public void onError(Throwable e)
                    {
                        // just ignore
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });

        subscriptions.add(reloadSubscription);
    }

    /**
     * showPageNotification()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void showPageNotification(int textMessageRes, String message, boolean showSpinner)
    {
        // This and the other forwarding callbacks are dropped silently when the dashboard callback
        // reference is empty.
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().showPageNotification(textMessageRes, message, showSpinner);
    }

    /**
     * showTitle()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void showTitle(String title)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().showTitle(title);
    }

    /**
     * openLink()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void openLink(Uri link)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().openLink(link);
    }

    /**
     * showIssueDetails()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void showIssueDetails(String appId, String title, String issueId, String urlSource, String role, int content)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().showIssueDetails(appId, title, issueId, urlSource, role, content);
    }

    /**
     * openIssue()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void openIssue(String link)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().openIssue(link);
    }

    /**
     * reloadContent()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void reloadContent()
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().reloadContent();
    }

    /**
     * showToast()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void showToast(String message)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().showToast(message);
    }

    /**
     * showDialog()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void showDialog(String title, String message)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().showDialog(title, message);
    }

    /**
     * onWidgetError()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     * Internet connection is not active.
     */
    @Override
    public void onWidgetError()
    {
        // A client-side error is handled exactly like a lost connection.
        onNoInternetConnection();
    }

    /**
     * refreshView()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     * Reloads the current page of the WebView.
     */
    @Override
    public void refreshView()
    {
        // Reloads the WebView's current page directly. The bus path instead reloads through the
        // client.
        Logger2.debug("reload() from MPS.reload - reloading page %s", webView.getUrl());
        webView.reload();
    }

    /**
     * navigateTo()
     *
     * <p>
     * Callback method from WidgetWebViewClient.
     */
    @Override
    public void navigateTo(String feature)
    {
        if (dashboardCallbackRef.get() != null) dashboardCallbackRef.get().navigateTo(feature);
    }

    /**
     * Bind widget.
     *
     * @param widget the widget
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void bindWidget(DashboardWidget widget)
    {
        super.bindWidget(widget);
        if (this.isInEditMode()) return;
        // This view is passed as both the error listener and the main view actions, the two
        // interfaces it implements. JavaScript and DOM storage are enabled for the widget pages.
        webWidgetClient = new WidgetWebViewClient(getContext(), urlHandler, analytics, this, this);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(webWidgetClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26 (O), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        post(new Runnable()
        {
            @Override
            @SuppressLint("SetTextI18n")
            public void run()
            {
                // The client gets a weak reference to this view. Binding and reload registration
                // are deferred until after layout.
                webWidgetClient.bind(webView, widget, new WeakReference<>(WidgetViewWebView.this));
                registerForReload(widget);
                Log.d(TAG, "onMeasure POST WidgetViewWebView(" + WidgetViewWebView.this.widget.getName() + "): w=" + measuredWidth + ", h=" + measuredHeight);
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
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onInternetConnection()
     * <p>
     * Override callback method from WidgetView.
     * Handle the case that system is connected to internet (again).
     * Reload widget, if it could not be loaded before.
     */
    @Override
    protected void onInternetConnected()
    {
        super.onInternetConnected();
        // Only a failed earlier load is retried. The WebView is hidden and the error flag reset
        // before the reload, and the no-connection layout then fades out over 500 ms.
        if (!webWidgetClient.hasError()) return;

        webView.setVisibility(INVISIBLE);
        webWidgetClient.setHasError(false);
        webWidgetClient.loadWidgetContent(); // reload contant
        viewAnimator.setViewVisibleDelayed(mNoConnectionLayout, false, 500);
    }

    /**
     * setUrlActionToBeOpened()
     *
     * <p>
     * Set the URL to be opened when/if calling the method #performAction.
     */
    public void setUrlActionToBeOpened(String url)
    {
        this.urlActionToBeOpened = url;
    }

    /**
     * onNoInternetConnection()
     * <p>
     * Override callback method from WidgetView.
     * Handle the case that system is not connected to internet.
     */
    @Override
    protected void onNoInternetConnection()
    {
        super.onNoInternetConnection();
        // The overlay appears only if loading failed; content that did load stays visible offline.
        if (webWidgetClient.hasError()) {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * performAction()
     *
     * <p>
     * Perform the URL action set by #setUrlActionToBeOpened; if the action is not valid, a message
     * is logged and the link is opened.
     */
    @Override
    public void performAction()
    {
        // If the URL is not a recognised action, it is handled as a widget URL and then opened
        // with the flag false. A recognised action is tracked, and for paid content its "url"
        // query parameter is forwarded.
        if (this.urlActionToBeOpened == null)
        {
            Logger2.warn("openPaidContent - Url to be opened must be set before by calling #setUrlActionToBeOpened");
        }
        else if (!urlHandler.handleUrl(getContext(), dashboardCallbackRef, urlActionToBeOpened))
        {
            Logger2.warn("openPaidContent: action not valid! %s", urlActionToBeOpened);
            urlHandler.trackDashboardWidgetOpenLink(urlActionToBeOpened, this.getWidget().getName());
            urlHandler.openInternalUrlInInAppBrowser(getContext(), urlActionToBeOpened, false);
        }
        else
        {
            analytics.logEventWithMap(TrackingEvent.DashboardWebWidgetPerformURLAction, MapBuilder.mapOf(TrackingParameter.widgetName, this.getWidget().getName(),
                    TrackingParameter.website, urlActionToBeOpened));
            if (urlHandler.isOpenLinkUrl(urlActionToBeOpened))
            {
                String paidContentUrlParameter = Uri.parse(urlActionToBeOpened).getQueryParameter("url");
                urlHandler.trackDashboardWidgetOpenLink(paidContentUrlParameter, this.getWidget().getName());
            }
        }
    }
}
