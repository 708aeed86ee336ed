/*
 * Keeps the device's bookmarks in step with a server-side bookmark list identified by an id held
 * in AppPreferences. startBookmarkSync pushes at once when no server change time is stored or the
 * local change time is later than it. Otherwise it first asks the server for its change time and
 * pushes only when that time is newer than the stored one. A push loads the local bookmarks,
 * converts them to BookmarkItem objects, sends them, stores the returned change time and hands the
 * sorted returned list to the BookmarkSyncListener. A 404 from the server clears the stored id,
 * change time and local bookmarks and registers a new list, while results are observed on the
 * Android main thread where mSyncing is cleared.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.api.BookmarkItem;
import at.apa.pdfwlclient.data.model.api.BookmarkList;
import at.apa.pdfwlclient.data.model.api.BookmarkListChangeTimeResponse;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.StringUtils;

import app.audio.bus.MessageBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.sorting.BookmarkDateComparator;

import app.tracking.StatisticsManager;

import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;

public class BookmarkSync {
    /**
     * Source of local bookmark storage, issue data and the server calls for registering, syncing
     * and unregistering bookmark lists.
     */
    private DataManager mRepository;

    /**
     * Each kind of request has its own disposable, which is disposed before a new request of that
     * kind starts, so a repeated call cancels the earlier one of the same kind.
     */
    private Disposable mSyncDisposable;
    /**
     * Shared by the database load before a push and by removeServerIds, so starting either one
     * cancels the other.
     */
    private Disposable mFetchDisposable;
    private Disposable mChangeTimeDisposable;
    private Disposable mRegisterDisposable;
    private Disposable mUnregisterDisposable;

    /**
     * Persisted list id and change times; the checks on these preferences treat an empty string as
     * unset.
     */
    private AppPreferences mPreferencesHelper;
    /**
     * Only its isBookmarksSyncActive flag is read; it gates sync together with the user's own
     * setting.
     */
    private AppConfig mAssetsHelper;

    /**
     * Set by startBookmarkSync and cleared by the callbacks that end a run, so a second
     * startBookmarkSync while a run is in flight returns at once. fetchChangeTime,
     * getBookmarksFromDatabaseAndStartSync and syncBookmarkList also clear it when their guards
     * return early.
     */
    private boolean mSyncing = false;

    private DateHelper mDateUtils;

    private MessageBus mNotifier;

    /**
     * Receives the outcome of a sync run; may be null, and each call site checks for that.
     */
    private BookmarkSyncListener mListener;

    /**
     * Only the repository, preferences, config, message bus and date helper are kept; the other
     * arguments are not stored.
     */
    public BookmarkSync(Context context, DataManager repository, AppPreferences mPreferencesHelper, AppConfig mAssetsHelper, StatisticsManager mAnalyticsManager, MessageBus model, DateHelper mDateUtils, DeviceHelper mDeviceUtils) {
        mRepository = repository;
        this.mAssetsHelper = mAssetsHelper;
        this.mPreferencesHelper = mPreferencesHelper;
        this.mNotifier = model;
        this.mDateUtils = mDateUtils;
    }

    /**
     * Second stage of a push: reads all stored bookmarks and passes them to
     * onDatabaseBookmarksLoaded on the main thread. The guards are repeated because this is also
     * reached from onChangeTimeReceived, after an asynchronous gap in which the settings or the
     * list id may have changed.
     */
    private void getBookmarksFromDatabaseAndStartSync() {
        timber.log.Timber.d("BookmarkSync -> * getBookmarksFromDatabaseAndStartSync");

        if (!isBookmarkSyncEnabled()) {
            mSyncing = false;
            return;
        }

        if (isBookmarkListIdEmpty()) {
            mSyncing = false;
            return;
        }

        DisposeUtils.dispose(mFetchDisposable);
        mFetchDisposable = mRepository.getBookmarks()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onDatabaseBookmarksLoaded, this::onDatabaseBookmarksFailed);
    }

    /**
     * The two mapper fields adapt the BookmarkList returned by a re-registration to what each
     * stream expects: the change-time stream gets only the new list's change time, the list stream
     * gets its items as Bookmark objects.
     */
    private Function<BookmarkList, BookmarkListChangeTimeResponse> changeTimeMapper =
            BookmarkSync::toChangeTimeResponse;

    private Function<BookmarkList, List<Bookmark>> listMapper =
            this::extractBookmarks;

    /**
     * onErrorResumeNext handler of fetchChangeTime, so a 404 turns into a re-registration whose
     * change time then flows into onChangeTimeReceived; other errors reach onChangeTimeFailed.
     */
    private SingleSource<BookmarkListChangeTimeResponse> resolveChangeTimeError(Throwable throwable) throws Exception {
        return retryWithRegistration(throwable, changeTimeMapper);
    }

    /**
     * Decides whether the server holds changes this device has not seen; an empty server change
     * time means there is nothing to fetch, so the run is reported as skipped.
     */
    private void onChangeTimeReceived(BookmarkListChangeTimeResponse bookmarksListChangeTime) throws Exception {
        timber.log.Timber.d("BookmarkSync -> getBookmarksChangeTime : %s", bookmarksListChangeTime);
        if (!TextUtils.isEmpty(bookmarksListChangeTime.getChangeTime())) {
            // No stored server time means no push has completed on this device yet, so it pushes
            // without comparing.
            if (mPreferencesHelper.getBookmarksServerChangeTime().equals("")) {
                timber.log.Timber.d("BookmarkSync -> getBookmarksServerChangeTime().equals('') --> getBookmarksFromDatabaseAndStartSync()");
                getBookmarksFromDatabaseAndStartSync();
            } else {
                Date serverChangeTime;
                Date resultServerChangeTime;
                try {
                    serverChangeTime = mDateUtils.parseIsoDateTime(mPreferencesHelper.getBookmarksServerChangeTime());
                    resultServerChangeTime = mDateUtils.parseIsoDateTime(bookmarksListChangeTime.getChangeTime());
                    timber.log.Timber.d("BookmarkSync -> savedServerChangeTime=%s, resultServerChangeTime=%s", serverChangeTime, resultServerChangeTime);
                    // Strictly later only: with a stored time of 10:00, a server time of 10:05
                    // starts a push, while 10:00 again is not after it and the run is reported as
                    // skipped.
                    if (resultServerChangeTime.after(serverChangeTime)) {
                        getBookmarksFromDatabaseAndStartSync();
                    } else {
                        timber.log.Timber.d("BookmarkSync -> no sync started (after comparing getChangeTime)");
                        if (mListener != null) {
                            mListener.onSyncSkipped();
                        }
                        mSyncing = false;
                    }
                } catch (ParseException e) {
                    // An unparsable time ends the run without calling the listener, so neither
                    // onSyncSkipped nor onSyncFailed is reported.
                    timber.log.Timber.e(e, "BookmarkSync -> getBookmarksChangeTime error: %s", e.getMessage());
                    mSyncing = false;
                }
            }
        } else {
            timber.log.Timber.d("BookmarkSync -> no sync started (empty getChangeTime)");
            if (mListener != null) {
                mListener.onSyncSkipped();
            }
            mSyncing = false;
        }
    }

    /**
     * Ends the run without calling the listener.
     */
    private void onChangeTimeFailed(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "BookmarkSync -> getBookmarksChangeTime error: %s", throwable.getMessage());
        mSyncing = false;
    }

    /**
     * Builds the request body for a push from the local bookmarks, the stored list id and the last
     * known server change time.
     */
    private void onDatabaseBookmarksLoaded(List<Bookmark> bookmarks) throws Exception {
        timber.log.Timber.d("getBookmarksFromDatabaseAndStartSync onSuccess: size=%s", bookmarks.size());
        // Integer.parseInt is used on the ids inside, so a non-numeric issue or news item id
        // throws here.
        List<BookmarkItem> bookmarkItems = convertBookmarksToItems(bookmarks);

        BookmarkList bookmarksList = new BookmarkList();
        bookmarksList.setBookmarkItems(bookmarkItems);
        bookmarksList.setId(mPreferencesHelper.getBookmarksListId());

        // beim ersten Start keine ServerzeitStempel Vorhanden,
        // deswegen ein Starttimestamp in der bookmarksList reinschreiben
        if ((mPreferencesHelper.getBookmarksServerChangeTime().equals(""))) {
            bookmarksList.setChangeTime("2000-01-01T00:00:00.000+0200");
        } else {
            bookmarksList.setChangeTime(mPreferencesHelper.getBookmarksServerChangeTime());
        }

        syncBookmarkList(bookmarksList);
    }

    private void onDatabaseBookmarksFailed(Throwable throwable) throws Exception {
        mSyncing = false;
        timber.log.Timber.e(throwable, "getBookmarksFromDatabaseAndStartSync error: %s", throwable.getMessage());
    }

    /**
     * Copies only the change time; used when a re-registration replaces the change-time request.
     */
    private static BookmarkListChangeTimeResponse toChangeTimeResponse(BookmarkList response) throws Exception {
        final BookmarkListChangeTimeResponse timeResponse = new BookmarkListChangeTimeResponse();
        timeResponse.setChangeTime(response.getChangeTime());
        return timeResponse;
    }

    /**
     * Passes the server's items straight to convertItemsToBookmarks, which iterates them.
     */
    private List<Bookmark> extractBookmarks(BookmarkList response) throws Exception {
        return convertItemsToBookmarks(response.getBookmarkItems());
    }

    /**
     * Stores the new list id only when the server returned one; the server change time stays empty
     * from clearSyncState until a later push stores one.
     */
    private void onReRegistered(BookmarkList bookmarkList) throws Exception {
        timber.log.Timber.d("Re-register successful: %s", bookmarkList);
        if (!StringUtils.isNullOrEmpty(bookmarkList.getId())) {
            mPreferencesHelper.setBookmarksListId(bookmarkList.getId());
        }
    }

    private static void onReRegisterFailed(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "Re-register failed");
    }

    /**
     * Result of registerDevice; a null response or one without an id leaves the stored id empty
     * and sends no bus message.
     */
    private void onDeviceRegistered(BookmarkList bookmarksList) throws Exception {
        timber.log.Timber.d("BookmarkSync -> registerBookmarkDevice : %s", bookmarksList);
        if (bookmarksList != null && !StringUtils.isNullOrEmpty(bookmarksList.getId())) {
            mPreferencesHelper.setBookmarksListId(bookmarksList.getId());
            mNotifier.send(MessageBus.MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED);
        }
    }

    private static void onDeviceRegisterFailed(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable, "BookmarkSync -> registerBookmarkDevice error: %s", throwable.getMessage());
    }

    /**
     * Deletes every locally stored bookmark by its news item id; it runs in doOnSuccess, upstream
     * of observeOn, so on the io thread.
     */
    private void removeBookmarkServerIds(List<Bookmark> bookmarks) throws Exception {
        for (Bookmark mBookmark : bookmarks) {
            mRepository.getBookmarkStorage().deleteBookmark(mBookmark.getNewsItemId());
        }
    }

    private static void onServerIdsRemoved(List<Bookmark> bookmarks) throws Exception {
        timber.log.Timber.d("removeServerIdsFromBookmarks onSuccess");
    }

    private static void onServerIdsRemoveFailed(Throwable throwable) throws Exception {
        timber.log.Timber.e("removeServerIdsFromBookmarks error: %s", throwable);
    }

    /**
     * Called on the main thread with the sorted list from syncBookmarkList, or with the converted
     * items of a newly registered list after a 404.
     */
    private void onSyncSuccess(List<Bookmark> bookmarks){
        if (mListener != null) {
            mListener.onBookmarksSynced(bookmarks);
        }
        mSyncing = false;
    }

    /**
     * Unlike failures of the change-time request or the database load, a failed push calls the
     * listener.
     */
    private void onSyncError(Throwable throwable){
        timber.log.Timber.e("BookmarkSync -> syncBookmarkListWithServer error: %s", throwable);
        mSyncing = false;
        if (mListener != null) {
            mListener.onSyncFailed();
        }
    }

    /**
     * onErrorResumeNext handler of syncBookmarkList; it sits after the flatMap, so a
     * re-registration result skips that step, with its change-time storage and sorting, and goes
     * straight to onSyncSuccess.
     */
    private SingleSource<List<Bookmark>> resolveListError(Throwable throwable) throws Exception {
        return retryWithRegistration(throwable, listMapper);
    }

    /**
     * Once the server has removed the list, the local id, change time and bookmarks are cleared
     * through clearSyncState.
     */
    private void onUnregisteredList() throws Exception {
        timber.log.Timber.d("BookmarkSync -> unRegisterBookmarkList completed");
        clearSyncState();
    }

    private static void onUnregisterDeviceError(Throwable error) throws Exception {
        timber.log.Timber.e(error, "BookmarkSync -> unRegisterBookmarkDevice error: %s", error.getMessage());
    }

    /**
     * Callbacks for the end of a run started by startBookmarkSync, delivered on the main thread;
     * failures of the change-time request or the database load call none of them.
     */
    public interface BookmarkSyncListener {

        void onBookmarksSynced(List<Bookmark> bookmarks);

        void onSyncFailed();

        void onSyncSkipped();
    }

    /**
     * Turns a 404 into a fresh registration and returns any other error unchanged, so the
     * subscriber's error callback still sees it. The 404 branch runs clearSyncState first,
     * registers under the stored abo number, stores the new id in onReRegistered and maps the new
     * BookmarkList with the caller's mapper; a failed registration is logged and passed on as the
     * error.
     */
    private <R> Single<R> retryWithRegistration(Throwable throwable, Function<BookmarkList, R> mapper){
        if (throwable instanceof RetrofitException) {
            RetrofitException retrofitError = (RetrofitException) throwable;
            // A RetrofitException without a response, or with any other status code, falls through
            // to Single.error.
            if (retrofitError.getResponse() != null && retrofitError.getResponse().code() == 404) {
                timber.log.Timber.w(throwable, "Bookmark list with id %s does not exist any more. Trying to register a new bookmark list", mPreferencesHelper.getBookmarksListId());
                // The bookmark list does not exist any more on the backend.
                // Therefore it has to be re-registered and re-synced.
                return Completable.fromAction(BookmarkSync.this::clearSyncState)
                        .andThen(mRepository.registerDeviceForBookmarkList(mPreferencesHelper.getAboNumber()))
                        .doOnSuccess(BookmarkSync.this::onReRegistered)
                        .map(mapper)
                        .doOnError(BookmarkSync::onReRegisterFailed);
            }
        }
        return Single.error(throwable);
    }

    /**
     * Loads the stored bookmarks and deletes each one; the subscriber callbacks only log.
     */
    private void removeServerIds(){
        DisposeUtils.dispose(mFetchDisposable);
        mFetchDisposable = mRepository.getBookmarks()
                .doOnSuccess(this::removeBookmarkServerIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BookmarkSync::onServerIdsRemoved, BookmarkSync::onServerIdsRemoveFailed);
    }

    /**
     * Third stage of a push: sends the local list, and the server's answer replaces the local
     * state.
     */
    private void syncBookmarkList(BookmarkList bookmarksList) {
        timber.log.Timber.d("BookmarkSync -> * syncBookmarkListWithServer");
        if (!isBookmarkSyncEnabled()) {
            mSyncing = false;
            return;
        }

        if (isBookmarkListIdEmpty()) {
            mSyncing = false;
            return;
        }

        DisposeUtils.dispose(mSyncDisposable);
        mSyncDisposable = mRepository.syncBookmarkList(bookmarksList)
                .flatMap(new Function<BookmarkList, SingleSource<List<Bookmark>>>() {
                    @Override
                    public SingleSource<List<Bookmark>> apply(final BookmarkList bookmarksList) throws Exception {
                        timber.log.Timber.d("BookmarkSync -> syncBookmarkListWithServer : %s", bookmarksList);
                        List<Bookmark> bookmarks = new ArrayList<Bookmark>();
                        // A null answer emits an empty list and leaves the stored server change
                        // time unchanged.
                        if (bookmarksList != null) {
                            // The stored time is what the next startBookmarkSync and
                            // onChangeTimeReceived compare against.
                            mPreferencesHelper.setBookmarksServerChangeTime(bookmarksList.getChangeTime());
                            if (!AppUtils.isNullOrEmpty(bookmarksList.getBookmarkItems())) {
                                // For each returned item, removeIssueLocally is called with the
                                // item's news item id, then its bookmark is removed and its
                                // readable flag is looked up from the issue database; both
                                // repository removals get false as second argument.
                                for (BookmarkItem bookmarksItem : bookmarksList.getBookmarkItems()){
                                    mRepository.removeIssueLocally(String.valueOf(bookmarksItem.getNewsItemId()), false);
                                }
                                bookmarks = convertItemsToBookmarks(bookmarksList.getBookmarkItems());
                                for (Bookmark mBookmark : bookmarks) {
                                    mRepository.removeBookmark(mBookmark, false);
                                    mBookmark.setReadable(mRepository.getIssueDatabase().isIssueReadable(mBookmark.getIssueId()));
                                }
                            }
                        }

                        // A sorting failure is only logged; the list is still emitted in the
                        // server's order.
                        try {
                            Collections.sort(bookmarks, new BookmarkDateComparator(mDateUtils));
                        } catch (Exception e) {
                            timber.log.Timber.w("BookmarkSync -> Exception while sorting bookmarklist: %s", e.getMessage());
                        }


                        return Single.just(bookmarks);
                    }
                })
                .onErrorResumeNext(this::resolveListError)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSyncSuccess, this::onSyncError);
    }

    /**
     * Maps server items to Bookmark objects: numeric ids become strings through String.valueOf,
     * and the issue date goes from the ISO form to the default form, the reverse of
     * convertBookmarksToItems.
     */
    private List<Bookmark> convertItemsToBookmarks(List<BookmarkItem> items) {
        List<Bookmark> bookmarks = new ArrayList<>();

        for (BookmarkItem item : items) {
            bookmarks.add(new Bookmark(
                    String.valueOf(item.getNewsItemId()),
                    item.getNewsItemTitle(),
                    item.getNewsItemLead(),
                    String.valueOf(item.getIssueId()),
                    item.getIssueTitle(),
                    mDateUtils.isoToDefaultDate(item.getIssueDate()),
                    item.getId(),
                    String.valueOf(item.getPageId()),
                    null,
                    null,
                    item.getIssueRessort(),
                    null,
                    item.getLinkCount(),
                    item.getSlideshowCount(),
                    item.getVideoCount()));
        }
        return bookmarks;
    }

    /**
     * Reverse mapping for upload; the Bookmark's server id becomes the item's id.
     */
    private List<BookmarkItem> convertBookmarksToItems(List<Bookmark> bookmarks) {
        List<BookmarkItem> items = new ArrayList<>();

        for (Bookmark bookmark : bookmarks) {
            BookmarkItem item = new BookmarkItem();

            item.setIssueDate(mDateUtils.defaultToIsoDate(bookmark.getIssueDate()));

            item.setIssueId(Integer.parseInt(bookmark.getIssueId()));
            item.setIssueTitle(bookmark.getIssueTitle());

            item.setVideoCount(bookmark.getAddonVideoCount());
            item.setSlideshowCount(bookmark.getAddonSlideshowCount());
            item.setLinkCount(bookmark.getAddonLinkCount());

            item.setNewsItemId(Integer.parseInt(bookmark.getNewsItemId()));
            item.setNewsItemLead(bookmark.getNewsItemLead());
            item.setNewsItemTitle(bookmark.getNewsItemName());

            // An empty page id leaves pageId unset on the item instead of failing in parseInt.
            if (!TextUtils.isEmpty(bookmark.getPageId())) {
                item.setPageId(Integer.parseInt(bookmark.getPageId()));
            }

            item.setIssueRessort(bookmark.getChapterTitle());
            item.setId(bookmark.getServerId());

            items.add(item);
        }
        return items;
    }

    /**
     * First stage when startBookmarkSync cannot push directly: asks the server for the list's
     * change time and hands it to onChangeTimeReceived, with a 404 resolved through
     * resolveChangeTimeError.
     */
    public void fetchChangeTime() {
        timber.log.Timber.d("BookmarkSync -> * getBookmarksChangeTime");
        if (!isBookmarkSyncEnabled()) {
            mSyncing = false;
            return;
        }

        if (isBookmarkListIdEmpty()) {
            mSyncing = false;
            return;
        }

        DisposeUtils.dispose(mChangeTimeDisposable);
        mChangeTimeDisposable = mRepository.getBookmarkListChangeTime(mPreferencesHelper.getBookmarksListId())
                .onErrorResumeNext(this::resolveChangeTimeError)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onChangeTimeReceived, this::onChangeTimeFailed);
    }

    /**
     * Registers a new list for the given user only when sync is enabled and no list id is stored
     * yet; with an existing id this does nothing.
     */
    public void registerDevice(String userId) {
        if (!isBookmarkSyncEnabled()) {
            return;
        }

        if (!isBookmarkListIdEmpty()) {
            return;
        }

        DisposeUtils.dispose(mRegisterDisposable);
        mRegisterDisposable = mRepository.registerDeviceForBookmarkList(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceRegistered, BookmarkSync::onDeviceRegisterFailed);
    }

    public void setListener(BookmarkSyncListener listener) {
        mListener = listener;
    }

    /**
     * Entry point for a sync run; mSyncing is set before the guards, and each guard clears it
     * again when returning.
     */
    public void startBookmarkSync() {
        if (mSyncing) {
            timber.log.Timber.w("BookmarkSync -> Sync aborted... already syncing...");
            return;
        }
        timber.log.Timber.d("BookmarkSync -> * startBookmarkSync");
        mSyncing = true;
        boolean startSyncDirectly = false;

        if (!isBookmarkSyncEnabled()) {
            mSyncing = false;
            return;
        }

        if (isBookmarkListIdEmpty()) {
            mSyncing = false;
            return;
        }

        // Example: with a stored server time of 10:00 and a local change time of 10:05 the device
        // has unsent changes and pushes at once; a local time of 09:55, an empty local time or a
        // time that fails to parse leads to fetchChangeTime instead.
        if (mPreferencesHelper.getBookmarksServerChangeTime().equals("")) {
            startSyncDirectly = true;
            timber.log.Timber.d("BookmarkSync -> getBookmarksServerChangeTime().equals('') --> startSyncDirectly");
        } else if (!mPreferencesHelper.getBookmarksServerChangeTime().equals("") && !mPreferencesHelper.getBookmarksLocalChangeTime().equals("")) {
            Date localChangeTime;
            Date serverChangeTime;

            timber.log.Timber.d("BookmarkSync -> localChangeTime before parsing="+mPreferencesHelper.getBookmarksLocalChangeTime());
            timber.log.Timber.d("BookmarkSync -> serverChangeTime before parsing="+mPreferencesHelper.getBookmarksServerChangeTime());
            try {
                localChangeTime = mDateUtils.parseIsoDateTime(mPreferencesHelper.getBookmarksLocalChangeTime());
                serverChangeTime = mDateUtils.parseIsoDateTime(mPreferencesHelper.getBookmarksServerChangeTime());

                timber.log.Timber.d("BookmarkSync ->  localChangeTime="+localChangeTime);
                timber.log.Timber.d("BookmarkSync ->  savedServerChangeTime="+serverChangeTime);

                if (localChangeTime.after(serverChangeTime)) {
                    timber.log.Timber.d("BookmarkSync -> localChangeTime.isAfter(serverChangeTime) --> startSyncDirectly");
                    startSyncDirectly = true;
                }
            } catch (ParseException e) {
                timber.log.Timber.e(e, "BookmarkSync -> ParseException %s", e.getMessage());
            }
        }

        if (startSyncDirectly) {
            getBookmarksFromDatabaseAndStartSync();
        } else {
            fetchChangeTime();
        }
    }

    /**
     * Only the config flag is checked here, not the user's setting, so an unregister still runs
     * after the user turned sync off.
     */
    public void unregisterDevice(String userId) {
        if (!mAssetsHelper.isBookmarksSyncActive()) {
            return;
        }

        if (isBookmarkListIdEmpty()) {
            return;
        }

        DisposeUtils.dispose(mUnregisterDisposable);
        mUnregisterDisposable = mRepository.unregisterDeviceForBookmarkList(mPreferencesHelper.getBookmarksListId(), userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onUnregisteredList, BookmarkSync::onUnregisterDeviceError);
    }

    /**
     * The empty string, which clearSyncState writes, marks that no list is registered.
     */
    private boolean isBookmarkListIdEmpty() {
        if (mPreferencesHelper.getBookmarksListId().equals("")) {
            timber.log.Timber.d("BookmarkSync -> BookmarksListId is empty!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both the config flag and the user's setting must be on.
     */
    private boolean isBookmarkSyncEnabled() {
        if (!mAssetsHelper.isBookmarksSyncActive() || !mPreferencesHelper.isBookmarksSyncEnabledByUser()) {
            timber.log.Timber.d("BookmarkSync -> Bookmark-Feature not enabled: mAssetsHelper.isBookmarkSyncEnabled()=%s, mPreferencesHelper.isBookmarksEnabledByUser()=%s",
                    mAssetsHelper.isBookmarksSyncActive(), mPreferencesHelper.isBookmarksSyncEnabledByUser());
            return false;
        }
        return true;
    }

    /**
     * Resets to the unregistered state: empty list id and server change time, then deletes all
     * local bookmarks through removeServerIds. When reached from the 404 path it runs on the io
     * thread.
     */
    public void clearSyncState(){
        mPreferencesHelper.setBookmarksListId("");
        mPreferencesHelper.setBookmarksServerChangeTime("");
        // id muss eine leere String sein, da Vergleiche der Server Ids mit leeren Strings erfolgen
        removeServerIds();
    }
}
