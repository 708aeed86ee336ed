/*
 * Builds the grid shelf as a variant of IssueAdapter. The constructor places buses, the download
 * job and helpers into inherited fields. setData then supplies the listener and the issue list and
 * registers the buses. onCreateViewHolder inflates fixed-width issue cells. Create the adapter
 * first and call setData before relying on bus updates, because only setData registers the buses.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;
import app.ui.DeviceHelper;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import download.DownloadJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter für Grid-Shelf auf Basis von IssueAdapter.
 *
 * Verwendet IssueViewHolder mit fester Breite.
 */
public class GridShelfAdapter extends IssueAdapter {

    /**
     * Parameter names do not always match what they carry. appUtils is a DateHelper, cacheManager
     * a DeviceHelper, issueNavigator an AppPreferences and pdfDownloadTracker an AppConfig.
     * GridShelfAdapterFactory passes all of these by position.
     */
    public GridShelfAdapter(DownloadBus progressBus, MessageBus stringMessageBus, StatusBus activeStatusBus, IssueDeletedBus deletedStatusBus, IssueReadableBus issueReadableBus, IssueCenterSpinnerBus issueCenterSpinnerBus, DownloadJob downloadController, DateHelper appUtils, DeviceHelper cacheManager, AppPreferences issueNavigator, AppConfig pdfDownloadTracker) {
        this.progressBus = progressBus;
        this.stringMessageBus = stringMessageBus;
        this.activeStatusBus = activeStatusBus;
        this.downloadController = downloadController;
        this.appUtils = appUtils;
        // Starts with an empty list, so issues is non-null until setData replaces it.
        this.issues = new ArrayList<>();
        this.cacheManager = cacheManager;
        this.issueNavigator = issueNavigator;
        this.deletedStatusBus = deletedStatusBus;
        this.issueReadableBus = issueReadableBus;
        this.pdfDownloadTracker = pdfDownloadTracker;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
    }

    public void setData(IssueAdapterListener listener, List<IssueResponse> data) {
        this.listener = listener;
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list are seen by the adapter.
        this.issues = data;

        // Every call to setData runs registerBuses again, including repeat calls on the same
        // adapter.
        registerBuses();
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedwidth, parent, false);
        // getDimension returns a float in pixels, and the cast truncates it. For example, 160.75
        // becomes a width of 160.
        return new IssueViewHolder(view, this, IssueViewHolder.LayoutMode.FIXED_WIDTH, (int) parent.getResources().getDimension(R.dimen.issues_gridview_fixed_width), -1);
    }
}
