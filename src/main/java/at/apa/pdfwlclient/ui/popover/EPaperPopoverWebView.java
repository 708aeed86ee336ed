/*
 * A WebView for ad popovers that builds its own layout: an inflated frame with a close button, the
 * web view itself, and a container for HTML5 fullscreen content such as video. The context passed
 * in must be the EPaperPopoverActivity, because it is cast to Activity and the close button calls
 * closePopover on it. A chrome client swaps the web view for a fullscreen custom view and back
 * again. A link client hands every navigation to the injected UrlHandler. The customView field is
 * the shared state between the client, hasCustomView, hideCustomView and the back-key handling.
 */
package at.apa.pdfwlclient.ui.popover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.util.UrlHandler;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.ui.AppUtils;

import logging.Logger2;

import java.lang.ref.WeakReference;

public class EPaperPopoverWebView extends WebView {

    /**
     * Shared by all instances, and used only to stretch the inflated content over the root frame.
     */
    private static final FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Set by injection in initialize, before the link client below receives it.
     */
    UrlHandler urlHandler;

    private PopoverChromeClient chromeClient;
    private Context context;
    private FrameLayout rootLayout;
    /**
     * The same object as context, stored as an Activity for inflation and for the close button.
     */
    private Activity hostActivity;
    // Event handling for HTML5
    private View customView;
    /**
     * Holds the HTML5 fullscreen view; it is visible only while customView is set.
     */
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public EPaperPopoverWebView(Context context) {
        super(context);
        initialize(context);
    }

    public EPaperPopoverWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public EPaperPopoverWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initialize(Context context) {
        this.context = context;
        // Throws ClassCastException if the view is created with a non-Activity context, such as an
        // application context.
        this.hostActivity = (Activity) context;

        // The injection has to happen before setWebViewClient below reads urlHandler; otherwise
        // the link client would get null.
        APAWlApp.getApp(context).getAppComponent().injectEPaperPopoverWebView(this);
        rootLayout = new FrameLayout(context);

        final FrameLayout contentFrmLayout = (FrameLayout) LayoutInflater.from(hostActivity).inflate(R.layout.ereader_popover_ad, null);
        final FrameLayout mainContentFrmLayout = (FrameLayout) contentFrmLayout.findViewById(R.id.main_content);
        customViewContainer = (FrameLayout) contentFrmLayout.findViewById(R.id.fullscreen_custom_content);

        final ImageButton button = (ImageButton) contentFrmLayout.findViewById(R.id.jpg_viewer_dialog_close_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EPaperPopoverActivity) EPaperPopoverWebView.this.hostActivity).closePopover();
            }
        });

        // rootLayout is what getLayout returns and what the activity uses as its content view.
        rootLayout.addView(contentFrmLayout, matchParent);

        this.chromeClient = new PopoverChromeClient();
        this.setWebChromeClient(chromeClient);

        this.setWebViewClient(new LinkWebViewClient(urlHandler));
        AppUtils.configureWebSettings(this.getSettings());

        final WebSettings webSettings = this.getSettings();
        // Set after the shared configuration so local popovers loaded as file URLs can still be
        // read.
        webSettings.setAllowFileAccess(true);

        // The web view sits inside the inflated frame, so the close button and fullscreen
        // container share a parent with it.
        mainContentFrmLayout.addView(this);
    }

    /**
     * Handles video posters, the video loading view, progress, title and the enter/exit of HTML5
     * fullscreen.
     */
    private class PopoverChromeClient extends WebChromeClient {

        private Bitmap defaultVideoPoster;
        private View videoLoadingView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded once and cached for later poster requests.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(EPaperPopoverWebView.this.getResources(), R.drawable.ic_play_circle_outline_24dp);
            }
            return defaultVideoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {

            if (videoLoadingView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                videoLoadingView = inflater.inflate(R.layout.view_video_loadingprogress, null);

            }
            return videoLoadingView;
        }

        @Override
        public void onHideCustomView() {
            // Makes a repeated hide, such as back pressed twice, a no-op.
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            // Tells WebView the fullscreen content has been hidden, after it has been detached
            // from the container.
            customViewCallback.onCustomViewHidden();
            setVisibility(View.VISIBLE);
        }

        /**
         * WebView reports progress from 0 to 100, while the window progress bar uses 0 to 10000,
         * so 50 becomes 5000.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Activities and WebViews measure progress with different scales.
            // The progress meter will automatically disappear when we reach 100%

            ((Activity) EPaperPopoverWebView.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ((Activity) EPaperPopoverWebView.this.context).setTitle(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            //if a view already exists then immediately terminate the new one
            Logger2.debug("####HTML5: here in on ShowCustomView");
            setVisibility(View.GONE);
            // Only one fullscreen view is allowed; a second request is ended at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

    }

    public FrameLayout getLayout() {
        return rootLayout;
    }

    /**
     * Called by the activity on back; it takes the same path as WebView asking to leave
     * fullscreen.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    /*
     * Handles HTML5 and WebView/Activity events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // if there is a custom View showing, a back key-press will initiate an event to hide
        // the custom view. Do not call the default onKeyDown method.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (customView == null)) {
            // Standard functionality of a webview: back goes one page back until initial page is reached
            if (canGoBack()) {
                // For example, after following a link from the popover start page, back returns to
                // the start page and the key is consumed.
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private static class LinkWebViewClient extends WebViewClient {
        private UrlHandler urlHandler;

        private LinkWebViewClient(UrlHandler urlHandler) {
            this.urlHandler = urlHandler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.debug("####HTML5: shouldOverrideUrlLoading: %s", url);
            // Passes an empty weak reference; a true result means WebView does not load the URL
            // itself.
            return urlHandler.handleUrlAction(view.getContext(), new WeakReference<>(null), url);
        }
    }
}
