package app.data

import io.reactivex.disposables.Disposable
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkManager
import app.audio.bus.AudioPlayerObjectBus
import app.audio.bus.IssueBus
import app.bus.DownloadBus
import app.bus.IssueCenterSpinnerBus
import app.bus.IssueReadableBus
import app.bus.ServiceEventBus
import app.config.AppConfig
import app.config.AppPreferences
import app.dao.BookmarkDao
import logging.Logger2
import network.ResponseParser
import app.tracking.StatisticsManager
import app.tracking.TrackingEvent
import app.tracking.TrackingParameter
import app.ui.AppUtils
import app.ui.DisposeUtils
import app.ui.MapBuilder as MapUtils
import at.apa.pdfwlclient.data.local.AboLoginManager
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.api.ApiErrorResponse
import at.apa.pdfwlclient.data.model.api.IssueDetailsResponseWrapper
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.remote.BookmarkSync
import at.apa.pdfwlclient.data.remote.OAuth2ApiException
import at.apa.pdfwlclient.data.remote.RetrofitException
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.ui.issuebottomsheet.IssueBottomSheetFragment
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import download.DownloadJob
import io.reactivex.Completable
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.schedulers.Schedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * This class is responsible for initializing opening issues. It handles all the fun things that
 * come with downloading and opening an issue e.g. login problems, no internet, issue needs to be
 * updated (Issue Replacement), bookmarking issues and bookmarking articles that expired
 */
