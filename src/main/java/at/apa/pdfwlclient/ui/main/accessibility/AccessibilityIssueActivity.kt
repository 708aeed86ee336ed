/*
 * Shows the sections of one issue as an accessible list and opens audio playback for a tapped
 * section. onCreate reads the issue id from the intent, attaches this activity as the presenter's
 * view and asks the presenter for header and section data. The presenter answers through
 * onAccessibilityIssueUiDataFetched, which fills the header and the list. A tap on a section with
 * news items goes back to the presenter, whose answer arrives in onAudioPlayerObjectCreated and
 * starts AudioTTSActivity. Injection must run before the presenter is used, and issueId must be
 * set before loadAccessibilityIssue reads it.
 */
package at.apa.pdfwlclient.ui.main.accessibility

import app.accessibility.AccessibilityIssuePresenter
import app.accessibility.AccessibilityIssueView
import app.issue.ui.AccessibilityIssueUiData
import app.issue.ui.RessortWrapper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.audiotts.AudioTTSActivity
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.audio.bus.AudioPlayerObjectBus
import app.binding.ActivityAccessibilityIssueBinding
import app.ui.addDivider
import app.ui.focusAccessibility
import javax.inject.Inject
import logging.Logger2 as Logger

class AccessibilityIssueActivity : BaseActivity(), AccessibilityIssueView {

    @Inject
    lateinit var accessibilityIssuePresenter: AccessibilityIssuePresenter

    @Inject
    lateinit var rxAudioPlayerObjectBus: AudioPlayerObjectBus

    private lateinit var binding: ActivityAccessibilityIssueBinding

    private lateinit var issueId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills both lateinit fields; touching either before this line throws
        // UninitializedPropertyAccessException.
        getActivityComponent().injectAccessibilityIssueActivity(this)
        binding = ActivityAccessibilityIssueBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra the activity fails at once; newIntent is the way to supply it.
        val issueId = intent.getStringExtra(EXTRA_ISSUE_ID)
                ?: throw IllegalStateException("Must pass issue id with key EXTRA_ISSUE_ID to activity.")
        this.issueId = issueId
        Logger.log("Accessibility -> issue id: $issueId")
        val toolbar = binding.includedToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title stays empty because the issue name and date are shown in the header view
        // instead.
        supportActionBar?.title = ""

        // The view is attached before the fetch so the presenter's callbacks can reach this
        // activity.
        accessibilityIssuePresenter.attachView(this)
        loadAccessibilityIssue()
    }

    private fun loadAccessibilityIssue() {
        // The progress bar stays visible and the list hidden until
        // onAccessibilityIssueUiDataFetched swaps them.
        binding.progressbar.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        accessibilityIssuePresenter.fetchHeaderAndRessorts(issueId)
    }

    override fun onAccessibilityIssueUiDataFetched(accessibilityIssueUiData: AccessibilityIssueUiData) {
        Logger.log("Accessibility -> onAccessibilityIssueUiDataFetched() with ui data: $accessibilityIssueUiData")
        binding.progressbar.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // The issue name and date are joined by one space, and focusAccessibility is then called
        // on the header.
        binding.accessibilityIssueHeader.text = "${accessibilityIssueUiData.issueName} ${accessibilityIssueUiData.issueDate}"
        binding.accessibilityIssueHeader.focusAccessibility()
        // A new adapter and layout manager are built each time data arrives.
        val adapter = RessortAdapter(this, accessibilityIssueUiData.ressorts)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this@AccessibilityIssueActivity)
            this.adapter = adapter
            addDivider(R.drawable.divider_accessibility_shelf)
        }
        // The issue name, the issue date and the tapped section go to the presenter, and its
        // result comes back in onAudioPlayerObjectCreated.
        adapter.setOnRessortClickListener {
            accessibilityIssuePresenter.createAudioPlayerObject(this@AccessibilityIssueActivity, accessibilityIssueUiData.issueName, accessibilityIssueUiData.issueDate, it)
        }
    }

    override fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject) {
        Logger.log("Accessibility -> onAudioPlayerObjectCreated() with audio player object: $audioPlayerObject")
        // The issue id stored in onCreate goes along with the new audio object and the bus.
        AudioTTSActivity.start(this, issueId, audioPlayerObject, rxAudioPlayerObjectBus)
    }

    /**
     * Builds one row per section, with a description text that is clickable only when the section
     * has news items.
     */
    private class RessortAdapter(
            private val context: Context,
            private val ressorts: List<RessortWrapper>
    ) : RecyclerView.Adapter<RessortAdapter.RessortViewHolder>() {

        /**
         * Stays null until setOnRessortClickListener runs, so a tap before then does nothing.
         */
        private var onRessortClickListener: ((RessortWrapper) -> Unit)? = null

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RessortViewHolder, position: Int) {
            val ressort = ressorts[position]
            // The format string gets the name, first page, last page and news count; a section on
            // pages 3 to 7 with 4 items passes 3, 7 and 4.
            holder.descriptionView.text = context.getString(R.string.accessibility_issue_ressort_description,
                    ressort.name,
                    ressort.fromPage,
                    ressort.untilPage,
                    ressort.newsItems.size)
            // Rows are recycled, so the else branch clears any listener left from a section that
            // was bound earlier.
            if (ressort.newsItems.isNotEmpty()) {
                holder.descriptionView.setOnClickListener {
                    onRessortClickListener?.invoke(ressort)
                }
            } else {
                holder.descriptionView.setOnClickListener(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RessortViewHolder {
            return RessortViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_accessibility_issue_ressort, parent, false))
        }

        fun setOnRessortClickListener(callback: (RessortWrapper) -> Unit) {
            onRessortClickListener = callback
        }

        override fun getItemCount(): Int = ressorts.size

        class RessortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val descriptionView: TextView =
                    itemView.findViewById(R.id.accessibility_issue_ressort_wrapper)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this activity.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {

        private const val EXTRA_ISSUE_ID = "EXTRA_ISSUE_ID"

        fun newIntent(activity: Activity, issueId: String): Intent {
            return Intent(activity, AccessibilityIssueActivity::class.java).apply {
                putExtra(EXTRA_ISSUE_ID, issueId)
            }
        }
    }

}
