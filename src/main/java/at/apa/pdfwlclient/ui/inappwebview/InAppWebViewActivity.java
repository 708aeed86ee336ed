/*
 * Shows one web page or local file in a WebView with a toolbar offering up, back, forward, refresh
 * and an optional open-external item. It also serves as the view for a podcast presenter and as
 * the target of actions raised from page links. onCreate first injects collaborators, then sets up
 * the toolbar and WebView, and finally loads the intent's URL, or the file path if the URL is
 * empty. Link clicks go through the WebViewClient: internal-scheme links load in place, other
 * links go to UrlHandler with a weak reference to this activity, and anything left is loaded
 * directly. A host-lookup error sets loadFailed, which the connectivity callbacks read to show the
 * no-connection layout and to reload once the network is back.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.AuthNavigator;
import app.audio.bus.MessageBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.AppUtils;
import app.ui.MapBuilder;
import app.ui.ViewHelper;
import logging.Logger2;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfActivity;
import at.apa.pdfwlclient.ui.main.MainViewActions;
import at.apa.pdfwlclient.ui.search.SearchActivity;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import java.lang.ref.WeakReference;

public class InAppWebViewActivity extends BaseActivity implements PodcastView, MainViewActions {

    /**
     * Receives a message in reloadContent and showDialog just before this activity finishes.
     */
    MessageBus resultSender;
    AppPreferences dataStore;
    /**
     * Consulted only in onPrepareOptionsMenu, to decide whether the open-external item may be
     * shown.
     */
    AppConfig networkMonitor;
    StatisticsManager tracker;
    /**
     * Tints menu icons, syncs the back/forward items with the WebView, hides menu items and hides
     * the no-connection layout after a delay.
     */
    ViewHelper menuHelper;
    UrlHandler urlHandler;
    /**
     * Handles every URI passed to openLink.
     */
    AuthNavigator fileOpener;
    /**
     * Attached in onCreate and detached in onDestroy; openIssue forwards to it.
     */
    PodcastPresenter presenter;

    @BindView(R.id.inapp_webView)
    WebView webview;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.noconnection)
    ConstraintLayout mNoConnectionLayout;

    /**
     * Set from the WEBVIEWURL extra. Besides the first load, it is reused by refresh, by
     * open-external and as the website parameter logged in onResume.
     */
    private String url = "";
    private String filePath = "";
    /**
     * Set to true only by a host-lookup error, and cleared once onInternetConnected has reloaded.
     */
    private boolean loadFailed = false;
    private boolean simpleMode = false;
    /**
     * Created in setupWebView and handed to UrlHandler, so the handler refers to this activity
     * only weakly.
     */
    WeakReference<MainViewActions> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappwebview);
        getActivityComponent().injectInAppWebViewActivity(this);
        // Injection has to come first because attachView dereferences the injected presenter.
        presenter.attachView(this);

        setupToolbar();
        setupWebView();

        // SimpleMode not showing "Open external" in overflow menu
        simpleMode = getIntent().getBooleanExtra("BUNDLE_WEBVIE_SIMPLE", false);
        // If both extras are present the URL wins, and the file path is then used only when url is
        // empty.
        url = StringUtils.unescapeHtmlEntities(getIntent().getStringExtra("WEBVIEWURL"));
        filePath = getIntent().getStringExtra("BUNDLE_WEBVIEWFILE");

        if (!TextUtils.isEmpty(url)) {
            Logger2.d("# url: %s", url);
            webview.loadUrl(url);
        } else if (!TextUtils.isEmpty(filePath)) {
            Logger2.d("# filePath: %s", filePath);
            webview.loadUrl("file:///" + filePath);
        }
    }

    /**
     * The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
     * activity; the title is hidden.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        activityRef = new WeakReference<>(this);
        WebSettings ws = webview.getSettings();
        // The settings below are applied after the shared configuration, so they override it for
        // the same options.
        AppUtils.configureWebSettings(ws);

        ws.setDatabaseEnabled(true);
        ws.setNeedInitialFocus(true);
        ws.setAppCacheEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAllowFileAccess(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);

        WebViewClient client = new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Each history change rebuilds the menu, so onPrepareOptionsMenu re-reads
                // canGoBack/canGoForward for the navigation icons.
                InAppWebViewActivity.this.invalidateOptionsMenu();
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger2.d("## onPageFinished: %s", url);
                super.onPageFinished(view, url);
                view.requestFocus();
                view.onResume();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger2.d("## onPageStarted: %s", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.d("## onReceivedError: %s, %s", errorCode, description);
                // Only a DNS failure counts as offline; any other error leaves loadFailed
                // unchanged and shows no layout.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    loadFailed = true;
                    // Called directly so the layout appears even without a connectivity change
                    // reported by the system.
                    onNoInternetConnection();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.d("InAppWebViewClient: shouldOverrideUrlLoading: %s", url);
                if (startsWithIgnoreCase(url, "MPS.openLinkInternal://?") || startsWithIgnoreCase(url, "MPS.openLinkInternalSimple://?")) {
                    Logger2.i("InAppWebViewClient: Open internal url action - opening in same web view");
                    Uri internalUri = Uri.parse(url);
                    String internalUrl = internalUri.getQueryParameter("url");
                    // A file: target is followed only from a page that is itself a file: page;
                    // from a web page the link is dropped.
                    if (isFileUrl(internalUrl) && !isFileUrl(view.getUrl())) {
                        Logger2.w("InAppWebViewClient: not loading local file from non-local page: %s", internalUrl);
                        return true;
                    }
                    view.loadUrl(internalUrl);
                } else if (startsWithIgnoreCase(url, "MPS.openLinkInternal://") || startsWithIgnoreCase(url, "MPS.openLinkInternalSimple://")) {
                    Logger2.i("InAppWebViewClient: v5 open internal url action - ignoring");
                } else {
                    // UrlHandler gets the first chance; a true result means it has handled the
                    // link and nothing is loaded here.
                    if (urlHandler.handleWebViewUrl(view.getContext(), activityRef, url)) {
                        Logger2.i("InAppWebViewClient: action valid! %s", url);
                    } else if (isFileUrl(url) && !isFileUrl(view.getUrl())) {
                        Logger2.w("InAppWebViewClient: not loading local file from non-local page: %s", url);
                    } else {
                        Logger2.d("InAppWebViewClient redirect: %s", url);
                        view.loadUrl(url);
                    }
                }
                // Returning true in every branch stops the WebView from navigating on its own, so
                // loads happen only through the explicit loadUrl calls above.
                return true;
            }
        };

        webview.setWebViewClient(client);

        WebChromeClient chrome = new WebChromeClient();
        webview.setWebChromeClient(chrome);
    }

    private boolean startsWithIgnoreCase(String s, String prefix) {
        return s.toLowerCase().startsWith(prefix.toLowerCase());
    }

    private boolean isFileUrl(String s) {
        if (s == null) {
            return false;
        }
        String scheme = Uri.parse(s.trim()).getScheme();
        return "file".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inappwebview, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.menu_back:
                // When history doesn't allow the step, nothing happens, but the click is still
                // consumed.
                if (webview.canGoBack()) webview.goBack();
                return true;

            case R.id.menu_forward:
                if (webview.canGoForward()) webview.goForward();
                return true;

            case R.id.menu_refresh:
                // Reloads the URL or file from the intent, not the page currently shown (compare
                // refreshView).
                if (!TextUtils.isEmpty(url)) {
                    webview.loadUrl(url);
                } else if (!TextUtils.isEmpty(filePath)) {
                    webview.loadUrl("file:///" + filePath);
                }
                return true;

            case R.id.menu_showexternal:
                // Opens only the intent URL, not the page currently shown, and does nothing when
                // only a file path was given.
                if (!TextUtils.isEmpty(url)) urlHandler.openExternalUrl(this, url);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuHelper.tintMenuIcons(this, menu, R.color.toolbar_icon_tint);
        menuHelper.updateNavigationIcons(webview, menu);

        // Hidden in simple mode or when the config disallows it; otherwise it keeps the visibility
        // set by the menu resource.
        if (simpleMode || !networkMonitor.isInAppWebViewShowsOpenExternalButton()) {
            menuHelper.setMenuItemVisible(menu.findItem(R.id.menu_showexternal), false);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so one visit can log
        // several OpenWebsite events; for a file-only intent the website value is empty.
        tracker.logEventWithMap(TrackingEvent.OpenWebsite, MapBuilder.mapOf(TrackingParameter.website, url));
    }

    @Override
    public void showPageNotification(int page, String title, boolean showTitle) {
        GridShelfActivity.start(this, page, title, showTitle, false);
    }

    @Override
    public void refreshView() {
        // Reloads whatever page is current, unlike menu_refresh, which goes back to the intent's
        // URL or file.
        Logger2.d("reload() from MPS.reload - reloading page %s", webview.getUrl());
        webview.reload();
    }

    @Override
    public void navigateTo(String searchKey) {
        SearchActivity.Companion.start(this, searchKey, null, null);
    }

    @Override
    public void showToast(String title) {
        if (!TextUtils.isEmpty(title)) {
            showSnack(title);
        }
    }

    @Override
    public void showIssueDetails(String id, String title, String parent, String date, String description, int coverId) {

    }

    @Override
    public void showTitle(String docVariantId) {
        // The id itself is the snackbar text.
        showSnack(docVariantId);
    }

    @Override
    public void openLink(Uri uri) {
        fileOpener.handleAuthUri(this, null, uri);
    }

    @Override
    public void reloadContent() {
        // The message is sent before finish so it is already posted while this screen closes.
        resultSender.send(MessageBus.MESSAGE_GOTOMYISSUES);
        this.finish();
    }

    @Override
    public void showDialog(String dialogTitle, String dialogContent) {
        // The constant, title and content are joined by semicolons: title A and content B give
        // MESSAGE_GOTOLIVECONTENT followed by ";A;B".
        String message = MessageBus.MESSAGE_GOTOLIVECONTENT + ";" + dialogTitle + ";" + dialogContent;
        resultSender.send(message);
        this.finish();
    }

    @Override
    public void openIssue(String id) {
        presenter.loadPodcast(id);
    }

    @Override
    protected void onInternetConnected() {
        super.onInternetConnected();

        // reload on internet connected after failed load
        if (loadFailed) {
            loadFailed = false;
            webview.reload();
        }

        // Runs on every reconnect, whether or not the layout was visible, with a 1000 delay.
        menuHelper.setViewVisibleDelayed(mNoConnectionLayout, false, 1000);
    }

    @Override
    protected void onNoInternetConnection() {
        super.onNoInternetConnection();
        // The offline layout appears only after a host-lookup failure; losing the network while a
        // page is already shown leaves it hidden.
        if (loadFailed) {
            mNoConnectionLayout.setVisibility(View.VISIBLE);
        }
    }
}
