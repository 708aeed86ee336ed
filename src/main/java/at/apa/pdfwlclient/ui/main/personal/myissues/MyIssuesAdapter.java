/*
 * Adapter for the grid of local issues, built on the shared IssueAdapter. setIssues hands it the
 * listener and the list, registers its buses and subscribes to the issue-deleted bus. Issues
 * deleted elsewhere then arrive on the main thread and go through the same removeIssues path the
 * fragment uses after a user delete. Cells are inflated in a fixed-width layout whose width
 * matches the dimension the fragment divides the screen by.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.main.IssueAdapter;
import at.apa.pdfwlclient.ui.main.IssueAdapterListener;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.config.AppConfig;
import app.config.AppPreferences;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;

import download.DownloadJob;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import app.ui.DeviceHelper;
import app.ui.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyIssuesAdapter extends IssueAdapter {

    public MyIssuesAdapter(DownloadBus progressBus,
            MessageBus stringMessageBus, StatusBus activeStatusBus,
            IssueDeletedBus deletedStatusBus, IssueReadableBus issueReadableBus,
            IssueCenterSpinnerBus issueCenterSpinnerBus, DownloadJob downloadController,
            DateHelper appUtils, DeviceHelper cacheManager, AppPreferences issueNavigator,
            AppConfig pdfDownloadTracker) {
        // Constructor parameters are stored into the inherited fields under the names they carry.
        // issues starts as an empty list, so it is not null before setIssues.
        this.progressBus = progressBus;
        this.stringMessageBus = stringMessageBus;
        this.downloadController = downloadController;
        this.appUtils = appUtils;
        this.issues = new ArrayList<>();
        this.cacheManager = cacheManager;
        this.activeStatusBus = activeStatusBus;
        this.deletedStatusBus = deletedStatusBus;
        this.issueNavigator = issueNavigator;
        this.issueReadableBus = issueReadableBus;
        this.pdfDownloadTracker = pdfDownloadTracker;
        this.issueCenterSpinnerBus = issueCenterSpinnerBus;
    }

    /**
     * The bus is subscribed on the io scheduler but delivers on the main thread, because removing
     * items and notifying the RecyclerView has to happen on the UI thread. Empty Maybe values are
     * ignored; a present one removes that single issue id.
     */
    private void observeDeletedIssues() {
        Disposable observeIssueDeletedBus =
                deletedStatusBus.observe().subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<Maybe<IssueDeletedBus.IssueDeleted>>() {
                                    @Override
                                    public void onNext(Maybe<IssueDeletedBus.IssueDeleted> t) {
                                        if (t.isPresent()) {
                                            Timber.d("Removing deleted issue (triggered from automatic deletion) from my "
                                                    + "issues view");
                                            IssueDeletedBus.IssueDeleted issue = t.get();
                                            removeIssues(Collections.singletonList(issue.getIssueId()));
                                            MyIssuesAdapter.this.deletedStatusBus.signal();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        Timber.d("RxSendIssueDeletedStatusBus onComplete");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Timber.e(e, "RxSendIssueDeletedStatusBus");
                                    }
                                });
        // Added to the inherited disposables container rather than held in a field here.
        disposables.add(observeIssueDeletedBus);
    }

    /**
     * The list is kept by reference, not copied, so removeIssues later edits the caller's list in
     * place.
     */
    public void setIssues(IssueAdapterListener adapterListener, List<IssueResponse> issues) {
        this.listener = adapterListener;
        this.issues = issues;
        registerBuses();
        observeDeletedIssues();
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multishelf_issue_fixedwidth, parent, false);
        // The width passed in is the same issues_gridview_fixed_width dimension that the
        // fragment's computeColumnCount divides by.
        IssueViewHolder holder = new IssueViewHolder(
                view, this, IssueViewHolder.LayoutMode.FIXED_WIDTH,
                (int) parent.getResources().getDimension(R.dimen.issues_gridview_fixed_width), -1);
        return holder;
    }

    /**
     * Walks from the last index down, so remove(i) never shifts an index still to be visited;
     * items that are kept get notifyItemChanged. Example: with issues [A, B, C] and ids [A, C],
     * i=2 removes C, i=1 marks B changed and i=0 removes A, leaving [B]. An empty id list removes
     * nothing and marks every item changed.
     */
    public void removeIssues(List<String> issueIds) {
        for (int i = issues.size() - 1; i >= 0; i--) {
            if (issueIds.contains(issues.get(i).getIssueId())) {
                issues.remove(i);
                notifyItemRemoved(i);
            } else {
                notifyItemChanged(i);
            }
        }
    }
}
