/*
 * An IssueAdapter variant that renders issue cards with a fixed-height item layout and can pass an
 * index range to each view holder. The constructor fills the inherited collaborator fields.
 * bindIssues or bindIssuesInRange then supply the listener and the list and call registerBuses.
 * clear swaps in an empty list, calls register and refreshes the view. The range that
 * bindIssuesInRange sets is kept in fields and read only when a view holder is created.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.ui.DeviceHelper;

import download.DownloadJob;

import at.apa.pdfwlclient.util.DateHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("LogNotTimber")
public class LatestIssuesFixedAdapter extends IssueAdapter {
    /**
     * Both stay -1 until bindIssuesInRange sets them. A plain bindIssues call leaves whatever
     * values were set before.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;

    public LatestIssuesFixedAdapter(DownloadBus progressTracker,
                                    MessageBus stringNotifier,
                                    StatusBus activeStatusManager,
                                    IssueDeletedBus deletedStatusManager,
                                    IssueReadableBus issueReadableBus,
                                    IssueCenterSpinnerBus issueCenterSpinnerBus, DownloadJob downloadController,
                                    DateHelper appUtils,
                                    DeviceHelper cacheManager,
                                    AppPreferences issueNavigator,
                                    AppConfig pdfDownloadTracker) {
        // Parameter names do not follow the types; each value goes to the inherited field of its
        // own type, e.g. the DeviceHelper to cacheManager.
        this.progressBus = progressTracker;
        this.stringMessageBus = stringNotifier;
        this.activeStatusBus = activeStatusManager;
        this.downloadController = downloadController;
        this.appUtils = appUtils;
        // Starts with an empty list so issues is not null before the first bind.
        this.issues = new ArrayList<>();
        this.cacheManager = cacheManager;
        this.issueNavigator = issueNavigator;
        this.deletedStatusBus = deletedStatusManager;
        this.issueReadableBus = issueReadableBus;
        this.pdfDownloadTracker = pdfDownloadTracker;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
    }

    public void bindIssues(IssueAdapterListener listener, @NonNull List<IssueResponse> issues) {
        this.listener = listener;
        // Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged here.
        this.issues = issues;
        registerBuses();
    }

    /**
     * Drops the current cards, so an earlier config's issues are not shown while new ones load. Also
     * (re)creates the subscriptions container that registerBuses fills.
     */
    public void clear() {
        this.issues = new ArrayList<>();
        register();
        notifyDataSetChanged();
    }

    public void bindIssuesInRange(IssueAdapterListener listener, @NonNull List<IssueResponse> issues, int rangeStart, int rangeEnd) {
        // The range is stored before bindIssues runs. Holders created earlier were built with the
        // old values and keep them.
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        bindIssues(listener, issues);
    }

    @NonNull
    @Override
    public IssueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);

        // Every holder gets FIXED_HEIGHT and the range fields as they are at creation, -1 for both
        // if no range was ever bound.
        return new IssueViewHolder(view, this, IssueViewHolder.LayoutMode.FIXED_HEIGHT, rangeStart, rangeEnd);
    }
}
