/*
 * Static setters that the dependency injection code uses to fill the popover activity's
 * package-visible fields, one dependency per method; each one simply overwrites the field on the
 * given instance.
 */
package at.apa.pdfwlclient.ui.popover;

import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;

public final class EPaperPopoverActivityInjector {

    public static void setAppSettings(EPaperPopoverActivity instance, AppConfig appSettings)  {
        instance.appSettings = appSettings;
    }

    public static void setTracker(EPaperPopoverActivity instance, StatisticsManager tracker)  {
        instance.tracker = tracker;
    }

    public static void setIssueStorage(EPaperPopoverActivity instance, DownloadFileManager issueStorage)  {
        instance.issueStorage = issueStorage;
    }

    public static void setAnalyticsHelper(EPaperPopoverActivity instance, AppPreferences analyticsHelper)  {
        instance.analyticsHelper = analyticsHelper;
    }


}
