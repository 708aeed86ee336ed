package app.articlereader

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.local.IssueParser
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.data.model.api.ShareLinkRequest
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.exceptions.IssueNeedsEmulationException
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.ArticleProperty
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.util.MpsParameter
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.bus.DownloadBus
import app.bus.ReaderCloseBus
import app.bus.SectionReadyBus
import app.ui.AppUtils
import app.ui.DisposeUtils
import app.ui.ShareDestination
import app.ui.createFormatter
import app.data.DataManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.audio.bus.IssueBus
import logging.Logger2
import app.config.AppPreferences
import app.reader.ui.ArticleReaderUIData
import app.reader.ui.ContentDrawerRow
import app.reader.ui.ContentDrawerSection
import app.reader.ui.NewsItemWithSection
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Date

/**
 * Presenter of the ArticleReader
 */
class ArticleReaderPresenter(
    private val preferencesHelper: AppPreferences,
    private val issueModelDatabaseHelper: IssueModelDatabaseHelper,
    private val dataManager: DataManager,
    private val dateUtil: DateHelper,
    private val fileUtil: DownloadFileManager,
    private val rxIssueBus: IssueBus,
    private val rxProgressBus: DownloadBus,
    private val rxReloadUpdatedIssueBus: ReaderCloseBus,
    private val rxSectionReadyBus: SectionReadyBus,
    private val parsingHelper: IssueParser
) : BasePresenter<ArticleReaderView>() {

    // Disposables
    private var issueDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var reloadDisposable: Disposable? = null
    private var sectionDisposable: Disposable? = null
    private var bookmarkDisposable: Disposable? = null
    private var shareDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null

    // region START AUDIO PLAYER

    /**
     * Starts the audio for an [Issue] from a given [NewsItem]
     *
     * @param issue Issue to start the AudioPlayerActivity
     * @param currentNewsItemId ID of the [NewsItem] to start the playback
     */
    fun startAudio(issue: Issue, currentNewsItemId: String) {
        view?.showProgress()
        // The previous request is dropped first, so an older result cannot start playback after a
        // newer call.
        DisposeUtils.dispose(audioDisposable)

        audioDisposable = buildAudioPlayerObject(issue, currentNewsItemId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playAudioPlayer ->
                    view?.onAudioPlayerObjectCreated(playAudioPlayer)
                    view?.hideLoading()
                },
                {
                    view?.showToastRes(R.string.audio_tts_generic_error)
                    view?.hideLoading()
                }
            )

        audioDisposable?.let { disposables.add(it) }
    }

    /**
     * Builds the [AudioPlayerObject] for an [Issue]
     *
     * @param issue issue to build the [AudioPlayerObject] from
     * @param currentNewsItemId [NewsItem.id] to preselect and start the audio from
     *
     * @return Single which holds the [AudioPlayerObject] to start the audio playback
     */
    private fun buildAudioPlayerObject(issue: Issue, currentNewsItemId: String): Single<AudioPlayerObject> {
        return Single.fromCallable {
            val playlistItemList = ArrayList<PlaylistItem>()
            val newsItemIds = mutableSetOf<String>()

            for (subIssue in issue.subIssueList) {
                for (section in subIssue.sectionList) {
                    // Every section gets a header entry, with an empty title when it is null, even
                    // if none of its items end up in the playlist.
                    playlistItemList.add(PlaylistItem(section.title ?: "", true))

                    for (newsItem in section.newsItemList) {
                        // When no context is available, news items are skipped but section header
                        // entries are still added. The playlist is then non-empty and holds only
                        // headers.
                        view?.asContext()?.apply {
                            val playListItem = PlaylistItem.createForTTS(this, fileUtil, newsItem)

                            // The id set spans the whole issue. An item listed in several sections
                            // or subIssues is played once, under its first section. Preselection
                            // only applies to that first occurrence.
                            if (playListItem != null && !newsItemIds.contains(playListItem.id)) {
                                // preselect playListItem to start playback from
                                if (currentNewsItemId == newsItem.id) {
                                    playListItem.selectedItem = true
                                }

                                newsItemIds.add(playListItem.id)
                                playlistItemList.add(playListItem)
                            }
                        }
                    }
                }
            }

            // The list is empty only when there are no sections at all. Returning null from
            // fromCallable makes RxJava 2 signal a NullPointerException, so startAudio shows the
            // generic TTS error.
            if (!AppUtils.isNullOrEmpty(playlistItemList)) {
                // This branch needs at least one subIssue, and a non-empty playlist implies one
                // exists. The name and date always come from the first subIssue.
                val mutationName = issue.subIssueList[0].mutationName ?: ""
                val issueDate = dateUtil.formatDefaultDate(issue.subIssueList[0].issueDate)

                AudioPlayerObject(mutationName, issueDate, playlistItemList)
            } else {
                null
            }
        }
    }
    // endregion

    // region BUS

    /**
     * Observes the buses [DownloadBus] and [ReaderCloseBus]
     */
    fun observeBuses(issueId: String) {
        DisposeUtils.dispose(progressDisposable)
        progressDisposable = rxProgressBus.observeProgress()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progressEvent ->
                Logger2.debug("ArticleReader -> Presenter -> RxProgressBus progressEvent %s: ", progressEvent)

                // Progress events carry entries for every downloading issue, and only this issue's
                // entry is used. A missing value falls back to 0, and an event without an entry
                // for this issue hides the progress.
                if (progressEvent.allProgress.containsKey(issueId)) {
                    val percentage = progressEvent.allProgress[issueId]
                    view?.setLoadingProgress(percentage?.value ?: 0.0f)
                } else {
                    view?.hideProgress()
                }
            }
        progressDisposable?.let { disposables.add(it) }

        DisposeUtils.dispose(reloadDisposable)
        reloadDisposable = rxReloadUpdatedIssueBus.observe()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { reloadUpdatedIssueEvent ->
                Logger2.debug("ArticleReader -> Presenter -> RxReloadUpdatedIssueBus reloadUpdatedIssueEvent %s: ", reloadUpdatedIssueEvent)

                // Reload events for other issues, and empty events, are ignored. Only a reload of
                // the currently open issue closes the reader.
                if (reloadUpdatedIssueEvent.isPresent && issueId == reloadUpdatedIssueEvent.get().oldIssueId) {
                    // Reset the bus
                    rxReloadUpdatedIssueBus.clear()
                    view?.closeArticleReader()
                }
            }

        reloadDisposable?.let { disposables.add(it) }
    }

    /**
     * Observes the [SectionReadyBus]
     */
    fun observeSectionReadyBus() {
        DisposeUtils.dispose(sectionDisposable)
        sectionDisposable = rxSectionReadyBus.asObservable()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sectionReadyEvent ->
                Logger2.debug("ArticleReader -> Presenter -> RxSectionReadyBus pageEvent %s: ", sectionReadyEvent)
                // Null events are skipped.
                sectionReadyEvent?.let {
                    view?.openPdf(it.sectionId)
                }
            }

        sectionDisposable?.let { disposables.add(it) }
    }

    // endregion

    // region ISSUE

    /**
     * Loads a given [Issue] either from the database or the bus
     *
     * @param issueId ID of the [Issue] to process
     * @param openFromDatabase [Boolean]: true = parse the issue from local database
     */
    fun loadIssue(issueId: String, openFromDatabase: Boolean) {
        Logger2.debug("ArticleReader -> Presenter -> loadIssue(issueId: $issueId, openFromDatabase: $openFromDatabase)")
        view?.showProgress()

        // detachView resets this value.
        preferencesHelper.setCurrentlyOpenIssueId(issueId)

        // retrieve issue from database or bus
        val issueSource = if (openFromDatabase) {
            // The database source emits the stored issue. The bus source emits whatever the
            // IssueBus publishes, and each emission rebuilds the content drawer.
            issueModelDatabaseHelper.getPartialIssueByIdObservable(issueId).toObservable()
        } else {
            rxIssueBus.observe()
        }

        // dispose former disposable from a previous loadIssue call
        DisposeUtils.dispose(issueDisposable)

        // load issue
        issueDisposable = issueSource.doOnNext { issue ->
            checkEmulationNeeded(issue)
        }.map { issue ->
            initArticleReaderLists(issue)
        }.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Logger2.debug("ArticleReader -> Presenter -> loadIssue ArticleReaderUIData=%s", result)
                    view?.showArticleReaderData(result)
                },

                { exception ->
                    view?.hideLoading()

                    // Exceptions from checkEmulationNeeded end the stream here. The reader closes
                    // with a message instead of showing the generic error.
                    when (exception) {
                        is IssueNeedsEmulationException -> {
                            view?.apply {
                                closeArticleReader(asContext()?.getString(R.string.articlereader_compatibilitymode_load_complete_issue))
                            }
                        }

                        else -> view?.showToastRes(R.string.articlereader_error_open_html)
                    }
                }
            )

        issueDisposable?.let { disposables.add(it) }
    }

    /**
     * Checks if a given [issue] needs to be emulated (=same like local issue)
     *
     * @param issue Issue to be checked for emulation
     *
     * @throws [IssueNeedsEmulationException] if the issue is not fully downloaded but needs to be emulated
     */
    private fun checkEmulationNeeded(issue: Issue) {
        // Emulate local issue
        if (issue.subIssueList[0].sectionList.isEmpty()) {
            // Issue is not fully downloaded -> cannot be emulated
            if (!issue.isFullyDownloaded) {
                // Thrown on the io thread and delivered to loadIssue's error callback. Emulation
                // is decided only by the first subIssue, so subIssueList must not be empty.
                throw IssueNeedsEmulationException("IssueNeedsEmulationException")
            }

            // emulate sections on all subIssues
            for (subIssue in issue.subIssueList) {
                // Once the first subIssue has no sections, every subIssue is emulated.
                // initArticleReaderLists runs after this step.
                parsingHelper.emulateSections(subIssue)
            }
        }
    }

    // endregion

    // region SHARE
    /**
     * Shares the article
     *
     * @param issue Issue to build the message
     * @param newsItem NewsItem to build the message
     * @param section Section to replace the share link placeholders
     */
    fun shareArticle(issue: Issue, newsItem: NewsItem, section: Section) {
        val message = view?.asContext()?.resources?.getString(R.string.sharing_header) ?: ""
        val shareText = message.createFormatter()
            .bind(ShareDestination.Sharing(ArticleProperty.APP_NAME), AppUtils.getAppName(view?.asContext()))
            .format()

        var subject = view?.asContext()?.resources?.getString(R.string.sharing_subject) ?: ""

        val issueDate = dateUtil.formatShortDate(issue.subIssueList[0].issueDate)
        val mutationName = issue.subIssueList[0].mutationName

        subject = subject.createFormatter().bind(ShareDestination.Sharing(ArticleProperty.APP_NAME), AppUtils.getAppName(view?.asContext()))
            .bind(ShareDestination.Sharing(ArticleProperty.ISSUE_DATE), issueDate)
            .bind(ShareDestination.Sharing(ArticleProperty.MUTATION_NAME), mutationName ?: "")
            .bind(ShareDestination.Sharing(ArticleProperty.ARTICLE_TITLE), newsItem.title ?: "")
            .format()

        // Precedence is: a link stored on the item, then a link from the service when enabled,
        // then the article text as fallback.
        if (!StringUtils.isNullOrEmpty(newsItem.sharinglink)) {
            val finalShareLink = shareText + " " + replaceShareLinkPlaceholders(newsItem.sharinglink ?: "", issue, newsItem, section)
            view?.showShareSheet(finalShareLink, subject, issue.id, newsItem.id)
        } else {
            // A null flag counts as disabled.
            if (dataManager.bookmarkStorage.getApplicationFeatures().isShareLinkEnabled == true) {
                getShareLink(shareText, subject, issue, newsItem)
            } else {
                val fallbackLink = buildFallbackShareMessage(shareText, newsItem)
                view?.showShareSheet(fallbackLink, subject, issue.id, newsItem.id)
            }
        }
    }

    /**
     * Replaces the place holder of the sharing link
     *
     * @param sharingLink String which needs to be replaced
     * @param issue Issue parent to retrieve details for the replacement
     * @param newsItem NewsItem parent to retrieve details for the replacement
     * @param section Section to replace the share link placeholders
     *
     * @return String the replaced sharing link
     */
    private fun replaceShareLinkPlaceholders(sharingLink: String, issue: Issue, newsItem: NewsItem, section: Section): String {
        Logger2.debug("replaceShareLinkPlaceholders(): Replacing share link $sharingLink")

        // URLEncoder produces form encoding with '+' for spaces, and these are turned into %20.
        // For example, "Lokales & Sport" becomes "Lokales+%26+Sport" and then
        // "Lokales%20%26%20Sport". A literal '+' is encoded as %2B, so the replace leaves it
        // alone. The issue date is inserted without encoding.
        return sharingLink.createFormatter(null, null).bind(ShareDestination.ShareLink(MpsParameter.MPS_PLATFORM), "Android")
            .bind(ShareDestination.ShareLink(MpsParameter.MPS_PAGENR), URLEncoder.encode(newsItem.pageNumber ?: "", "utf-8").replace("\\+".toRegex(), "%20"))
            .bind(ShareDestination.ShareLink(MpsParameter.MPS_MUTATIONSHORTCUT), URLEncoder.encode(issue.subIssueList[0].mutationShortcut ?: "", "utf-8").replace("\\+".toRegex(), "%20"))
            .bind(ShareDestination.ShareLink(MpsParameter.MPS_ISSUEDATE), dateUtil.formatCompactDate(issue.subIssueList[0].issueDate))
            .bind(ShareDestination.ShareLink(MpsParameter.MPS_RESSORT), URLEncoder.encode(section.title ?: "", "utf-8").replace("\\+".toRegex(), "%20"))
            .format()
    }

    /**
     * Builds a fallback share message for when the link could not be generated
     * The message is generated by the intro text and the content text
     */
    private fun buildFallbackShareMessage(shareText: String, newsItem: NewsItem): String {
        Logger2.debug("ArticleReader -> Presenter -> Sharing -> getFallbackShareMessage")
        val builder = StringBuilder()

        // The result is the header, a blank line, then the article text. When the text file is
        // missing or unreadable, only the header and the two line breaks remain.
        builder.append(shareText)
        builder.append("\n\n")
        builder.append(readNewsItemText(newsItem))
        return builder.toString()
    }

    /**
     * Loads the deeplink for the article from the webservice
     */
    private fun getShareLink(shareText: String, subject: String, issue: Issue, newsItem: NewsItem) {
        // Both ids are required. Otherwise the method returns without showing any share dialog.
        if (StringUtils.isNullOrEmpty(issue.id) || StringUtils.isNullOrEmpty(newsItem.id)) {
            Logger2.warn("ArticleReader -> Presenter -> Sharing -> getShareLink attributes are empty - issueId=%s, newsItemId=%s", issue.id, newsItem.id)
            return
        }

        val shareLinkRequest = ShareLinkRequest().apply {
            // Both ids must be numeric strings. toInt throws NumberFormatException before any
            // request is made.
            this.issueId = issue.id.toInt()
            this.newsItemId = newsItem.id.toInt()
            this.authType = "URL"
        }

        Logger2.debug("ArticleReader -> Presenter -> Sharing -> getShareLink shareLinkRequest=%s", shareLinkRequest)

        DisposeUtils.dispose(shareDisposable)
        shareDisposable = dataManager.getShareLink(shareLinkRequest)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { shareLinkResponse ->
                    Logger2.debug("ArticleReader -> Presenter -> Sharing -> getShareLink -> %s", shareLinkResponse)
                    val finalShareText = shareText + " " + shareLinkResponse.url
                    view?.showShareSheet(finalShareText, subject, issue.id, newsItem.id)
                },
                { throwable ->
                    Logger2.error(throwable, "ArticleReader -> Presenter -> Sharing -> getShareLink error -> %s", throwable.message)
                    // A failed request still shares, using the header plus the article text.
                    val shareMessage = buildFallbackShareMessage(shareText, newsItem)
                    view?.showShareSheet(shareMessage, subject, issue.id, newsItem.id)
                }
            )

        shareDisposable?.let { disposables.add(it) }
    }
    // endregion

    // region BOOKMARK

    /**
     * Saves the bookmark in the local database
     *
     * @param newsItem NewsItem to be bookmarked
     */
    fun saveBookmark(newsItem: NewsItem) {
        // Only the latest call's result reaches the view. An earlier pending update stops
        // delivering its result.
        DisposeUtils.dispose(bookmarkDisposable)

        bookmarkDisposable = dataManager.bookmarkStorage.updateBookmark2(dateUtil, newsItem)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updatedNewsItem ->
                    Logger2.info(
                        "ArticleReader -> Presenter -> setBookmarked newItemId() newsItemId: %s isBookmarked: %s",
                        updatedNewsItem.id,
                        updatedNewsItem.isBookmarked
                    )

                    // The change time is recorded only after a successful update. On error the
                    // failure is only logged and the time is left unchanged.
                    preferencesHelper.setBookmarksLocalChangeTime(dateUtil.formatIsoDateTime(Date()))
                    view?.setNewsItemBookmarked(updatedNewsItem)
                },
                { throwable ->
                    Logger2.error(throwable)
                }
            )

        bookmarkDisposable?.let { disposables.add(it) }
    }
    // endregion

    /**
     * Reads a newsItem as text
     *
     * @param newsItem NewsItem to be read
     *
     * @return String the read content of the NewsItem
     */
    fun readNewsItemText(newsItem: NewsItem): String {
        // Layout: <download dir>/<owningIssueId>/<directory>/<text>.
        val newsItemTextFilePath = "${fileUtil.issuesDownloadDir2}${File.separator}${newsItem.owningIssueId}${File.separator}${newsItem.directory}${File.separator}${newsItem.text}"
        val newsItemTextFile = File(newsItemTextFilePath)
        var newsItemText = ""

        if (newsItemTextFile.exists()) {
            try {
                newsItemText = fileUtil.readFileToString(newsItemTextFilePath)
                // Replace single line breaks with spaces
                newsItemText = newsItemText.replace("\n(?!\n)".toRegex(), " ")
                // Double the remaining line breaks
                newsItemText = newsItemText.replace("\n".toRegex(), "\n\n")
            } catch (ioe: IOException) {
                // Read errors are only logged, and the method then returns an empty string.
                Logger2.error("File " + newsItemTextFilePath + " could not be read")
            }
        }

        return newsItemText
    }

    /**
     * Groups a list of [Section]s by their title
     *
     * @param data List<Section> - Sections of one [SubIssue] to be grouped and their entries combined
     *
     * @return [Map<String, List<NewsItem>>] a [Map] of sections and their assigned [NewsItem]s
     */
    private fun groupSectionsByTitle(data: List<Section>): Map<String, List<NewsItem>> {
        // LinkedHashMap keeps titles in order of first appearance, and null titles are grouped
        // under "". For example, sections A(x), B(y), A(z) give A:[x, z] and B:[y]. Items are not
        // deduplicated within a group.
        val groupedData = LinkedHashMap<String, MutableList<Section>>()
        for (item in data) {
            val title = item.title ?: ""
            val existingGroup = groupedData.getOrPut(title) { mutableListOf() }
            existingGroup.add(item)
        }

        val result = LinkedHashMap<String, List<NewsItem>>()
        for ((title, group) in groupedData) {
            val combinedList = mutableListOf<NewsItem>()
            for (section in group) {
                combinedList.addAll(section.newsItemList)
            }
            result[title] = combinedList
        }
        return result
    }

    /**
     * Prepares all [Section]s and [NewsItem]s of an [Issue]
     * Consolidates possibly duplicated sections
     *
     * @param issue Parsed issue
     *
     * @return [ArticleReaderUIData] for the content drawer
     */
    private fun initArticleReaderLists(issue: Issue): ArticleReaderUIData {
        Logger2.debug("ArticleReader -> Presenter -> initArticleReaderLists: %s", issue.id)

        val contentDrawerSectionList = mutableListOf<ContentDrawerSection>()
        val newsItemWithSectionList = mutableListOf<NewsItemWithSection>()

        for (subIssue in issue.subIssueList) {
            // sections with the same title must be combined into one list group
            val sectionMap = groupSectionsByTitle(subIssue.sectionList)
            val sectionItems = sectionMap.map { (title, newsItems) ->
                val rows = newsItems.map { newsItem ->
                    ContentDrawerRow(
                        rowTitle = newsItem.title ?: "",
                        lead = newsItem.lead ?: "",
                        newsItemId = newsItem.id
                    )
                }

                ContentDrawerSection(title, rows)
            }

            contentDrawerSectionList.addAll(sectionItems)

            // Add NewsItems with section into a list for easy access
            val newsItemIds = mutableSetOf<String>()
            // Unlike the drawer rows, this list is deduplicated, keeping an item's first section.
            // The id set is reset for each subIssue, so the same id in two subIssues is added
            // twice.
            for (section in subIssue.sectionList) {
                for (newsItem in section.newsItemList) {
                    if (!newsItemIds.contains(newsItem.id)) {
                        newsItemIds.add(newsItem.id)
                        newsItemWithSectionList.add(NewsItemWithSection(newsItem, section))
                    }
                }
            }
        }

        return ArticleReaderUIData(issue, newsItemWithSectionList, contentDrawerSectionList)
    }

    override fun detachView() {
        super.detachView()
        // This resets the id that loadIssue stored.
        preferencesHelper.setCurrentlyOpenIssueId("")
    }
}
