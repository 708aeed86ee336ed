/*
 * Shows a list of issues with fixed-height item views, and reuses the base issue adapter for
 * everything else. The constructor only copies its dependencies into fields inherited from that
 * base class. setIssues then supplies the listener and the list and calls registerBuses. Every
 * item view comes from a fixed-height layout, and its height in pixels is passed in.
 */
package app.issues

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audio.bus.IssueDeletedBus
import app.audio.bus.MessageBus
import app.audio.bus.StatusBus
import app.bus.DownloadBus
import app.bus.IssueCenterSpinnerBus
import app.bus.IssueReadableBus
import app.config.AppConfig
import app.config.AppPreferences
import app.ui.DeviceHelper
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.main.IssueAdapter
import at.apa.pdfwlclient.ui.main.IssueAdapterListener
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import download.DownloadJob

class IssueListAdapter (
    rxProgressBus: DownloadBus,
    rxStringMessageBus: MessageBus,
    rxSetIssueActiveStatusBus: StatusBus,
    rxSendIssueDeletedStatusBus: IssueDeletedBus,
    rxIssueReadableBus: IssueReadableBus,
    issueCenterSpinnerBus: IssueCenterSpinnerBus?,
    downloadJob: DownloadJob,
    dateUtil: DateHelper,
    deviceHelper: DeviceHelper,
    preferencesHelper: AppPreferences,
    assetsHelper: AppConfig
) : IssueAdapter() {

    /**
     * Each constructor argument goes into an inherited field. issues starts as an empty list, so
     * the base class has a list before setIssues runs.
     */
    init {
        progressBus = rxProgressBus
        stringMessageBus = rxStringMessageBus
        activeStatusBus = rxSetIssueActiveStatusBus
        downloadController = downloadJob
        appUtils = dateUtil
        issues = ArrayList()
        cacheManager = deviceHelper
        issueNavigator = preferencesHelper
        deletedStatusBus = rxSendIssueDeletedStatusBus
        issueReadableBus = rxIssueReadableBus
        pdfDownloadTracker = assetsHelper
        this.issueCenterSpinnerBus = issueCenterSpinnerBus
    }

    /**
     * This keeps the given list reference rather than a copy. It calls registerBuses every time it
     * is invoked, so calling it twice registers twice.
     */
    fun setIssues(issueCallback: IssueAdapterListener, issueModels: List<IssueResponse>) {
        this.listener = issueCallback
        this.issues = issueModels
        registerBuses()
    }

    /**
     * The view is inflated with attachToRoot set to false, so parent only supplies layout params.
     * getDimension returns pixels as a float, and toInt truncates it: 120.7 px becomes 120.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false)
        return IssueViewHolder(
            view,
            this,
            IssueViewHolder.LayoutMode.FIXED_HEIGHT,
            -1,
            parent.resources.getDimension(R.dimen.bottomsheet_issue_fixed_height).toInt()
        )
    }

}
