package print;

import android.app.Activity;
import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.MapBuilder;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
 * Prints an article through the system print service and tracks the print.
 */
public class CacheManager {

    private final StatisticsManager statisticsManager;

    private WebView printView;

    public CacheManager(StatisticsManager statisticsManager) {
        this.statisticsManager = statisticsManager;
    }

    /**
     * Loads the article's url into a WebView of its own and hands it to the print service once the
     * page has finished loading. The job is named after the title (the app name without one).
     */
    public void printArticle(final Activity activity, String title, String url, final NewsItem newsItem) {
        final String jobName = title == null || title.isEmpty() ? activity.getString(R.string.app_name) : title;
        printView = new WebView(activity);
        printView.getSettings().setJavaScriptEnabled(true);
        printView.setWebViewClient(new WebViewClient() {
            private boolean printed;

            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                if (printed) {
                    return;
                }
                printed = true;
                PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
                printView = null;
                statisticsManager.logEventWithMap(TrackingEvent.ArticlePrint, MapBuilder.mapOf(
                        TrackingParameter.issueId, newsItem.getOwningIssueId(),
                        TrackingParameter.newsitem, newsItem.getId()));
            }
        });
        printView.loadUrl(url);
    }
}
