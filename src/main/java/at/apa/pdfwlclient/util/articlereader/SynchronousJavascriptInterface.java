package at.apa.pdfwlclient.util.articlereader;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Calls a JavaScript expression in a WebView and waits for its result. The page hands the value
 * back through this object, which is added to the WebView under {@link #getInterfaceName()}. The
 * callback arrives on the WebView's bridge thread, so the caller's thread may wait for it.
 */
public class SynchronousJavascriptInterface {

    private static final long TIMEOUT_MILLIS = 3000;

    private final String interfaceName = "SynchronousJavascriptInterface";
    private CountDownLatch latch;
    private String returnValue;

    public String getInterfaceName() {
        return interfaceName;
    }

    /**
     * Evaluates the expression (e.g. "increaseFontSize()") and returns its value as a string:
     * "undefined" when the script fails or returns nothing, null when no answer came in time.
     */
    public synchronized String getJSValue(WebView webView, String expression) {
        latch = new CountDownLatch(1);
        returnValue = null;
        webView.loadUrl("javascript:(function(){var r;try{r=String(" + expression + ");}catch(e){r='undefined';}"
                + "window." + interfaceName + ".setValue(r);})()");
        try {
            latch.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return returnValue;
    }

    @JavascriptInterface
    public void setValue(String value) {
        returnValue = value;
        if (latch != null) {
            latch.countDown();
        }
    }
}
