/*
 * Abstract RecyclerView adapter that shows a list of IssueResponse rows and keeps them current
 * from several event buses. registerBuses subscribes to each bus and turns every event into a
 * notifyItemChanged call with an integer payload; the payload-aware onBindViewHolder maps that
 * payload to one partial update on the holder instead of a full rebind. Download progress events
 * go through observeDownloadProgress, which writes progress into the shared IssueResponse objects
 * and then notifies the affected rows. register must run before registerBuses, because every
 * subscription is added to the CompositeDisposable it creates, and unregister clears them all.
 * Apart from disposables, the collaborators in the public fields are never assigned here, so they
 * must be set before use.
 */
package at.apa.pdfwlclient.ui.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.gridshelf.GridShelfFragment;
import at.apa.pdfwlclient.ui.main.dashboard.DashboardFragment;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssues;
import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.ui.main.multishelf.IssueViewHolder;
import at.apa.pdfwlclient.ui.main.multishelf.MultishelfFragment;
import at.apa.pdfwlclient.ui.main.personal.myissues.MyIssuesFragment;
import at.apa.pdfwlclient.util.DateHelper;

import app.audio.bus.IssueDeletedBus;
import app.audio.bus.MessageBus;
import app.audio.bus.StatusBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import download.DownloadJob;

import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.ServiceEventBus;

import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;
import app.ui.Maybe;

import io.reactivex.Single;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Hashtable;
import java.util.List;

public abstract class IssueAdapter extends RecyclerView.Adapter<IssueViewHolder> {

    public StatusBus activeStatusBus;
    public IssueDeletedBus deletedStatusBus;
    public IssueReadableBus issueReadableBus;
    public IssueCenterSpinnerBus issueCenterSpinnerBus;
    /**
     * Used only by onPauseResumeClick to start download service events.
     */
    public DownloadJob downloadController;
    public MessageBus stringMessageBus;
    public AppPreferences issueNavigator;
    /**
     * Besides receiving callbacks, its concrete type decides which screen's isShown() gates
     * progress updates; unregister sets it to null.
     */
    public IssueAdapterListener listener;
    // complete set of issues
    public List<IssueResponse> issues;
    /**
     * Created or cleared by register; every bus subscription and the current progress pass are
     * added here, so clearing it stops them all.
     */
    public CompositeDisposable disposables;
    public DownloadBus progressBus;
    public DateHelper appUtils;
    public DeviceHelper cacheManager;
    public AppConfig pdfDownloadTracker;

    /**
     * Holds the latest progress pass; each new progress event replaces it, so at most one pass is
     * alive at a time.
     */
    private Disposable progressSubscription;
    private Disposable progressBusSubscription;
    private Disposable readableSubscription;
    private Disposable spinnerSubscription;
    private Disposable activeStatusSubscription;
    private Disposable stringMessageSubscription;
    private Disposable deletedStatusSubscription;