class IssueDownloadManager(
    private val context: Context,
    private val dataManager: DataManager,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: AppPreferences,
    private val dateUtil: DateHelper,
    private val fileUtil: DownloadFileManager,
    private val loginHelper: AboLoginManager,
    private val bookmarkSyncHelper: BookmarkSync,
    private val networkHelper: ResponseParser,
    private val statisticManager: StatisticsManager,
    private val downloadJob: DownloadJob,
    private val rxIssueBus: IssueBus,
    private val rxIssueReadableBus: IssueReadableBus,
    private val rxIssueCenterSpinnerBus: IssueCenterSpinnerBus,
    private val rxAudioPlayerObjectBus: AudioPlayerObjectBus,
    private val rxProgressBus: DownloadBus,
    private val bookmarkDao: BookmarkDao
) {
    // Disposables
    private var progressSubscription: Disposable? = null
    private var readableSubscription: Disposable? = null
    private var openIssueSubscription: Disposable? = null
    private var bookmarkUpdateSubscription: Disposable? = null
    private var issueReadableSubscription: Disposable? = null
    private var deviceLimitSubscription: Disposable? = null
    private var audioTtsSubscription: Disposable? = null

    // Id of the issue that has been clicked last
    private val clickedIssueId = AtomicReference("")

    /**
     * The activity is held weakly so it is not kept alive. A null activity is treated as a
     * background push with no UI.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(null)

    /**
     * This is set on an OAuth2ApiException before retrying. onIssueDetailsNotAuthorized reads it
     * to skip the local logout and to show the automatic-logout message.
     */
    private var autoLogoutPending = false

    // We need this to prevent opening two issues if they are downloading
    private val issueLocks: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
    /**
     * Values may be null; every read treats a null value and a missing key the same way.
     */
    private val openIssueHolderMap: MutableMap<String, OpenIssueHolder?> =
        Collections.synchronizedMap(LinkedHashMap())

    data class OpenIssueHolder(
        val newsItemId: String?,
        val pageId: String?,
        val pagePosition: Int?,
        val reloadUpdatedIssueId: String?
    )

    /**
     * @param activity The calling activity
     * @param issueId The issueId of the issue you want to open
     * @param newsItemId the node id of the newsItem you want to go to (has higher precedence than pageId!)
     * @param pageId the page id
     * @param pagePosition the page position in the issue
     * @param onNotAuthorized Function that will provide information to build a dialog when the user
     * is not authorized to read the issue
     */
    fun openIssueWithParameters(
        activity: Activity?,
        issueId: String,
        newsItemId: String? = null,
        pageId: String? = null,
        pagePosition: Int? = null,
        onNotAuthorized: ((String, String, String, String, String, String?, String?, String?) -> Unit)? = null
    ) {
        activityRef = WeakReference(activity)

        // This is set even when the lock below refuses the click. onIssueReadable opens only this
        // id, so a later click on another issue keeps an earlier download from opening its reader.
        clickedIssueId.set(issueId)

        // If there is no holder for this issue yet, create a new one, otherwise keep it
        if (openIssueHolderMap[issueId] == null) {
            openIssueHolderMap[issueId] = OpenIssueHolder(newsItemId, pageId, pagePosition, null)
        }

        Logger2.debug("IssueDownloadManager -> openIssueWithParameter ($issueId) openIssueHolder=${openIssueHolderMap[issueId]}, activity=$activity")

        val issueDetailsSingle = dataManager.getIssueDetails(issueId, loginHelper)
            .map { issueDetailsResponseWrapper: IssueDetailsResponseWrapper ->
                Logger2.debug("IssueDownloadManager -> -> getIssueDetails: $issueDetailsResponseWrapper")

                // map runs upstream of observeOn, so both handlers run on the io scheduler. That
                // is why the dialogs they show are posted through runOnUiThread.
                if (issueDetailsResponseWrapper.isAuthorized) onIssueDetailsAuthorized(issueId, issueDetailsResponseWrapper)
                else onIssueDetailsNotAuthorized(issueId, issueDetailsResponseWrapper, onNotAuthorized)
            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error: Throwable ->
                removeIssueLock(issueId)
                // The lock is released just before this call. That lets the OAuth2ApiException
                // retry in onIssueDetailsError pass lockIssueIdForClick again for the same id.
                onIssueDetailsError(issueId, error, onNotAuthorized)
            }

        val previousIssueIdsSingle =
            dataManager.getPreviousIssueIds(issueId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { previousIssueIds: List<String> ->
                    if (previousIssueIds.isNotEmpty()) {
                        // The issue details are requested only after the update check has run,
                        // possibly after the user chose in the dialog.
                        checkIfIssueCouldBeUpdated(issueId, previousIssueIds) { issueDetailsSingle.subscribe() }
                    } else {
                        issueDetailsSingle.subscribe()
                    }
                }.doOnError { error: Throwable ->
                    removeIssueLock(issueId)
                    onIssueDetailsError(issueId, error, onNotAuthorized)
                }
        if (lockIssueIdForClick(issueId)) {
            showCenterSpinner(issueId, true)
            DisposeUtils.dispose(openIssueSubscription)

            // The readable check reads the database, so it runs on the io scheduler.
            openIssueSubscription = Completable.fromAction {
                if (dataManager.issueDatabase.isIssueReadable(issueId)) {
                    openIssueWithContentType(issueId, true) // issue was downloaded
                } else { // issue needs to be read from server
                    // The Single subscribed here is not tied to openIssueSubscription; disposing
                    // that does not stop it.
                    previousIssueIdsSingle.subscribe()
                }
            }
                .doOnError { removeIssueLock(issueId) }
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Logger2.debug("IssueDownloadManager -> openIssueReadable for issue $issueId complete")
                }
        }
    }

    /**
     * Opens the issue whose id is passed back in the result data again, if request and
     * result code match
     */
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only request code 3070 with one of the three listed result codes reopens an issue, and
        // only if the result carries BUNDLE_ISSUE_ID.
        if (requestCode == 3070 && (resultCode == 3080 || resultCode == 3081 || resultCode == 3085)) {
            Logger2.debug("IssueDownloadManager -> handleOnActivityResult: data=$data")
            data?.getStringExtra("BUNDLE_ISSUE_ID")?.let {
                openIssueWithParameters(activity, it)
            }
        }
    }

    /**
     * Opens the reader that fits the content type of the issue. This is the place where the
     * center spinner will be removed
     *
     * @param issueId The issue id that already gets opened
     * @param openFromDatabase Lazy way to indicate if a new download will be started or not
     */
    private fun openIssueWithContentType(issueId: String, openFromDatabase: Boolean) {
        Logger2.debug("IssueDownloadManager -> openWithContentType: openIssueHolder=${openIssueHolderMap[issueId]}, openFromDatabase=$openFromDatabase")

        // Without an activity there is no UI to open into. The holder is dropped so a later open
        // starts fresh.
        if (activityRef.get() == null) {
            Logger2.info("IssueDownloadManager -> openWithContentType: activity==null (e.g. background-push), do not open issue")
            openIssueHolderMap[issueId] = null
            return
        }

        val issueContentType: String = dataManager.issueDatabase.getIssueContentType(issueId)
        // Any content type not containing "PDF" is treated as HTML.
        val isPdf = issueContentType.contains("PDF")
        val isHtml = !isPdf
        // only relevant if issue contains pdf:
        val sameAccessibilityMode = dataManager.issueDatabase.listOfIssueIds.contains(issueId)
                && preferencesHelper.getPreferredViewerType(assetsHelper.isPreferredViewerEnabled) == preferencesHelper.htmlViewerKey
        // Accessibility mode takes precedence over the content type. An issue that is not fully
        // downloaded opens only once a progress event reports 100.
        if (preferencesHelper.isAccessibilityModeActive) {
            val startNewsItemId = openIssueHolderMap[issueId]?.newsItemId
            if (dataManager.issueDatabase.isIssueFullyDownloaded(issueId)) {
                openAccessibilityReader(issueId, startNewsItemId)
            } else {
                subscribeToFullDownload(issueId, startNewsItemId)
            }
        } else if (isPdf && !sameAccessibilityMode && openIssueHolderMap[issueId]?.newsItemId.isNullOrEmpty()) {
            val pdfPageId =
                if (openIssueHolderMap[issueId]?.pageId.isNullOrEmpty()) {
                    preferencesHelper.getLastClickedArticleId2(
                        preferencesHelper.pdfType,
                        issueId
                    )
                } else {
                    openIssueHolderMap[issueId]?.pageId
                }

            // -1 is passed when no page position was given.
            val pdfPos = openIssueHolderMap[issueId]?.pagePosition ?: -1

            activityRef.get()?.let {
                it.startActivityForResult(
                    PDFReaderActivity.createIntent(
                        it, issueId, pdfPageId, pdfPos, openFromDatabase
                    ),
                    3040 // request code for opening a reader
                )
            }
        } else {
            val newsItemId =
                if (openIssueHolderMap[issueId]?.newsItemId.isNullOrEmpty()) {
                    // Without a newsItemId, the last clicked id saved for the HTML type of this
                    // issue is used.
                    preferencesHelper.getLastClickedArticleId2(preferencesHelper.htmlType, issueId)
                } else {
                    openIssueHolderMap[issueId]?.newsItemId
                }

            activityRef.get()?.let {
                ArticleReaderActivity.start(
                    it,
                    issueId,
                    newsItemId,
                    isHtml,
                    openFromDatabase,
                    isPdf,
                    3040 // request code for opening a reader
                )
            }
        }

        // IssueOpen event (indicator for a successful open)
        statisticManager.logEventWithMap(TrackingEvent.IssueOpen,
            MapUtils.mapOf(TrackingParameter.issueId, issueId))

        showCenterSpinner(issueId, false)

        // reloadUpdatedIssueId must be read before the holder is cleared below. It frees the
        // spinner and lock of the id that was clicked before the server replaced it.
        openIssueHolderMap[issueId]?.reloadUpdatedIssueId?.let {
            showCenterSpinner(it, false)
            removeIssueLock(it)
        }

        // Clearing the holder means the next open of this id starts from the caller's parameters
        // again.
        openIssueHolderMap[issueId] = null
        if (!preferencesHelper.isAccessibilityModeActive) {
            dismissIssueBottomSheet()
        }
        removeIssueLock(issueId)
    }

    /**
     * Remove the issue lock
     */
    private fun removeIssueLock(issueId: String) {
        issueLocks.remove(issueId)
        Logger2.info("IssueDownloadManager -> issueLock -> removeIssueLock=$issueId, still locked ids=[$issueLocks]")
    }

    /**
     * Announce download start
     */
    private fun announceDownloadStart() {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager?.isEnabled == true) {
            // The announcement is sent only while an accessibility service is enabled.
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(context.getString(R.string.accessibility_download_announcement))
            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Returns true if the user should be warned because the issue size is bigger than the value
     * provided in preferences. The onPositiveButtonClick and onNegativeButtonClick provide the
     * logic that happens when the user interacts with the dialog.
     */
    private fun shouldWarnAboutDownloadSize(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit,
    ): Boolean {
        // The warning is only considered while the size option is set and networkHelper.isOnline
        // is true.
        if (preferencesHelper.isDownloadSizeOption && networkHelper.isOnline) {
            // The threshold is the stored size in MB, by default 20 MiB = 20,971,520 bytes. This
            // returns true whenever the issue is bigger, even if no activity is held to show the
            // dialog; then neither callback runs.
            val bytesThreshold = preferencesHelper.getDownloadSize(20) * 1024 * 1024
            if (issueDetailsResponseWrapper.issue.zipBytes > bytesThreshold) {
                activityRef.get()?.let {
                    it.runOnUiThread {
                        // The size is shown in whole MiB, rounded down: 52,428,800 bytes shows as
                        // 50.
                        val message =
                            it.getString(R.string.error_issuesize_warning_dialog_text_a) + " " + issueDetailsResponseWrapper.issue.zipBytes / 1024 / 1024 + it.getString(
                                R.string.error_issuesize_warning_dialog_text_b
                            )
                        AlertDialog.Builder(it, R.style.AppCompatAlertDialogStyle)
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.download) { _: DialogInterface?, _: Int ->
                                onPositiveButtonClick()
                            }.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
                                onNegativeButtonClick()
                            }.create().show()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Shows a center spinner on the cover page item. Needed to indicate starting download and
     * opening of an issue
     *
     * @param issueId the issue id of the cover page the spinner should be displayed at
     * @param show if true, the spinner will be displayed, if false, it will be hidden
     */
    private fun showCenterSpinner(issueId: String, show: Boolean) {
        Logger2.debug("IssueDownloadManager -> showCenterSpinner ($issueId): show=$show")
        rxIssueCenterSpinnerBus.sendEvent(IssueCenterSpinnerBus.IssueCenterEvent(issueId, show))
    }

    /**
     * Adds an IssueDownloadTask to the download queue
     */
    private fun startIssueDownload(
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper, isBackgroundPush: Boolean
    ) {
        val bundle = dataManager.createIssueDownloadBundle(issueDetailsResponseWrapper, isBackgroundPush)
        Logger2.verbose("IssueDownloadManager -> Start Download of issue: ${bundle.contentGroup.groupId}")
        downloadJob.start(ServiceEventBus.ServiceEvent.fromContentGroup(bundle))

        announceDownloadStart()

        // Background pushes are tracked under their own event.
        if (!isBackgroundPush) {
            // DownloadBegins event (indicator for a successful download start)
            statisticManager.logEventWithMap(TrackingEvent.IssueDownloadBegins,
                MapUtils.mapOf(TrackingParameter.downloadStatistic, bundle.contentGroup.groupId))
        } else {
            // DownloadBegins event (indicator for a successful download start)
            statisticManager.logEventWithMap(TrackingEvent.IssueBackgroundDownloadBegins,
                MapUtils.mapOf(TrackingParameter.downloadStatistic, bundle.contentGroup.groupId))
        }
    }

    private fun subscribeToIssueReadable() {
        Logger2.debug("IssueDownloadManager -> subscribeToIssueReadable")

        // Only one readable listener exists at a time; each authorized open replaces it.
        DisposeUtils.dispose(readableSubscription)
        readableSubscription = rxIssueReadableBus.getIssues()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Issue>() {
                override fun onNext(issue: Issue) {
                    Logger2.debug("IssueDownloadManager -> subscribeToIssueReadable: issue=$issue, openIssueHolder=${openIssueHolderMap[issue.id]}")

                    var openIssue = true
                    // For a replaced issue whose old id has bookmarks, opening is handed to
                    // changeBookmarksIfIssueIsUpdated. It opens the issue only after the bookmarks
                    // were moved, and only after the user confirms if some were lost.
                    openIssueHolderMap[issue.id]?.reloadUpdatedIssueId?.let { oldIssueId ->
                        val bookmarks = dataManager.bookmarkStorage.getAllBookmarksFromIssue(oldIssueId)
                        // if there are bookmarks let's try to update the issue id and news item id of the bookmarks
                        if (bookmarks.isNotEmpty()) {
                            changeBookmarksIfIssueIsUpdated(issue, oldIssueId)
                        }

                        // if not we directly want to open the new issue
                        openIssue = bookmarks.isEmpty()
                    }

                    if (openIssue) {
                        onIssueReadable(issue)
                    }
                }

                override fun onError(e: Throwable) = Logger2.error(e)

                override fun onComplete() {}
            })
    }

    private fun changeBookmarksIfIssueIsUpdated(issue: Issue, oldIssueId: String) {
        val issueId: String = issue.id
        Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated issueId=$issueId, oldIssueId=$oldIssueId")

        DisposeUtils.dispose(bookmarkUpdateSubscription)
        val bookmarksToDelete: MutableList<String> = mutableListOf()
        var deleteClickedBookmark = true

        val single = dataManager.issueDatabase.getFullIssueByIdObservable(issueId)
            .doOnSuccess { newIssue: Issue ->
                val newsItemList = mutableListOf<NewsItem>()
                val newsItemIds = mutableListOf<String>()
                // collect every newsItem of the new issue once
                for (currentSubIssue in newIssue.subIssueList) {
                    for (section in currentSubIssue.sectionList) {
                        for (newsItem in section.newsItemList) {
                            // Only the first occurrence of an id is kept. An item listed in
                            // several sections or sub-issues is matched once, in the order of its
                            // first listing.
                            if (!newsItemIds.contains(newsItem.id)) {
                                newsItemList.add(newsItem)
                                newsItemIds.add(newsItem.id)
                            }
                        }
                    }
                }

                val oldBookmarks = dataManager.bookmarkStorage.getAllBookmarksFromIssue(oldIssueId)
                for (oldBookmark in oldBookmarks) {
                    val oldBookmarkId = oldBookmark.newsItemId
                    // find the newsItem by title and lead
                    val newsItem = newsItemList.find { newsItem ->
                        "${newsItem.title},${newsItem.lead}" ==
                            "${oldBookmark.newsItemName},${oldBookmark.newsItemLead}"
                    }

                    Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated oldBookmarkId=$oldBookmarkId, newsItemId=${newsItem?.id}, tempNewsItemId=${openIssueHolderMap[issueId]?.newsItemId}")
                    if (newsItem != null) {
                        // the clicked newsItem still exists, so open the new issue at its new id
                        if (oldBookmarkId == openIssueHolderMap[issueId]?.newsItemId) {
                            deleteClickedBookmark = false
                            openIssueHolderMap[issueId] = openIssueHolderMap[issueId]?.copy(
                                newsItemId = newsItem.id)
                        }
                        // move the bookmark to the newsItem of the new issue
                        oldBookmark.issueId = newIssue.id
                        oldBookmark.newsItemId = newsItem.id
                        oldBookmark.pageId = newsItem.pageId
                        bookmarkDao.insert(oldBookmark)
                        // The server id is cleared under the old news item id, after the bookmark
                        // was stored under the new one.
                        dataManager.bookmarkStorage.deleteServerIdFromBookmark(oldBookmarkId)
                        Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated updated: ${oldBookmark.newsItemId}")
                    } else {
                        // no news item found, so remember the bookmark for deletion
                        Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated not found: ${oldBookmark.newsItemId}")
                        bookmarksToDelete.add(oldBookmark.newsItemId)
                    }
                }
            }

        bookmarkUpdateSubscription = single.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated onComplete")
                    if (bookmarksToDelete.isNotEmpty()) {
                        Logger2.debug("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated deleteBookmarks")
                        activityRef.get()?.let {
                            it.runOnUiThread {
                                var message =
                                    it.getString(R.string.update_issue_delete_bookmark_not_found)
                                // The string takes the number of bookmarks that could not be
                                // moved, e.g. 3 lost bookmarks give a message containing 3.
                                message = String.format(message, bookmarksToDelete.size)
                                if (deleteClickedBookmark) {
                                    message += " " + it
                                        .getString(R.string.update_issue_delete_bookmark_not_found_appendix)
                                }

                                AlertDialog.Builder(it, R.style.AppCompatAlertDialogStyle)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok) { dialog, _ ->
                                        for (bookmarkToDelete in bookmarksToDelete) {
                                            // Bookmarks without a counterpart are only cleared and
                                            // marked deleted once the user taps OK. The issue
                                            // opens right after.
                                            dataManager.bookmarkStorage.deleteServerIdFromBookmark(bookmarkToDelete)
                                            dataManager.issueDatabase.updateNewsItemIsBookmarked(bookmarkToDelete, false)
                                        }
                                        dialog.dismiss()
                                        onIssueReadable(issue)
                                    }.create().show()
                            }
                        }
                    } else {
                        onIssueReadable(issue)
                    }
                }, { error: Throwable ->
                    Logger2.warn("IssueDownloadManager -> changeBookmarksIfIssueIsUpdated ERROR: $error")
                    // On error the spinner is hidden and the issue is not opened.
                    showCenterSpinner(issueId, false)
                }
            )
    }

    /**
     * Subscribes to the progress of the full download of an issue.
     *
     * Only returns the result after the download has finished.
     *
     * @param issueId The issueId of the issue
     * @param startNewsItemId The start newsItemId used to start the TTS with the correct article
     */
    private fun subscribeToFullDownload(issueId: String, startNewsItemId: String?) {
        DisposeUtils.dispose(progressSubscription)
        progressSubscription = rxProgressBus.observeProgress()
            .filter { progressEvent: DownloadBus.ProgressEvent ->
                progressEvent.allProgress.containsKey(issueId) &&
                    (progressEvent.allProgress[issueId] as DownloadBus.ProgressItem?)?.let { it.value >= 100.0 } == true
            }
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe({ progressEvent ->
                Logger2.verbose("Accessibility -> Full download finished: $progressEvent")
                openAccessibilityReader(issueId, startNewsItemId)
            }) { error: Throwable ->
                Logger2.logError(error, "Accessibility -> Full download failed")
            }
    }

    /**
     * Checks if an issue is available locally. This gets called when a new issue that is NOT
     * stored in the database gets loaded.
     *
     * If it is, ask the user if they want to update. This will usually happen when switching
     * from App-Version A to App-Version B and the old issue version is downloaded but there is a
     * new version of the issue available now
     *
     * @param issueId The issueId to - maybe - update
     * @param previousIssueIdList The ids of the previous versions of the issue
     * @param downloadIssue Called to download the new issue
     */
    private fun checkIfIssueCouldBeUpdated(
        issueId: String, previousIssueIdList: List<String>, downloadIssue: () -> Unit
    ) {
        Logger2.debug("IssueDownloadManager -> checkIfIssueCouldBeUpdated ($issueId)")

        // If we have issues in the database that are still readable, we have an option
        // to update and find it again
        var issueId2: String? = null
        // Previous ids are checked in list order, and only the first readable one is considered.
        // If it is fully downloaded it is offered for keeping; otherwise it is deleted and the new
        // issue downloads without asking.
        for (issueReadable in previousIssueIdList) {
            if (dataManager.issueDatabase.isIssueReadable(issueReadable)) {
                Logger2.debug("IssueDownloadManager -> checkIfIssueCouldBeUpdated ($issueId), issueReadable=$issueReadable")
                if (dataManager.issueDatabase.isIssueFullyDownloaded(issueReadable)) {
                    Logger2.debug("IssueDownloadManager -> checkIfIssueCouldBeUpdated ($issueId) old issue is fully downloaded, id=$issueReadable")
                    issueId2 = issueReadable
                } else {
                    Logger2.debug("IssueDownloadManager -> checkIfIssueCouldBeUpdated ($issueId) old issue is NOT fully downloaded, so delete, id=$issueReadable")
                    dataManager.triggerIssueDelete(listOf(issueReadable), 0)
                }
                break
            }
        }

        if (issueId2 != null) {
            Logger2.debug("IssueDownloadManager -> checkIfIssueCouldBeUpdated issueId=$issueId, previousIssueIds=$previousIssueIdList, previousIssueId=$issueId2")
            val previousIssueId = issueId2

            val activity = activityRef.get()
            // Without an activity no dialog can be shown: the old issues get deleted
            // and the new issue is downloaded
            if (activity == null) {
                // All previous ids are deleted, not just the one found readable.
                dataManager.triggerIssueDelete(previousIssueIdList, 0)
                downloadIssue()
            } else {
                activity.runOnUiThread {
                    AlertDialog.Builder(
                        activity, R.style.AppCompatAlertDialogStyle
                    ).setMessage(R.string.update_issue_dialog_text).setTitle(R.string.update_issue_dialog_header).setCancelable(false).setPositiveButton(
                        R.string.update_issue_dialog_update
                    ) { _: DialogInterface?, _: Int ->
                        if (!AppUtils.isNullOrEmpty(previousIssueIdList)) {
                            dataManager.triggerIssueDelete(previousIssueIdList, 0)
                        }
                        downloadIssue()
                    }.setNegativeButton(
                        R.string.update_issue_dialog_keepold
                    ) { _: DialogInterface?, _: Int ->
                        // Keep the old issue and open it
                        openIssueWithContentType(previousIssueId, true)
                        showCenterSpinner(issueId, false)
                        removeIssueLock(issueId)
                    }.create().show()
                }
            }
        } else {
            downloadIssue()
        }
    }

    /**
     * Dismisses the issue bottom sheet fragment if it is shown.
     */
    private fun dismissIssueBottomSheet() {
        // This needs an activity that is a BaseActivity; the cast throws for null or for any other
        // type.
        with(activityRef.get() as BaseActivity) {
            supportFragmentManager.findFragmentByTag("IssueBottomSheetFragment_FLAG")?.let {
                if (it is IssueBottomSheetFragment) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Ensures an App user to have a spot for the device.
     */
    private fun ensureAboDeviceLimit() {
        DisposeUtils.dispose(deviceLimitSubscription)
        deviceLimitSubscription = dataManager.ensureAboDeviceLimit()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger2.debug("IssueDownloadManager -> ensureAboDeviceLimit - onComplete")
            }) { e: Throwable ->
                Logger2.logError(
                    e, "IssueDownloadManager -> ensureAboDeviceLimit: There was an error"
                )
            }
    }

    /**
     * Returns true if there is not enough free space to download the issue and shows a
     * dialog in that case
     *
     * @param issueDetailsResponseWrapper The issue that the user wants to download
     *
     * @return Boolean If the space is too small
     */
    private fun checkFreeSpace(issueDetailsResponseWrapper: IssueDetailsResponseWrapper): Boolean {
        // The download needs zipBytes plus 20 bytes of free space, e.g. 1,000,000 needs 1,000,020.
        // This also returns true without an activity, with no dialog shown.
        if (fileUtil.bytesAvailable < issueDetailsResponseWrapper.issue.zipBytes + 20) {
            activityRef.get()?.let {
                it.runOnUiThread {
                    AlertDialog.Builder(
                        it, R.style.AppCompatAlertDialogStyle
                    ).setMessage(R.string.error_not_enough_free_space_dialog_text).setCancelable(
                        false
                    ).setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }.create().show()
                }
            }
            return true
        }
        return false
    }

    /**
     * Called from openIssueWithParameters.
     * Do not call this directly!
     */
    private fun onIssueDetailsAuthorized(
        issueId: String, issueDetailsResponseWrapper: IssueDetailsResponseWrapper
    ) {
        Logger2.debug("IssueDownloadManager -> getIssueDownloadUrls authorized")
        autoLogoutPending = false
        var issueIdToDownload = issueId

        if (!AppUtils.isNullOrEmpty(issueDetailsResponseWrapper.downloadUrls)) {
            if (issueDetailsResponseWrapper.issue.issueId != issueIdToDownload) {
                issueIdToDownload = issueDetailsResponseWrapper.issue.issueId
                // The server answered with a different issue id. The holder moves to that id and
                // keeps the clicked id in reloadUpdatedIssueId, so the old id's spinner and lock
                // are cleared once the new issue opens. If the old holder is null, the copy is
                // null too.
                openIssueHolderMap[issueIdToDownload] = openIssueHolderMap[issueId]?.copy(
                    reloadUpdatedIssueId = issueId
                )

                // onIssueReadable only opens the id stored here, so it must point at the id that
                // will actually be downloaded.
                clickedIssueId.set(issueIdToDownload)
                openIssueHolderMap[issueId] = null
                Logger2.debug("IssueDownloadManager -> reloadUpdatedIssueId (issueIdToDownload=$issueIdToDownload, oldIssueId=$issueId)")
            }

            // This is registered before the download is queued, so it listens from the start.
            subscribeToIssueReadable()

            // Without an activity the download is queued as a background push, skipping the free
            // space and size checks.
            if (activityRef.get() == null) {
                startIssueDownload(issueDetailsResponseWrapper, true)

                // a new version of an old issue: cancel the pending background push work
                if (openIssueHolderMap[issueIdToDownload]?.reloadUpdatedIssueId != null) {
                    Logger2.debug("IssueDownloadManager -> canceling IssueBackgroundPushWorker because there is a new version of this issue")
                    WorkManager.getInstance(context)
                        .cancelAllWorkByTag("BackgroundPushWorker")
                }
            } else {
                // Check for free space
                if (checkFreeSpace(issueDetailsResponseWrapper)) {
                    showCenterSpinner(issueIdToDownload, false)
                    removeIssueLock(issueId)
                } else if (!shouldWarnAboutDownloadSize(
                        issueDetailsResponseWrapper,
                        {
                            // onPositiveButtonClick() (= download)
                            Logger2.debug("IssueDownloadManager -> getIssueDownloadUrls shouldWarnAboutDownloadSize onPositiveButtonClick")
                            startIssueDownload(issueDetailsResponseWrapper, false)
                        },
                        {
                            // onNegativeButtonClick() (= cancel)
                            Logger2.debug("IssueDownloadManager -> getIssueDownloadUrls shouldWarnAboutDownloadSize onNegativeButtonClick")
                            // cancel downloading and hide spinner
                            showCenterSpinner(issueIdToDownload, false)
                            removeIssueLock(issueId)
                        })
                ) {
                    startIssueDownload(issueDetailsResponseWrapper, false)
                }
            }
            // Let's register this device (again)
            if (!TextUtils.isEmpty(loginHelper.storedUsername)) {
                bookmarkSyncHelper.registerDevice(loginHelper.storedUsername)
            }
        } else {
            Logger2.info("IssueDownloadManager -> getIssueDownloadUrls ERROR: no downloadUrls")
            showCenterSpinner(issueIdToDownload, false)
            activityRef.get()?.let {
                (it as BaseActivity).showToastRes(R.string.error_issuenotavailable)
            }
        }
    }

    private fun onIssueDetailsError(
        issueId: String,
        e: Throwable,
        onNotAuthorized: ((String, String, String, String, String, String?, String?, String?) -> Unit)?
    ) {
        Logger2.logError(e, "IssueDownloadManager -> getIssueDownloadUrls ERROR: ${e.message}")

        if (e is RetrofitException) {
            showCenterSpinner(issueId, false)
            // Only an unknown host is reported as missing internet. Other network errors fall
            // through to the status checks below.
            if (e.kind == RetrofitException.ErrorKind.NETWORK && e.cause is UnknownHostException) {
                activityRef.get()?.let {
                    (it as BaseActivity).showToastRes(R.string.no_internet_connection_no_function)
                }
            } else {
                // Get errorResponse type
                val errorResponse: ApiErrorResponse
                // A 403 body is parsed as ApiErrorResponse, and a parse IOException is only
                // logged. Status codes other than 403 and 404 only hide the spinner.
                if (e.response.code() == 403) {
                    try {
                        errorResponse = e.convertErrorBody(ApiErrorResponse::class.java)
                        // The device limit error offers freeing a device spot (OK) or a local
                        // logout (No).
                        if (errorResponse.error == "forbidden_devicelimit") {
                            // show a dialog to free up a device spot
                            AlertDialog.Builder(activityRef.get() ?: return, R.style.AppCompatAlertDialogStyle)
                                .setMessage(context.getString(R.string.error_subscriptionusedontoomanydevices))
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                                    ensureAboDeviceLimit()
                                }.setNegativeButton(R.string.no) { _: DialogInterface?, _: Int ->
                                    loginHelper.logoutUserLocally(false, false)
                                }.create().show()
                        } else {
                            // display any other error message
                            activityRef.get()?.let {
                                (it as BaseActivity).showSnack(errorResponse.message)
                            }
                        }
                    } catch (e3: IOException) {
                        Logger2.logError(e3, "IssueDownloadManager -> onRetrofitException")
                    }
                } else if (e.response.code() == 404) {
                    if (activityRef.get() != null) dismissIssueBottomSheet()
                    activityRef.get()?.let { (it as BaseActivity).showToastRes(R.string.error_issuenotavailable) }
                }
            }
        } else if (e is OAuth2ApiException) {
            // Initialize automatic logout and open the issue again
            showCenterSpinner(issueId, true)
            Logger2.info("IssueDownloadManager -> OAuth2ApiException -> initialize logout and retry...")
            // The same open is retried with the holder's parameters. The lock was already released
            // by doOnError.
            autoLogoutPending = true
            val activity = activityRef.get()
            openIssueWithParameters(
                activity, issueId, openIssueHolderMap[issueId]?.newsItemId,
                openIssueHolderMap[issueId]?.pageId, openIssueHolderMap[issueId]?.pagePosition, onNotAuthorized
            )
        }
    }

    /**
     * Opens the issue if it is the one that has been clicked last
     */
    private fun onIssueReadable(issue: Issue) {
        Logger2.debug("IssueDownloadManager -> onIssueReadable: issue=${issue.id}, openIssueHolder=${openIssueHolderMap[issue.id]}")

        // Readable events for other issues are ignored, e.g. an earlier download finishing after a
        // newer click.
        if (issue.id == clickedIssueId.get()) {
            DisposeUtils.dispose(issueReadableSubscription)
            issueReadableSubscription = Completable.fromAction {
                // Notify subscribers
                rxIssueBus.send(issue)

                openIssueWithContentType(issue.id, false)
            }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The lock is released when the open is subscribed, before the action runs.
                    removeIssueLock(issue.id)
                }
                .subscribe({ Logger2.debug("IssueDownloadManager -> onIssueReadable onComplete") }, { e: Throwable ->
                    Logger2.logError(e, "IssueDownloadManager -> onIssueReadable: Error")
                })
        } else {
            Logger2.info("IssueDownloadManager -> onIssueReadable: issueId(${issue.id}) is not the clicked one.")
        }
    }

    /**
     * Called from openIssueWithParameters.
     * Do not call this directly!
     */
    private fun onIssueDetailsNotAuthorized(
        issueId: String,
        issueDetailsResponseWrapper: IssueDetailsResponseWrapper,
        onNotAuthorized: ((String, String, String, String, String, String?, String?, String?) -> Unit)?
    ) {
        Logger2.debug("IssueDownloadManager -> getIssueDownloadUrls NOT authorized")

        statisticManager.logEventWithResponse(TrackingEvent.IssueNotAuthorized, issueDetailsResponseWrapper.issue)

        // Log out unless an automatic logout is pending or the abo session
        // of a confirmed abo user should be kept
        if (!autoLogoutPending && !(assetsHelper.isNoAutoLogoutForConfirmedAboUser && loginHelper.isAboSessionActive)) {
            loginHelper.logoutUserLocally(false, false)
        } else {
            Logger2.debug("IssueDownloadManager -> InvalidAboException: do not auto-logout user!")
        }

        if (onNotAuthorized != null) {
            val errorMessage: String? =
                if (autoLogoutPending) {
                    // Error message will present the user with that
                    // the application logged him out automatically
                    autoLogoutPending = false
                    context.getString(R.string.message_automatic_oauth2_logout)
                } else {
                    issueDetailsResponseWrapper.aboErrorMessage
                }

            val aboResultCode = issueDetailsResponseWrapper.aboResultCode
            val customerErrorCode = issueDetailsResponseWrapper.aboCustomerErrorCode
            Logger2.debug("IssueDownloadManager -> getIssueDownloadUrls: aboResultCode: $aboResultCode, customerErrorCode: $customerErrorCode, customerErrorMessage: $errorMessage")

            val responseIssueId = issueDetailsResponseWrapper.issue.issueId
            val issueDate: String = dateUtil.formatIsoDate(issueDetailsResponseWrapper.issue.issueDate)
            val issueMutationName = issueDetailsResponseWrapper.issue.mutation.name
            val issueMutationShortcut = issueDetailsResponseWrapper.issue.mutation.shortcut
            val issueThumbnail = issueDetailsResponseWrapper.issue.firstPageThumbUrl
            // The id passed here comes from the response and may differ from the requested
            // issueId.
            onNotAuthorized(responseIssueId, issueMutationName, issueMutationShortcut, issueDate, issueThumbnail, aboResultCode, customerErrorCode, errorMessage)
        }
        autoLogoutPending = false
        showCenterSpinner(issueId, false)
        removeIssueLock(issueId)
    }

    /**
     * Opens the accessibility reader for an issue
     *
     * @param issueId The issue id to open
     * @param startNewsItemId The start newsItemId that will be played at the start of the TTS
     */
    private fun openAccessibilityReader(issueId: String, startNewsItemId: String?) {
        val activity = activityRef.get()
        // Without a start article the issue overview opens; with one, TTS starts at that article.
        if (startNewsItemId.isNullOrEmpty()) {
            activity?.startActivity(AccessibilityIssueActivity.newIntent(activity, issueId))
        } else {
            activity?.let { startAudioTts(issueId, startNewsItemId, it) }
        }
    }

    /**
     * Open the Tts Activity when an issue has been fully downloaded and issue AND newsItem has been clicked
     *
     * @param issueId Id of the issue that wants to be read
     * @param newsItemIdToJumpTo The start newsItemId that will be played at the start of the TTS
     * @param activity Activity that requests the opening call
     */
    private fun startAudioTts(issueId: String, newsItemIdToJumpTo: String, activity: Activity) {
        DisposeUtils.dispose(audioTtsSubscription)

        audioTtsSubscription = dataManager.issueDatabase.getFullIssueByIdObservable(issueId).map { issue ->
            // first collect all articles etc
            val allSections = mutableListOf<Section>()

            for (subIssue in issue.subIssueList) {
                allSections.addAll(subIssue.sectionList)
            }

            val playListItems = mutableListOf<PlaylistItem>()

            // create a single list: a header item per section followed by
            // the items of its newsItems that could be created for TTS
            for (section in allSections) {
                // Every section gets a header item, even when none of its news items can be turned
                // into a TTS item. A null title becomes an empty header.
                val headerItem = PlaylistItem(
                    section.title ?: "", true)
                val headerItemList = listOf(headerItem)

                val newsItemsMapped = mutableListOf<PlaylistItem>()
                for (newsItem in section.newsItemList) {
                    val audioPlaylistItem =
                        PlaylistItem.createForTTS(context, fileUtil, newsItem)
                    // Items for which createForTTS returns null are left out.
                    if (audioPlaylistItem != null) {
                        // If no item has this id, none is marked selected.
                        if (newsItem.id == newsItemIdToJumpTo) {
                            audioPlaylistItem.selectedItem = true
                        }

                        newsItemsMapped.add(audioPlaylistItem)
                    }
                }

                val sectionList = headerItemList + newsItemsMapped

                playListItems.addAll(sectionList)
            }

            // Title and date come from the first sub-issue, or are empty when there is none.
            val issueTitle = issue.subIssueList.getOrNull(0)?.issueName ?: ""
            val issueDate = issue.subIssueList.getOrNull(0)?.issueDate?.let { dateUtil.formatShortDate(it) } ?: ""

            return@map AudioPlayerObject(issueTitle, issueDate, playListItems)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io()).subscribe { audioPlayerObject ->
                AudioTTSActivity.start(activity, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
            }
    }

    /**
     * Locks the issueId to prevent opening two issues at the same time
     */
    private fun lockIssueIdForClick(issueId: String): Boolean {
        // A new id replaces whatever lock was held, so a click on a different issue always passes.
        // Only a repeated click on the id that is still locked is refused, until removeIssueLock
        // runs.
        return if (!issueLocks.contains(issueId)) {
            issueLocks.clear()
            issueLocks.add(issueId)
            Logger2.info("IssueDownloadManager -> issueLock -> lockIssueIdsForClick=$issueLocks")
            true
        } else {
            Logger2.info("IssueDownloadManager -> issueLock ->checkForIssueIdLocklockIssueClick=$issueId: Prevent opening of a second issue... [$issueLocks]")
            false
        }
    }
}
