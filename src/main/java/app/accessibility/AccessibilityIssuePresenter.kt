/*
 * Turns a stored issue into accessibility UI data and builds text-to-speech playlists for one
 * ressort, handing both to an attached AccessibilityIssueView. fetchHeaderAndRessorts loads a
 * partial issue through IssueModelDatabaseHelper and maps it to a name, short date and per-section
 * ressort wrappers on the io scheduler, then delivers the result on the main thread.
 * createAudioPlayerObject follows the same path for an AudioPlayerObject built from a
 * RessortWrapper's news items. Each call disposes the previous subscription of its own kind first,
 * and results are dropped if the view is gone when they arrive.
 */
package app.accessibility

import io.reactivex.disposables.Disposable as c_2
import app.issue.ui.AccessibilityIssueUiData
import app.issue.ui.RessortWrapper
import android.content.Context
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import io.reactivex.Single as u_2
import logging.Logger2 as Logger
import app.ui.DisposeUtils

class AccessibilityIssuePresenter(
    private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
    private val dateUtil: DateHelper,
    private val fileUtil: DownloadFileManager,
) : BasePresenter<AccessibilityIssueView>() {

    /**
     * Latest header load; disposed before each new fetch so only the newest result reaches the
     * view.
     */
    private var headerSubscription: c_2? = null

    private var audioSubscription: c_2? = null

    fun createAudioPlayerObject(
        context: Context,
        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        ressortWrapper: RessortWrapper
    ) {
        Logger.debug("Accessibility -> createAudioPlayerObject")
        // The earlier audio build is cancelled first, so two playlists cannot both reach the view.
        DisposeUtils.dispose(audioSubscription)
        checkViewAttached()
        audioSubscription =
            createAudioObservable(context, ttsActivityTitle, ttsActivitySubTitle, ressortWrapper)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { audioPlayerObject: AudioPlayerObject -> this.onAudioPlayerObjectReady(audioPlayerObject) }
        // Also tracked in the inherited disposables collection alongside the presenter's other
        // subscriptions.
        audioSubscription?.let { disposables.add(it) }
    }

    fun fetchHeaderAndRessorts(issueId: String) {
        Logger.debug("Accessibility -> fetchHeaderAndRessorts(issueId: $issueId)")
        DisposeUtils.dispose(headerSubscription)
        checkViewAttached()
        // Errors are only logged, so a failed load leaves the view showing whatever it had before.
        headerSubscription = issueModelDatabaseHelper.getPartialIssueByIdObservable(issueId)
            .map { issue: Issue -> buildIssueUiData(issue) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ accessibilityIssueUiData: AccessibilityIssueUiData -> this.onIssueUiDataReady(accessibilityIssueUiData) },
                { throwable: Throwable -> Logger.debug("Accessibility -> fetchHeaderAndRessorts failed: ${throwable.message}") })
        headerSubscription?.let { disposables.add(it) }
    }

    private fun onAudioPlayerObjectReady(audioPlayerObject: AudioPlayerObject) {
        // The view may have been detached while the playlist was being built, in which case
        // nothing is delivered.
        view?.onAudioPlayerObjectCreated(audioPlayerObject)
    }

    private fun onIssueUiDataReady(accessibilityIssueUiData: AccessibilityIssueUiData) {
        if (view != null) {
            view!!.onAccessibilityIssueUiDataFetched(accessibilityIssueUiData)
        }
    }

    private fun createAudioObservable(
        context: Context,
        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        ressortWrapper: RessortWrapper
    ): u_2<AudioPlayerObject> {
        return u_2.fromCallable {
            this.buildAudioPlayerObject(
                ressortWrapper,
                ttsActivityTitle,
                ttsActivitySubTitle,
                context
            )
        }
    }

    private fun buildAudioPlayerObject(
        ressortWrapper: RessortWrapper,
        ttsActivityTitle: String,
        ttsActivitySubTitle: String,
        context: Context
    ): AudioPlayerObject {
        // Entry for the ressort name, prepended to the returned list.
        val ressort = PlaylistItem(ressortWrapper.name, true)
        val playlist: MutableList<PlaylistItem> = ArrayList()
        for (newsItem in ressortWrapper.newsItems) {
            // News items for which createForTTS returns null are skipped, so the playlist can be
            // shorter than newsItems.
            val playlistItem: PlaylistItem? =
                PlaylistItem.createForTTS(context, fileUtil, newsItem)
            if (playlistItem != null) {
                playlist.add(playlistItem)
            }
        }
        // Preselect the first entry, skipping a leading section header
        if (!playlist.isEmpty()) {
            if (playlist[0]!!.isSection) {
                playlist[1]!!.selectedItem = true
            } else {
                playlist[0]!!.selectedItem = true
            }
        }
        // Result is the ressort entry followed by the collected items; e.g. three news items with
        // one yielding null give three entries in total.
        return AudioPlayerObject(
            ttsActivityTitle,
            ttsActivitySubTitle,
            listOf(ressort) + playlist
        )
    }

    /**
     * Builds one wrapper per section across all sub-issues, labelled with the page numbers of its
     * first and last news item. Example: a section whose first and last items sit on page ids
     * mapped to "2" and "7" gets the range "2" to "7"; a missing title, news item, page id or
     * mapping falls back to "-" instead.
     */
    private fun buildRessortWrappers(issue: Issue): MutableList<RessortWrapper> {
        val pageList: MutableList<Page> = ArrayList()
        for (subIssue in issue.subIssueList) {
            pageList.addAll(subIssue!!.pageList)
        }
        // groupBy keeps pages in encounter order, so when several pages share an id the first
        // one's number is used, or "-" if that number is null.
        val pageIdList = pageList.groupBy { it.id }
        val idNumberMapping: MutableMap<String, String> =
            HashMap<String, String>()
        for ((key, value) in pageIdList) {
            idNumberMapping[key] = value.getOrNull(0)?.number ?: "-"
        }

        // Sections are gathered in sub-issue order, then in each sub-issue's own section order,
        // which fixes the order of the wrappers.
        val sectionList: MutableList<Section> = ArrayList()
        for (issue in issue.subIssueList) {
            sectionList.addAll(issue!!.sectionList)
        }
        val ressortWrappers: MutableList<RessortWrapper> = ArrayList()
        for (section in sectionList) {
            ressortWrappers.add(
                RessortWrapper(
                    section.title ?: "-",
                    section.newsItemList.firstOrNull()?.pageId?.let {
                        idNumberMapping[it]
                    } ?: "-",
                    section.newsItemList.lastOrNull()?.pageId?.let {
                        idNumberMapping[it]
                    } ?: "-",
                    section.newsItemList
                )
            )
        }
        return ressortWrappers
    }

    /**
     * Name and date come only from the first sub-issue; with no sub-issues both are empty strings
     * and the ressort list is empty.
     */
    private fun buildIssueUiData(issue: Issue): AccessibilityIssueUiData {
        val firstSubIssue = issue.subIssueList.firstOrNull()
        val issueName = firstSubIssue?.issueName ?: ""

        val formattedDate = firstSubIssue?.issueDate?.let {
            dateUtil.formatShortDate(it)
        } ?: ""

        return AccessibilityIssueUiData(issueName, formattedDate, buildRessortWrappers(issue))
    }
}
