package jobs.readers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.AppPreferences;
import at.apa.pdfwlclient.data.local.room.MpsRoomDb;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.inappwebview.InAppWebViewActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import start.AppStart;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-ons of article 50008 of issue 1004, opened through the links of its page in the
 * article reader: the video screen, the slideshow with its images, the weblink in the in-app
 * browser; and the e-paper popovers of the issue's pages (an address, a page in the issue folder),
 * opened as the PDF reader opens them (the reader itself stops at its licence check).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Started.PageLoadingWebView.class)
public class AddOnsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void videoSlideshowWeblinkAndPopovers() throws Exception {
        Started started = new Started();
        AppStart app = started.app;
        AppPreferences preferences = new AppPreferences(started.main);
        preferences.setPreferredViewerType(preferences.htmlViewerKey);
        ArticleReaderActivity reader = Started.openArticles(app, started.main, true);
        // The first article's page is the adapter view tagged with index 0.
        WebView page = reader.findViewById(R.id.articlereader_recyclerview).findViewWithTag("ArticleAdapterView-0");

        // the add-on links of the article's page
        File issueDir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download/issues/1004");
        // Reads the HTML file written by the download; its path joins the issue folder, a
        // per-issue directory and the article's file name.
        String html = new String(Files.readAllBytes(new File(issueDir, "DI_20240503/newsitem_50008.html").toPath()), StandardCharsets.UTF_8);
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"(addon://[^\"]+)\"").matcher(html);
        while (m.find()) {
            links.add(m.group(1));
        }
        // Exactly three links, so indexes 0 to 2 below are valid.
        assertEquals(3, links.size());

        String base = backend.baseUrl();
        tap(page, links.get(0));
        VideoActivity video = (VideoActivity) app.await(VideoActivity.class, 10_000);
        VideoView videoView = video.findViewById(R.id.video_videoview);
        // The video URI is set asynchronously, so the test polls before comparing it with the
        // backend's media URL.
        app.until(() -> shadowOf(videoView).getVideoURIString() != null, 5_000, "video set");
        assertEquals(base + "media/500081.wav", shadowOf(videoView).getVideoURIString());
        video.finish();

        tap(page, links.get(1));
        SlideshowActivity slideshow = (SlideshowActivity) app.await(SlideshowActivity.class, 10_000);
        TextView number = slideshow.findViewById(R.id.slideshow_pagenumber);
        app.until(() -> number.getText().length() > 0, 10_000, "slideshow shown");
        // The counter text shows the first of three slideshow images.
        assertEquals("1 / 3", number.getText().toString());
        assertTrue(new File(issueDir, "DI_20240503/slideshow_500082.xml").isFile());
        slideshow.finish();

        tap(page, links.get(2));
        InAppWebViewActivity browser = (InAppWebViewActivity) app.await(InAppWebViewActivity.class, 10_000);
        WebView web = browser.findViewById(R.id.inapp_webView);
        assertEquals(base + "news/rss-2.html", web.getUrl());
        browser.finish();

        // the popovers of pages 1 (an address) and 2 (a page in the issue folder)
        Page first = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getDashboardWidgetDao().findByIdAndOwningIssueId("100401", "1004");
        reader.startActivity(popover(reader, first));
        EPaperPopoverActivity popover = (EPaperPopoverActivity) app.await(EPaperPopoverActivity.class, 10_000);
        assertEquals(base + "news/rss-1.html", webView(popover.getWindow().getDecorView()).getUrl());
        popover.finish();
        Page second = MpsRoomDb.Companion.getInstance(RuntimeEnvironment.getApplication()).getDashboardWidgetDao().findByIdAndOwningIssueId("100402", "1004");
        reader.startActivity(popover(reader, second));
        EPaperPopoverActivity local = (EPaperPopoverActivity) app.await(EPaperPopoverActivity.class, 10_000);
        // For the second page, the popover was unpacked into the issue folder and is loaded as a
        // local file URL.
        File index = new File(issueDir, "DI_20240503/popover_100402/index.html");
        assertTrue(index.isFile());
        assertEquals("file:///" + index.getAbsolutePath(), webView(local.getWindow().getDecorView()).getUrl());
    }

    /** The user taps the link in the article's page. */
    private static void tap(WebView page, String link) {
        // Calls the client the reader installed, as a tap would; whether it claims the URL is not
        // checked, only the screen it opens.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    /** The intent the PDF reader sends for a page's popover. */
    private static Intent popover(ArticleReaderActivity from, Page page) {
        // Copies the page's id, owning issue, directory and popover value into extras, the way the
        // PDF reader launches a popover.
        return new Intent(from, EPaperPopoverActivity.class)
                .putExtra("BUNDLE_PAGE_ID", page.getId())
                .putExtra("BUNDLE_ISSUE_ID", page.getOwningIssueId())
                .putExtra("POPOVERADPAGEDIR", page.getDirectory())
                .putExtra("POPOVERADURL", page.getPopover());
    }

    /**
     * Depth-first search for the first WebView under a view; it returns null when there is none,
     * so the popover's layout must contain one.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
