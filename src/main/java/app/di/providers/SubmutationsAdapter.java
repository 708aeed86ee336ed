/*
 * An IssueAdapter fed by hand. The constructor fills the inherited fields with the injected buses
 * and helpers. setSubIssues swaps in a copied list, sets the click listener and registers the
 * adapter. onCreateViewHolder inflates fixed-width cards. ShelfSubmutationsDialog calls
 * setSubIssues each time a load finishes.
 */
package app.di.providers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;
import download.DownloadJob;

/**
 * Issue cards of the sub-issues (submutations) of one issue, shown in the submutations dialog.
 */
public class SubmutationsAdapter extends IssueAdapter {

    public SubmutationsAdapter(DownloadBus downloadBus,
                               MessageBus messageBus,
                               StatusBus statusBus,
                               IssueDeletedBus issueDeletedBus,
                               IssueReadableBus issueReadableBus,
                               IssueCenterSpinnerBus issueCenterSpinnerBus,
                               DownloadJob downloadJob,
                               DateHelper dateHelper,
                               DeviceHelper deviceHelper,
                               AppPreferences appPreferences,
                               AppConfig appConfig) {
        // Match these by type, not by name: appUtils receives the DateHelper, cacheManager the
        // DeviceHelper, issueNavigator the AppPreferences and pdfDownloadTracker the AppConfig.
        this.progressBus = downloadBus;
        this.stringMessageBus = messageBus;
        this.activeStatusBus = statusBus;
        this.deletedStatusBus = issueDeletedBus;
        this.issueReadableBus = issueReadableBus;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
        this.downloadController = downloadJob;
        this.appUtils = dateHelper;
        this.cacheManager = deviceHelper;
        this.issueNavigator = appPreferences;
        this.pdfDownloadTracker = appConfig;
        // Empty until the first setSubIssues call.
        this.issues = new ArrayList<>();
    }

    /**
     * Shows the given sub-issues; the listener receives the clicks on them.
     */
    public void setSubIssues(IssueAdapterListener listener, List<IssueResponse> subIssues) {
        this.listener = listener;
        // A copy, so later changes to the caller's list do not reach the adapter; register and
        // registerBuses run on every call, not only the first.
        this.issues = new ArrayList<>(subIssues);
        register();
        registerBuses();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_fixedwidth, parent, false);
        // Every card gets the same width: the dimension in pixels, truncated to int, so 140.7 px
        // becomes 140.
        return new IssueViewHolder(view, this, IssueViewHolder.LayoutMode.FIXED_WIDTH,
                (int) parent.getResources().getDimension(R.dimen.issues_gridview_fixed_width), -1);
    }
}
