package at.apa.pdfwlclient.views.fullscreenvideowebview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView whose videos can go full screen: the video view is laid over the activity window
 * (tagged "FullScreenVideoWebView_CustomView") until exitFullScreen. The web view itself carries
 * the tag "FullScreenVideoWebView", which the back handling of the host looks for.
 */
public class FullScreenVideoWebView extends WebView {

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public FullScreenVideoWebView(Context context) {
        super(context);
        init();
    }

    public FullScreenVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullScreenVideoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTag("FullScreenVideoWebView");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showFullScreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullScreen();
            }
        });
    }

    private void showFullScreen(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = findActivity(getContext());
        if (activity == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        view.setTag("FullScreenVideoWebView_CustomView");
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the full-screen video view, if one is shown, and returns the video to the page.
     */
    public void exitFullScreen() {
        if (customView == null) return;
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * Leaves full screen and pauses every video of the page.
     */
    public void pauseVideo() {
        exitFullScreen();
        evaluateJavascript("document.querySelectorAll('video,audio').forEach(function(m){m.pause();});", null);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
