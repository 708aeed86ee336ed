/*
 * Issue adapter for a single multishelf row. Its constructor fills the inherited IssueAdapter
 * fields, and it takes its issue list and listener through setItems. Every item is inflated with a
 * fixed-height layout. A configuration flag together with selectedPosition decides whether items
 * use the hero variant, and this choice is made both when a holder is created and again on every
 * bind.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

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
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import download.DownloadJob;

import java.util.ArrayList;
import java.util.List;

public class MultishelfRowAdapter2 extends IssueAdapter {
    /**
     * Only ever compared with 0. The default of -1 never matches, so items keep the plain
     * fixed-height mode until setItemsAt supplies 0.
     */
    public int selectedPosition = -1;

    public MultishelfRowAdapter2(DownloadBus downloadBus,
                                 MessageBus messageBus,
                                 StatusBus statusBus,
                                 IssueDeletedBus deletedBus,
                                 IssueReadableBus readableBus,
                                 IssueCenterSpinnerBus issueCenterSpinnerBus,
                                 DownloadJob downloadJob,
                                 DateHelper dateUtil,
                                 DeviceHelper deviceHelper,
                                 AppPreferences appPreferences,
                                 AppConfig appConfig) {

        this.progressBus = downloadBus;
        this.stringMessageBus = messageBus;
        this.activeStatusBus = statusBus;
        this.downloadController = downloadJob;
        this.appUtils = dateUtil;
        // Starts as an empty list so the adapter has a list before setItems is first called.
        this.issues = new ArrayList<>();
        this.cacheManager = deviceHelper;
        this.issueNavigator = appPreferences;
        this.deletedStatusBus = deletedBus;
        this.issueReadableBus = readableBus;
        this.pdfDownloadTracker = appConfig;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
    }


    public void setItems(IssueAdapterListener listener, List<IssueResponse> items) {
        this.listener = listener;
        // The given list is stored as the same reference, not copied, and the inherited
        // registerBuses runs on every setItems call.
        this.issues = items;
        registerBuses();
    }

    public void setItemsAt(IssueAdapterListener listener, List<IssueResponse> items, int selectedPosition) {
        // Assigned before delegating, so selectedPosition is already in place when setItems
        // registers the buses.
        this.selectedPosition = selectedPosition;
        this.setItems(listener, items);
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multishelf_issue_fixedheight, parent, false);

        IssueViewHolder.LayoutMode viewMode;
        if (pdfDownloadTracker.isMultishelfHighlightFirstRow() && selectedPosition == 0) {
            viewMode = IssueViewHolder.LayoutMode.FIXED_HEIGHT_HERO;
        } else {
            viewMode = IssueViewHolder.LayoutMode.FIXED_HEIGHT;
        }
        // Item height is the fixed row height divided by a float resource, truncated to int. For
        // example, a 300 px height with a divisor of 2.5 gives 120, and 301 with a divisor of 2
        // gives 150.5, which is passed on as 150.
        float height = parent.getResources().getDimension(R.dimen.multishelf_recyclerview_fixed_height) / ResourcesCompat.getFloat(parent.getResources(), R.dimen.multishelf_fixedissueheight_divisor);
        return new IssueViewHolder(v, this, viewMode,
                -1, (int) height);
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        // Recycled holders keep their old mode, so the mode is set again on each bind. With the
        // flag off, the mode from onCreateViewHolder is kept, and that mode is then FIXED_HEIGHT.
        if (pdfDownloadTracker.isMultishelfHighlightFirstRow()) {
            if (selectedPosition == 0) {
                holder.setLayoutMode(IssueViewHolder.LayoutMode.FIXED_HEIGHT_HERO);
            } else {
                holder.setLayoutMode(IssueViewHolder.LayoutMode.FIXED_HEIGHT);
            }
        }
        super.onBindViewHolder(holder, position);
    }

}
