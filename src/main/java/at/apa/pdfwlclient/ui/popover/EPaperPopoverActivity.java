/*
 * Shows one ad popover page full screen in an EPaperPopoverWebView. onCreate reads the popover
 * URL, page id and issue id from the intent extras. It then loads an online URL directly, or
 * builds a path to a local HTML file under the issue's download directory and loads it only if it
 * stays inside that directory and exists. Each fresh open logs a tracking event. On recreation,
 * the saved web view state is restored instead, and no event is logged. The back key first closes
 * an HTML5 fullscreen view, and onStop halts any page still loading.
 */
package at.apa.pdfwlclient.ui.popover;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;

import logging.Logger2;

import app.ui.MapBuilder;

import java.io.File;
import java.io.IOException;

public class EPaperPopoverActivity extends BaseActivity {

    AppConfig appSettings;

    AppPreferences analyticsHelper;

    /**
     * Supplies the issue download directory that local popover files are resolved against.
     */
    DownloadFileManager issueStorage;

    /**
     * Receives one popover-open event per fresh onCreate, with the website parameter only for
     * online popovers.
     */
    StatisticsManager tracker;

    private EPaperPopoverWebView popoverWebView;
    /**
     * Either a full web address or a file name relative to the popover folder inside the issue
     * directory.
     */
    private String popoverUrl;
    private String issueId;
    private String pageId;

    public void closePopover() {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the tracker and issueStorage fields are read further down in this
        // method.
        getActivityComponent().injectEPaperPopoverActivity(this);

        // prevent titlebar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // full screen settings
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger2.debug("PDF -> openPagePopover createActivity");
        final Intent intent = getIntent();
        // The intent must carry extras, because every value below is read from this bundle without
        // a null check.
        final Bundle bundle = intent.getExtras();

        popoverUrl = bundle.getString("POPOVERADURL");
        pageId = bundle.getString("BUNDLE_PAGE_ID");
        issueId = bundle.getString("BUNDLE_ISSUE_ID");

        popoverWebView = new EPaperPopoverWebView(this);

        // A non-null state means recreation, so the web view gets back its saved history and the
        // tracking call is skipped to avoid counting the same open twice.
        if (savedInstanceState != null) {
            popoverWebView.restoreState(savedInstanceState);
        } else {
            // Popover open if there is only a url and does not be in folder structur.
            boolean openPopoverWithUrl = popoverUrl != null && popoverUrl.startsWith("http");
            if (openPopoverWithUrl) {
                Logger2.debug("PDF -> openPagePopover: Show online popover with url: %s", popoverUrl);
                popoverWebView.loadUrl(popoverUrl);

                tracker.logEventWithParameters(
                        TrackingEvent.PageOpenAdPopover,
                        MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.page, pageId, TrackingParameter.website, popoverUrl));

            } else {
                Logger2.debug("PDF -> openPagePopover: Open local page popover");

                final String adPopoverFolderName = bundle.getString("POPOVERADPAGEDIR");
                final String issueDir = String.valueOf(issueStorage.getIssueDir(issueId));
                // For example, issue dir "/d/issues/42", folder "ad1" and URL "index.html" give
                // "/d/issues/42/ad1/index.html".
                final File popoverIndexHtmlFile = new File(issueDir + File.separator + adPopoverFolderName + File.separator + popoverUrl);
                // A URL such as "../../other/x.html" resolves outside the issue directory and is
                // only logged, so the web view stays empty.
                if (!isInsideDirectory(new File(issueDir), popoverIndexHtmlFile)) {
                    Logger2.warn("PDF -> openPagePopover: popoverIndexHtmlFile is outside of issue directory: %s", popoverIndexHtmlFile);
                } else if (popoverIndexHtmlFile.exists()) {
                    Logger2.debug("PDF -> openPagePopover: popoverIndexHtmlFile: %s", popoverIndexHtmlFile);
                    popoverWebView.loadUrl("file:///" + popoverIndexHtmlFile.getAbsolutePath());
                } else {
                    Logger2.warn("PDF -> openPagePopover: popoverIndexHtmlFile does not exist: %s", popoverIndexHtmlFile);
                }

                // This event is logged even when the local file was rejected or missing.
                tracker.logEventWithParameters(
                        TrackingEvent.PageOpenAdPopover,
                        MapBuilder.mapOf(TrackingParameter.issueId, issueId, TrackingParameter.page, pageId));
            }
        }

        // Both branches share this call, so the close button and frame show even when nothing was
        // loaded.
        setContentView(popoverWebView.getLayout());
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * trailing separator stops base "/a/issue1" from matching "/a/issue10/x". The base directory
     * itself does not count as inside, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            final String basePath = baseDir.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            final String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(basePrefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an HTML5 fullscreen view is showing, back closes only that view and the activity
        // stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && popoverWebView.hasCustomView()) {
            popoverWebView.hideCustomView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the web view history so onCreate can restore it instead of reloading.
        popoverWebView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops network or file loading while the popover is not visible.
        popoverWebView.stopLoading();
    }
}
