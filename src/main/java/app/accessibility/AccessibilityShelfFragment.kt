/*
 * Shows the accessibility shelf: a list of issues by date, each marked when downloaded, under a
 * region header, all fed by AccessibilityIssuesPresenter through the AccessibilityView callbacks.
 * The presenter is attached in onViewCreated, asked at once for the first shelf's issues and the
 * region, and detached in onDestroyView. Tapping an issue opens AccessibilityIssueActivity when it
 * is downloaded and otherwise passes it to openIssueWithParameters. Network changes toggle a
 * coordinator view and re-request download flags for the current list.
 */
package app.accessibility

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.AccessibilityFragmentBinding
import app.ui.addDivider
import app.ui.focusAccessibility
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.AccessibilityIssue
import at.apa.pdfwlclient.ui.main.MainBaseFragment
import at.apa.pdfwlclient.ui.main.accessibility.AccessibilityIssueActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import javax.inject.Inject

class AccessibilityShelfFragment : MainBaseFragment(), AccessibilityView {

    @Inject
    lateinit var accessibilityShelfPresenter: AccessibilityIssuesPresenter

    /**
     * Latest list from the presenter, kept so network changes can refresh download flags; the
     * adapter holds its own reference.
     */
    private var issues: List<AccessibilityIssue> = emptyList()

    private lateinit var binding: AccessibilityFragmentBinding

    private var adapter: IssueAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated touches the lateinit presenter.
        fragmentComponent.injectFragmentObserver(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Binding must exist before setupRecyclerView, which reads the recycler view from it.
        binding = AccessibilityFragmentBinding.inflate(getLayoutInflater(), container, false)
        setupRecyclerView()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        accessibilityShelfPresenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the loads start so their results have a view to land on.
        accessibilityShelfPresenter.attachView(this)
        accessibilityShelfPresenter.loadIssuesForFirstShelf()
        accessibilityShelfPresenter.loadRegion()
    }

    override fun getScreenName(): String {
        return "MAIN_ACCESSIBILITYSHELF"
    }

    override fun getTitle(): String {
        return getString(R.string.bottombar_menu_accessibilityshelf)
    }

    fun restartFromForeground() = Unit

    override fun onNoInternetConnection() {
        super.onNoInternetConnection()
    }

    override fun onNetworkLost() {
        super.onNetworkLost()
        // Coordinator shown while the network is lost and made INVISIBLE, keeping its space, once
        // connected again.
        binding.accessibilityCoordinator.visibility = View.VISIBLE
    }

    override fun onInternetConnected() {
        super.onInternetConnected()
        binding.accessibilityCoordinator.visibility = View.INVISIBLE
    }

    override fun onNetworkStateChanged(internetConnected: Boolean, networkAndKeyCheckOk: Boolean) {
        super.onNetworkStateChanged(internetConnected, networkAndKeyCheckOk)
        // Nothing to refresh until the presenter has delivered issues.
        if (!issues.isEmpty()) {
            accessibilityShelfPresenter.updateDownloadedFlags(issues)
        }
    }

    override fun onMessageShown(message: String) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_accessibility
    }

    override fun setRegionName(regionName: String) {
        binding.accessibilityHeader.text = regionName
        // Moves accessibility focus to the header so the new region name is announced.
        binding.accessibilityHeader.focusAccessibility()
    }

    override fun setIssues(accessibilityIssues: List<AccessibilityIssue>) {
        // The adapter is null until onCreateView has run, in which case only the field is updated.
        this.issues = accessibilityIssues
        adapter?.setIssues(accessibilityIssues)
    }

    private fun setupRecyclerView() {

        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))

        adapter = IssueAdapter()
        binding.recyclerView.setAdapter(adapter)

        binding.recyclerView.addDivider(R.drawable.divider_accessibility_shelf)
        adapter!!.itemClickListener = IssueClickListener()
    }

    /**
     * Inner class so binding can use the fragment's getString; setIssues redraws the whole list.
     */
    inner class IssueAdapter(private var issues: List<AccessibilityIssue> = emptyList()) :
        RecyclerView.Adapter<IssueAdapter.IssueViewHolder>() {

        var itemClickListener: Function1<AccessibilityIssue, Unit>? = null

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
            val issue =
                issues[position]
            // Downloaded issues get the readable label appended after a space, so the row reads as
            // the date followed by that label.
            val downloadIndicator =
                if (issue.isDownloaded)
                    " " + getString(R.string.accessibility_talkback_shelf_readable)
                else
                    ""
            holder.titleView.text = issue.date + downloadIndicator

            // Listener is reset on each bind so it always captures the issue now shown at this
            // position.
            holder.titleView.setOnClickListener {
                itemClickListener?.invoke(issue)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_accessibilityshelf, parent, false)
            return IssueViewHolder(view)
        }

        fun setIssues(accessibilityIssues: List<AccessibilityIssue>) {
            this.issues = accessibilityIssues
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return issues.size
        }

        inner class IssueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.accessibility_shelf_issuename)
        }
    }

    private inner class IssueClickListener : Function1<AccessibilityIssue, Unit> {
        override fun invoke(issue: AccessibilityIssue) {
            handleIssueClick(issue)
        }

        private fun handleIssueClick(issue: AccessibilityIssue) {
            // Downloaded issues open the accessible reader by issue id; all others go through
            // openIssueWithParameters with two nulls and -1.
            if (issue.isDownloaded) {
                startActivity(AccessibilityIssueActivity.newIntent(requireActivity(), issue.issueId))
            } else {
                openIssueWithParameters(
                    issue.issueId,
                    null,
                    null,
                    -1
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): AccessibilityShelfFragment {
            return AccessibilityShelfFragment()
        }
    }
}
