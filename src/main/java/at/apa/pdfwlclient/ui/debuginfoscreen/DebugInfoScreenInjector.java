/*
 * Assigns the activity's dependency fields from outside the class, which works because those
 * fields are package-private in this package. No null checks are made, so a null passed here shows
 * up only when the activity first uses that field.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;

/**
 * Each method assigns one field of the activity.
 */
public final class DebugInfoScreenInjector {
    public static void setAppConfig(DebugInfoScreenActivity target, AppConfig appConfig) {
        target.appConfig = appConfig;
    }

    public static void setDateFormatter(DebugInfoScreenActivity target, DateHelper dateFormatter) {
        target.dateFormatter = dateFormatter;
    }

    /**
     * presenter must be set before onCreate calls attachView and loadIssue on it.
     */
    public static void setPresenter(DebugInfoScreenActivity target, DebugInfoPresenter presenter) {
        target.presenter = presenter;
    }

    public static void setDeviceHelper(DebugInfoScreenActivity target, DeviceHelper deviceHelper) {
        target.deviceHelper = deviceHelper;
    }

    public static void setFileManager(DebugInfoScreenActivity target, DownloadFileManager fileManager) {
        target.fileManager = fileManager;
    }

    public static void setPreferences(DebugInfoScreenActivity target, AppPreferences preferences) {
        target.preferences = preferences;
    }
}
