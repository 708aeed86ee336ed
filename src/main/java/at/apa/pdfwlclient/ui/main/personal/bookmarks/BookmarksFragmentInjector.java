/*
 * Static setters that fill a BookmarksFragment's dependencies one field at a time, each method
 * writing its own distinct field, so they can be called in any order before the fragment uses
 * them. Nothing is validated: a null argument is stored as is, and a repeated call keeps the last
 * value. The target fields must stay visible to this class within the package.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import app.audio.bus.IssueResponseBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.data.IssueDownloadManager;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.remote.BookmarkSync;

public final class BookmarksFragmentInjector {
    public static void injectAdapter(BookmarksFragment targetFragment, BookmarksAdapter adapter) {
        targetFragment.adapter = adapter;
    }

    public static void injectActionMode(BookmarksFragment targetFragment, BookmarksActionModeCallback actionMode) {
        targetFragment.actionModeCallback = actionMode;
    }

    public static void injectPresenter(BookmarksFragment targetFragment, BookmarksPresenter presenter) {
        targetFragment.presenter = presenter;
    }

    /**
     * The AppPreferences argument lands in userSession; several setters below likewise store into
     * fields not named after their types.
     */
    public static void injectAppPreferences(BookmarksFragment targetFragment, AppPreferences appPreferences) {
        targetFragment.userSession = appPreferences;
    }

    public static void injectRemoteDataSource(BookmarksFragment targetFragment, BookmarkSync remoteDataSource) {
        targetFragment.syncManager = remoteDataSource;
    }

    public static void injectLocalDataSource(BookmarksFragment targetFragment, AboLoginManager localDataSource) {
        targetFragment.localSettings = localDataSource;
    }

    public static void injectAppConfig(BookmarksFragment targetFragment, AppConfig appConfig) {
        targetFragment.featureFlags = appConfig;
    }

    public static void injectIssueResponseBus(BookmarksFragment targetFragment, IssueResponseBus issueResponseBus) {
        targetFragment.issueHandler = issueResponseBus;
    }

    public static void injectEventTracker(BookmarksFragment targetFragment, StatisticsManager eventTracker) {
        targetFragment.analyticsTracker = eventTracker;
    }

    /**
     * This setter and the two below all name their parameter navigator, yet each writes a
     * different field.
     */
    public static void injectIssueDownloadManager(BookmarksFragment targetFragment, IssueDownloadManager navigator) {
        targetFragment.navigator = navigator;
    }

    public static void injectViewHelper(BookmarksFragment targetFragment, ViewHelper navigator) {
        targetFragment.viewHelper = navigator;
    }

    public static void injectResourceHelper(BookmarksFragment targetFragment, DeviceHelper navigator) {
        targetFragment.resourceHelper = navigator;
    }
}
