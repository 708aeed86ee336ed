package at.apa.pdfwlclient.ui.debuginfoscreen;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;

/**
 * Each method assigns one field of the activity. Setter names do not always match field names:
 * setIssueStore sets eventTracker.
 */
public final class DebugInfoScreenInjector {
    public static void setIssueStore(DebugInfoScreenActivity target, AppConfig eventTracker) {
        target.eventTracker = eventTracker;
    }

    public static void setDateFormatter(DebugInfoScreenActivity target, DateHelper dateFormatter) {
        target.dateFormatter = dateFormatter;
    }

    public static void setPresenter(DebugInfoScreenActivity target, DebugInfoPresenter presenter) {
        target.presenter = presenter;
    }

    /**
     * showIssue2 checks this field's isAdminDevice before showing the toggle.
     */
    public static void setAdminAccess(DebugInfoScreenActivity target, DeviceHelper accessManager) {
        target.accessManager = accessManager;
    }

    public static void setFileManager(DebugInfoScreenActivity target, DownloadFileManager fileStore) {
        target.fileStore = fileStore;
    }

    public static void setPreferences(DebugInfoScreenActivity target, AppPreferences navigator) {
        target.navigator = navigator;
    }
}
