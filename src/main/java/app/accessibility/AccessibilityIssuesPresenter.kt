/*
 * Loads what an accessibility screen shows: the selected or default region's name, the issues of
 * the first multishelf row, and fresh download flags for issues already listed. Each loader does
 * its work on the io scheduler and hands results to the view on the main thread. Each one disposes
 * its previous request before starting, so only its newest result reaches the view, and it adds
 * every subscription to the inherited disposables.
 */
package app.accessibility

import app.data.DataManager
import logging.Logger2 as Logger
import app.ui.DisposeUtils
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequest
import at.apa.pdfwlclient.data.model.api.ShelfIssuesRequestCriteria
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.util.DateHelper as DateUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AccessibilityIssuesPresenter(
    private val dataManager: DataManager,
    private val dateUtil: DateUtil,
) : BasePresenter<AccessibilityView>() {

    /**
     * There is one handle per loader, so restarting one request cancels only its own earlier run.
     */
    private var regionDisposable: Disposable? = null
    private var shelfIssuesDisposable: Disposable? = null
    private var downloadDisposable: Disposable? = null

    fun loadRegion() {
        DisposeUtils.dispose(regionDisposable)

        checkViewAttached()

        // The region is read off the main thread, and a null region name is shown as an empty
        // string.
        regionDisposable = Single.fromCallable { dataManager.bookmarkStorage.selectedOrDefaultRegion }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe { region ->
                view?.setRegionName(region.name ?: "")
            }
        regionDisposable?.let { disposables.add(it) }
    }

    fun loadIssuesForFirstShelf() {

        Logger.info("Accessibility -> getIssuesForFirstMultiShelfRow")
        DisposeUtils.dispose(shelfIssuesDisposable)

        checkViewAttached()

        view?.showProgress()
        // This fetches the row configs, then the shelf issues of the first config, then converts
        // them. The map step sits before subscribeOn, so its database lookups also run on io.
        shelfIssuesDisposable = dataManager.getMultishelfRowConfigs()
            .flatMap { multiShelfRowConfigList ->
                val criteria = ShelfIssuesRequestCriteria()
                // Only the first config is used, and an empty list throws here and ends in the
                // error callback, which only hides the progress. A null categoryId becomes 0 and a
                // null pageSize becomes 5.
                criteria.multishelfRowConfigId = multiShelfRowConfigList[0].categoryId ?: 0
                criteria.setIncludeSubIssues(false)

                val request = ShelfIssuesRequest()
                request.setPage(0)
                request.setSize(multiShelfRowConfigList[0].pageSize ?: 5)
                request.setCriteria(criteria)

                dataManager.getShelfIssues(request)
            }.map {
                val accessibilityIssues = ArrayList<AccessibilityIssue>()
                // An issue whose newsItemCount is null or not above 0 is skipped: null turns into
                // 0, and 0 <= 0 drops it. Each kept issue gets a formatted date and its
                // fully-downloaded flag.
                for (issueResponse in it.issueResponse) {
                    // dont show empty issues
                    if (issueResponse.newsItemCount?.toInt() ?: 0 <= 0) continue

                    val downloaded = dataManager.issueDatabase.isIssueFullyDownloaded(issueResponse.issueId)
                    val date = dateUtil.formatLongDate(issueResponse.issueDate)
                    accessibilityIssues.add(AccessibilityIssue(issueResponse.issueId, date, downloaded))
                }
                accessibilityIssues
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe(
                { accessibilityIssues ->
                    Logger.debug("Accessibility -> getIssuesForFirstMultiShelfRow accessibilityIssues=$accessibilityIssues")
                    view?.setIssues(accessibilityIssues)
                    view?.hideProgress()
                },
                {
                    Logger.error(it, "Accessibility -> getIssuesForFirstMultiShelfRow error=$it")
                    view?.hideProgress()
                }
            )
        shelfIssuesDisposable?.let { disposables.add(it) }
    }

    /**
     * Rebuilds the list with fresh isDownloaded values, keeping the order and every other field
     * through copy, and replaces the view's issues with it.
     */
    fun updateDownloadedFlags(accessibilityIssues: List<AccessibilityIssue>) {
        Logger.info("Accessibility -> updateDownloadedFlag(accessibilityIssues: $accessibilityIssues)")

        DisposeUtils.dispose(downloadDisposable)
        downloadDisposable = Single.fromCallable {
            accessibilityIssues.map { it.copy(isDownloaded = dataManager.issueDatabase.isIssueFullyDownloaded(it.issueId)) }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            .subscribe {
                Logger.debug("Accessibility -> updateDownloadedFlag accessibilityIssues=$it")
                view?.setIssues(it)
                view?.hideProgress()
            }
        downloadDisposable?.let { disposables.add(it) }
    }
}
