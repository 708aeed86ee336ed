/*
 * Drives the bookmarks screen: loads stored bookmarks, marks each one readable or not and sorts
 * them by date, deletes bookmarks, fetches an issue to open one, and listens for a bus message.
 * Each operation is an RxJava chain whose data work runs on the io scheduler and whose results
 * reach the view on the Android main thread. Each chain has its own Disposable field, passed to
 * DisposeUtils.dispose before a new chain replaces it and also added to the inherited disposables
 * collection. The load, delete and issue calls check that a view is attached before starting.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.MessageBus;
import app.config.AppPreferences;
import app.data.DataManager;
import app.sorting.BookmarkDateComparator;
import app.tracking.StatisticsManager;
import app.tracking.TrackingEvent;
import app.tracking.TrackingParameter;
import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MapBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksPresenter extends BasePresenter<BookmarksView> {

    private DataManager apiService;
    private LocalDataStore localDataSource;
    private IssueModelDatabaseHelper databaseHelper;
    private DateHelper dateFormatter;

    // Disposables
    private io.reactivex.disposables.Disposable loadDisposable;
    private io.reactivex.disposables.Disposable deleteDisposable;
    private io.reactivex.disposables.Disposable sessionDisposable;
    private io.reactivex.disposables.Disposable issueDisposable;
    /**
     * Receives the constructor's appConfig argument; deleteLocalBookmarks writes the local change
     * time through it.
     */
    private AppPreferences bookmarkRepository;
    private StatisticsManager eventTracker;
    private MessageBus sessionManager;

    public BookmarksPresenter(DataManager apiService, DateHelper dateFormatter, LocalDataStore localDataSource,
                              IssueModelDatabaseHelper databaseHelper, AppPreferences appConfig,
                              StatisticsManager eventTracker,
                              MessageBus sessionManager) {
        this.apiService = apiService;
        this.localDataSource = localDataSource;
        this.databaseHelper = databaseHelper;
        this.dateFormatter = dateFormatter;
        this.bookmarkRepository = appConfig;
        this.eventTracker = eventTracker;
        this.sessionManager = sessionManager;
    }

    /**
     * silent true skips the progress indicator and ends with stopRefreshing; false shows progress
     * and ends with hideProgress, on success and on error alike.
     */
    public void loadLocalBookmarks(final boolean silent) {
        timber.log.Timber.d("loadLocalBookmarks");
        checkViewAttached();

        DisposeUtils.dispose(loadDisposable);

        if (!silent) {
            getView().showProgress();
        }

        // sortBookmarks runs in doOnSuccess before observeOn, so its database reads and the sort
        // happen on the io thread; an exception thrown there goes to onLocalBookmarksError instead
        // of showBookmarks.
        loadDisposable = apiService.getBookmarks()
                .doOnSuccess(bookmarkList -> sortBookmarks(bookmarkList))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bookmarkList -> onLocalBookmarksLoaded(silent, bookmarkList), throwable -> onLocalBookmarksError(silent, throwable));

        disposables.add(loadDisposable);
    }

    private void onLocalBookmarksError(boolean silent, Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "loadLocalBookmarks error: %s", throwable.getMessage());
        if (silent) {
            getView().stopRefreshing();
        } else {
            getView().hideProgress();
        }
    }

    private void onLocalBookmarksLoaded(boolean silent, List<Bookmark> bookmarkList) throws Exception {
        if (isViewAttached()) {
            timber.log.Timber.d("loadLocalBookmarks bookmarkList=%s", bookmarkList);
            getView().showBookmarks(bookmarkList);
        }
        if (silent) {
            getView().stopRefreshing();
        } else {
            getView().hideProgress();
        }
    }

    /**
     * Mutates the list in place: each bookmark first gets its readable flag from the database by
     * its issue id, then the list is sorted with BookmarkDateComparator using dateFormatter.
     */
    private void sortBookmarks(List<Bookmark> bookmarkList) throws Exception {
        // Assign readable flag
        for (Bookmark item: bookmarkList) {
            item.setReadable(databaseHelper.shouldShowAlreadyDownloadedIcon(item.getIssueId()));
        }
        // Sort
        try {
            Collections.sort(bookmarkList, new BookmarkDateComparator(dateFormatter));
        } catch (Exception e) {
            timber.log.Timber.w("BookmarkSync -> Exception while sorting bookmarklist: %s", e.getMessage());
        }
    }

    /**
     * The map returned by deleteBookmarkList2 has the same shape; deleteLocalBookmarks reads its
     * keys as issue ids and each value as the news item ids under that issue.
     */
    public void deleteBookmarks(HashMap<String, List<String>> bookmarksToDelete) {
        checkViewAttached();

        getView().showProgress();

        DisposeUtils.dispose(deleteDisposable);

        // deleteLocalBookmarks runs in doOnSuccess on the io thread, so unmarking, tracking and
        // the change-time write finish before the main-thread callback hides progress; if it
        // throws, onDeleteBookmarksError runs instead.
        deleteDisposable = localDataSource.deleteBookmarkList2(bookmarksToDelete)
                .doOnSuccess(deletedIds -> deleteLocalBookmarks(deletedIds))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(deletedIds -> onDeleteBookmarksCompleted(deletedIds),  Throwable -> onDeleteBookmarksError(Throwable));

        disposables.add(deleteDisposable);
    }


    private void onDeleteBookmarksCompleted(HashMap deletedIds) throws Exception {
        timber.log.Timber.d("deleteBookmarks COMPLETED. IDs: %s", deletedIds);
        if (isViewAttached()) {
            getView().hideProgress();
        }
    }

    private void onDeleteBookmarksError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "deleteBookmarks error: %s", throwable.getMessage());
        getView().hideProgress();
    }

    /**
     * id selects the issue to fetch; bookmark is not used here but passed through so the view
     * receives it together with the response.
     */
    public void loadIssueFromBackend(String id, final Bookmark bookmark) {
        checkViewAttached();

        getView().showProgress();

        DisposeUtils.dispose(issueDisposable);

        issueDisposable = apiService.getIssueById(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(issueResponse -> onIssueLoaded(bookmark, issueResponse),  Throwable -> onIssueLoadError(Throwable));

        disposables.add(issueDisposable);
    }

    private void onIssueLoadError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "Error while getIssueFromBackendById");
        getView().hideProgress();
    }

    /**
     * openIssue is called before hideProgress, so the view gets the response while the progress
     * indicator is still shown.
     */
    private void onIssueLoaded(Bookmark bookmark, IssueResponse issueResponse) throws Exception {
        timber.log.Timber.d("getIssueFromBackendById: %s", issueResponse);
        getView().openIssue(issueResponse, bookmark);
        getView().hideProgress();
    }


    /**
     * Example: {"A": ["n1","n2"]} gives two database updates setting the bookmarked flag false,
     * two ArticleDeleteBookmark events with issue id A, then one change-time write; an empty map
     * still writes the change time, the current time formatted by formatIsoDateTime.
     */
    private void deleteLocalBookmarks(HashMap<String, List<String>> deleteLists) throws Exception {
        // Unmark the news items in the database and track each deletion
        for (Map.Entry<String, List<String>> entry : deleteLists.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();

            for (String id : value) {
                databaseHelper.updateNewsItemIsBookmarked(
                        id, false);

                eventTracker.logEventWithMap(TrackingEvent.ArticleDeleteBookmark, MapBuilder.mapOf(
                        TrackingParameter.issueId, key,
                        TrackingParameter.newsitem, id
                ));
            }
        }
        bookmarkRepository.setBookmarksLocalChangeTime(dateFormatter.formatIsoDateTime(new Date()));
    }

    // Notifies the view when the bookmarks-registered message arrives
    public void observeSession() {
        DisposeUtils.dispose(sessionDisposable);

        sessionDisposable = sessionManager.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> input) {
                        // Only a present value equal to MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED
                        // reaches the view; other messages and empty values are dropped.
                        if (input.isPresent()) {
                            if (input.get().equals(MessageBus.MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED)) {
                                getView().onSessionChanged();
                            }
                        }
                    }

                    // Errors and completion are ignored, and after either one the view receives no
                    // further session notifications from this subscription.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        disposables.add(sessionDisposable);
    }
}