    /**
     * For every issue in the list, writes the progress found in progressItems, or -1 and not
     * paused when the issue has no entry, so issues missing from the event are reset. It then
     * keeps positions whose issue is finished or whose screen is shown, and updateDownloadProgress
     * notifies the rows that carry a real value. Example: progressItems {A: 42 paused}, issues [A,
     * B] → A gets 42 paused and row 0 is notified; B gets -1 and is dropped.
     */
    private void observeDownloadProgress(Hashtable<String, DownloadBus.ProgressItem> progressItems) {
        System.identityHashCode(this);

        // The old pass is removed from the composite without disposing it and then disposed
        // separately; this cancels an unfinished earlier pass and keeps the composite from growing
        // with every progress event.
        if (progressSubscription != null) {
            disposables.delete(progressSubscription);
        }
        DisposeUtils.dispose(progressSubscription);
        // The mapping and the visibility filter run on the main thread, where `issues` is changed
        // and rows are bound. updateDownloadProgress also runs there because it calls notifyItemChanged.
        progressSubscription = Single.just(issues)
                .flattenAsObservable(issueResponses -> issueResponses)
                .map(issueResponse -> {
                    String issueId = issueResponse.getIssueId();
                    // Linear scan, so the position is that of the first issue with this id.
                    int pos = indexOfIssue(issueId);

                    // initialize values of issue
                    float progress = -1.0F;
                    boolean isPaused = false;

                    // set progress values according to progress bus
                    if (progressItems.containsKey(issueResponse.getIssueId())) {
                        DownloadBus.ProgressItem item = progressItems.get(issueId);
                        progress = item.value;
                        isPaused = item.paused;
                    }
                    // Writes into the shared IssueResponse, which is what bindDownloadState reads
                    // when the row is rebound.
                    issueResponse.changeProgress(progress, isPaused);
                    return pos;
                })
                .filter(integer -> {
                    // A finished download (100 or more) always passes; otherwise the row is only
                    // updated while the hosting screen is shown. Listeners of any other type,
                    // including null after unregister, count as visible.
                    Boolean visible;
                    if (getIssue(integer).getDownloadProgress() >= 100.0F) {
                        visible = true;
                    } else {
                        if (getListener() instanceof MyIssuesFragment) {
                            visible = ((MyIssuesFragment) getListener()).isShown();
                        } else if (getListener() instanceof MultishelfFragment) {
                            visible = ((MultishelfFragment) getListener()).isShown();
                        } else if (getListener() instanceof GridShelfFragment) {
                            visible = ((GridShelfFragment) getListener()).isShown();
                        } else if (getListener() instanceof WidgetViewLatestIssuesPager) {
                            visible = ((WidgetViewLatestIssuesPager) getListener()).getDashboardFragment().isShown();
                        } else if (getListener() instanceof WidgetViewLatestIssues) {
                            visible = ((WidgetViewLatestIssues) getListener()).getDashboardFragment().isShown();
                        } else if (getListener() instanceof DashboardFragment) {
                            visible = ((DashboardFragment) getListener()).isShown();
                        } else {
                            visible = true;
                        }
                    }

                    return visible;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::updateDownloadProgress)
                .unsubscribeOn(Schedulers.io())
                .subscribe(IssueAdapter::onItemUpdated,
                        IssueAdapter::logDownloadError);
        disposables.add(progressSubscription);
    }

    /**
     * The ON/OFF payload reaches bindActiveIcon through the payload branch of onBindViewHolder.
     */
    public void setActiveStatus(String issueId, boolean active) {
        notifyItemChanged(indexOfIssue(issueId),
                active ? constants.AppConstants.ACTIVE_STATUS_ON : constants.AppConstants.ACTIVE_STATUS_OFF);
    }

    /**
     * -1 is the marker observeDownloadProgress sets for issues without progress data; only rows
     * with another value get a PROGRESS_CHANGED notify and pass the filter.
     */
    private boolean updateDownloadProgress(Integer pos) throws Exception {
        IssueResponse issue = getIssue(pos);
        if (issue.getDownloadProgress() != -1.0F) {
            logging.Logger2.info("## updateDownloadProgress (%s (%s)) -> Update progress: pos=%s, issueId=%s, progress=%s, isPaused=%s",
                    super.getClass().getSimpleName(),
                    System.identityHashCode(this),
                    pos,
                    issue.getIssueId(),
                    issue.getDownloadProgress(),
                    issue.isDownloadPaused());
            notifyItemChanged(pos, constants.AppConstants.PROGRESS_CHANGED);
            return true;
        }
        return false;
    }

    private static void logDownloadError(Throwable throwable) throws Exception {
        logging.Logger2.warn("download -> updateDownloadProgress error: %s", throwable.getMessage());
    }

    // no action needed once an item was updated
    private static void onItemUpdated(Integer pos) throws Exception {
    }

    /**
     * unregister class
     */
    public void unregister() {
        logging.Logger2.debug("## IssueAdapter unregister");
        if (disposables != null) {
            disposables.clear();
        }
        listener = null;
    }

    /**
     * marks a specific issue as readable
     *
     * @param issueId id of the issue
     */
    public void markIssueReadable(String issueId) {
        if (issues != null) {
            for (int i = 0; i < issues.size(); i++) {
                IssueResponse issue = issues.get(i);
                if (issue.getSubIssues() != null && !issue.getSubIssues().isEmpty()) {
                    for (IssueResponse item : issue.getSubIssues()) {
                        if (item.getIssueId().equals(issueId)) {
                            //update main issue
                            issue.setAlreadyPurchased(true);
                            notifyItemChanged(i, constants.AppConstants.PROGRESS_CHANGED);
                        }
                    }
                }

                if (issue.getIssueId().equals(issueId)) {
                    // update main issue
                    issue.setReadable(true);

                    notifyItemChanged(i, constants.AppConstants.PROGRESS_CHANGED);
                }
            }
        }
    }


    /**
     * adds all issues
     *
     * @param addIssues issues to add
     */
    public void addIssues(List<IssueResponse> addIssues) {
        // No notify call is made here, so the caller has to tell the adapter about the inserted
        // rows.
        issues.addAll(addIssues);
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }

    public DateHelper getAppUtils() {
        return appUtils;
    }

    public DeviceHelper getCacheManager() {
        return cacheManager;
    }

    public IssueAdapterListener getListener() {
        return listener;
    }

    /**
     * get issue at position
     *
     * @param position position in the list
     * @return issue at the position
     */
    public IssueResponse getIssue(int position) {
        return issues.get(position);
    }

    /**
     * @param issueId id of the issue
     * @return position of the issue or -1
     */
    public int indexOfIssue(String issueId) {
        int pos = 0;
        for (IssueResponse current : issues) {
            if (issueId.equals(current.getIssueId())) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    public AppPreferences getIssueNavigator() {
        return issueNavigator;
    }

    public boolean isIssueListEmpty() {
        // True both for a null list and for an empty one.
        if (AppUtils.isNullOrEmpty(issues)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        holder.bind(issues.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull IssueViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer &&
                        constants.AppConstants.PROGRESS_CHANGED == (Integer) payload) {
                    holder.bindDownloadState(getIssue(position), true);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.CENTER_SPINNER_ON == (Integer) payload) {
                    holder.setCenterProgressVisible(position, true);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.CENTER_SPINNER_OFF == (Integer) payload) {
                    holder.setCenterProgressVisible(position, false);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.SELECTION_ON == (Integer) payload) {
                    holder.bindSelection(position, true);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.SELECTION_OFF == (Integer) payload) {
                    holder.bindSelection(position, false);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.ACTIVE_STATUS_ON == (Integer) payload) {
                    holder.bindActiveIcon(position, true);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.ACTIVE_STATUS_OFF == (Integer) payload) {
                    holder.bindActiveIcon(position, false);
                } else if (payload instanceof Integer &&
                        constants.AppConstants.PURCHASED_STATE_CHANGED == (Integer) payload) {
                    holder.showPurchasedState(getIssue(position));
                }
            }
        }
    }

    /**
     * pause/resume download of specific issue
     *
     * @param issueId          id of the issue
     * @param isDownloadPaused true - download is paused
     *                         false - download is running
     */
    public void onPauseResumeClick(String issueId, boolean isDownloadPaused) {
        logging.Logger2.debug("IssueAdapter onPauseResumeClick issueId=%s, isDownloadPaused=%s", issueId,
                isDownloadPaused);

        if (isDownloadPaused) {
            downloadController.start(ServiceEventBus.ServiceEvent.forGroupSync(issueId));
        } else {
            downloadController.start(ServiceEventBus.ServiceEvent.forGroupId(issueId));
        }
    }

    @Override
    public void onViewRecycled(@NonNull IssueViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * subscribe to the event buses
     */
    public void registerBuses() {
        DisposeUtils.dispose(progressBusSubscription);
        progressBusSubscription = progressBus.observeProgress()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<DownloadBus.ProgressEvent>() {
                    @Override
                    public void onNext(DownloadBus.ProgressEvent progressEvent) {
                        // An empty progress map is skipped, so rows keep their last progress
                        // instead of being reset to -1.
                        if (!progressEvent.getAllProgress().isEmpty()) {
                            observeDownloadProgress(progressEvent.getAllProgress());
                        }
                    }

                    @Override
                    public void onComplete() {
                        logging.Logger2.debug("RxProgressBus onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logging.Logger2.error(e, "RxProgressBus Error prepareProgressSubscription: %s", e.getMessage());
                    }
                });
        disposables.add(progressBusSubscription);


        DisposeUtils.dispose(activeStatusSubscription);
        activeStatusSubscription = activeStatusBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<StatusBus.Status>() {
                    @Override
                    public void onNext(StatusBus.Status item) {
                        logging.Logger2.debug("RxSetIssueActiveStatusBus onNext: %s", item);
                        setActiveStatus(item.getIssueId(), item.isActive());
                    }

                    @Override
                    public void onComplete() {
                        logging.Logger2.debug("RxSetIssueActiveStatusBus onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logging.Logger2.error("RxSetIssueActiveStatusBus Error: %s", e);
                    }
                });
        disposables.add(activeStatusSubscription);


        DisposeUtils.dispose(deletedStatusSubscription);
        deletedStatusSubscription = deletedStatusBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<IssueDeletedBus.IssueDeleted>>() {
                    @Override
                    public void onNext(Maybe<IssueDeletedBus.IssueDeleted> item) {
                        // Empty Maybe values are ignored; a present one rebinds the row with
                        // PURCHASED_STATE_CHANGED, which calls showPurchasedState.
                        if (item.isPresent()) {
                            logging.Logger2.debug("RxSendIssueDeletedStatusBus onNext: %s", item);
                            notifyIssueDeleted(item.get().getIssueId());
                            deletedStatusBus.signal();
                        }
                    }

                    @Override
                    public void onComplete() {
                        logging.Logger2.debug("RxSendIssueDeletedStatusBus onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        logging.Logger2.error("RxSendIssueDeletedStatusBus Error: %s", e);
                    }
                });
        disposables.add(deletedStatusSubscription);

        DisposeUtils.dispose(stringMessageSubscription);
        stringMessageSubscription = stringMessageBus.observe()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> item) {
                        if (item.isPresent()) {
                            logging.Logger2.debug("mRxStringMessageBus: %s", item.get());
                            // Only the refresh message rebinds every row; any other string is
                            // ignored.
                            if (item.get().equals(MessageBus.MESSAGE_REFRESH_ISSUEVIEWHOLDER)) {
                                notifyDataSetChanged();
                                stringMessageBus.signal();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        disposables.add(stringMessageSubscription);

        DisposeUtils.dispose(readableSubscription);
        readableSubscription = issueReadableBus.getIssues()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Issue>() {
                    @Override
                    public void onNext(Issue o) {
                        logging.Logger2.debug("RxIssueReadableBus -> (IssueAdapter) issueId=%s", o.getId());
                        // The readable event carries an Issue, whose id is matched against the
                        // IssueResponse ids in the list.
                        markIssueReadable(o.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        logging.Logger2.error(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(readableSubscription);

        DisposeUtils.dispose(spinnerSubscription);
        spinnerSubscription = issueCenterSpinnerBus.getEvents()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<IssueCenterSpinnerBus.IssueCenterEvent>() {
                    @Override
                    public void onNext(IssueCenterSpinnerBus.IssueCenterEvent issueCenterEvent) {
                        logging.Logger2.debug("RxIssueCenterSpinnerBus -> (IssueAdapter) issueCenterEvent=%s", issueCenterEvent);
                        // The spinner flag chooses the CENTER_SPINNER_ON or OFF payload, which
                        // toggles the holder's center progress view.
                        notifyItemChanged(indexOfIssue(issueCenterEvent.getIssueId()),
                                issueCenterEvent.getShowSpinner() ? constants.AppConstants.CENTER_SPINNER_ON : constants.AppConstants.CENTER_SPINNER_OFF);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(spinnerSubscription);
    }

    /**
     * clears or creates the CompositeDisposable
     */
    public void register() {
        logging.Logger2.debug("## IssueAdapter register");
        if (disposables != null) {
            disposables.clear();
        } else {
            disposables = new CompositeDisposable();
        }
    }

    /**
     * Rebinds only the purchased state of the row, not the whole item.
     */
    public void notifyIssueDeleted(String issueId) {
        notifyItemChanged(indexOfIssue(issueId), constants.AppConstants.PURCHASED_STATE_CHANGED);
    }
}
