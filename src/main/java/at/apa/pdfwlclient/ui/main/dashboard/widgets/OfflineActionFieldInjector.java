/*
 * Static setters that fill the nine collaborator fields of a WidgetViewOfflineAction, among them
 * the DataManager, the ContentDownloader and the DownloadFileManager. Each writes its field
 * directly, in any order, overwriting a previous value and storing null as given.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.DownloadFileManager;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.ActionWidgetsReloadBus;
import app.config.AppPreferences;
import app.data.DataManager;
import app.tracking.StatisticsManager;

public final class OfflineActionFieldInjector {
    public static void injectSessionManager(WidgetViewOfflineAction target, DataManager dataManager) {
        target.dataManager = dataManager;
    }

    /**
     * Pairing follows the parameter type rather than the method name: injectDeviceInfo takes the
     * DateHelper and injectRemoteService the ContentDownloader.
     */
    public static void injectDeviceInfo(WidgetViewOfflineAction target, DateHelper dateHelper) {
        target.dateHelper = dateHelper;
    }

    public static void injectRemoteService(WidgetViewOfflineAction target, ContentDownloader contentDownloader) {
        target.contentDownloader = contentDownloader;
    }

    /**
     * The DownloadFileManager reaches downloadFileManager through injectPreferenceStore.
     */
    public static void injectPreferenceStore(WidgetViewOfflineAction target, DownloadFileManager fileManager) {
        target.downloadFileManager = fileManager;
    }

    public static void injectDownloader(WidgetViewOfflineAction target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void injectRepository(WidgetViewOfflineAction target, AppPreferences appPreferences) {
        target.appPreferences = appPreferences;
    }

    public static void injectAdapterHelper(WidgetViewOfflineAction target, ActionWidgetsReloadBus reloadListener) {
        target.actionWidgetsReloadBus = reloadListener;
    }

    /**
     * injectImageLoader stores the StatisticsManager, while the ImageLoader arrives through
     * injectDownloader.
     */
    public static void injectImageLoader(WidgetViewOfflineAction target, StatisticsManager analytics) {
        target.statisticsManager = analytics;
    }

    /**
     * The UrlHandler is set by injectTracker.
     */
    public static void injectTracker(WidgetViewOfflineAction target, UrlHandler urlHandler) {
        target.urlHandler = urlHandler;
    }
}
