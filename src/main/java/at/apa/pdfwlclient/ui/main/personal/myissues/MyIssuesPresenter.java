/*
 * Loads the locally stored issues, turns each into an IssueResponse for the list, sorts them
 * newest first and hands them to the attached view on the main thread. loadLocalIssues2 disposes
 * any load still running before it starts a new one. observeReadableEvents reruns that load as a
 * refresh each time the readable bus emits an issue. A thumbnail size comes from the issue itself,
 * else from the first page of its first sub-issue, else from a fixed 280 by 400; the latter two
 * are written back to the issue database. Both subscriptions are also added to the inherited
 * disposables, and both public loaders require an attached view.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import app.bus.IssueReadableBus;
import app.data.DataManager;
import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.MutationResponse;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.BasePresenter;

import io.reactivex.disposables.Disposable;

import logging.Logger2;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIssuesPresenter extends BasePresenter<MyIssuesView> {
    private DataManager repository;
    private IssueReadableBus readableBus;
    private DeviceHelper settings;
    /**
     * Keyed by issue id; during conversion on an admin device, an entry found for a converted
     * issue is disposed.
     */
    private Map<String, Disposable> subscriptionsByIssueId = new HashMap<>();

    /**
     * Held so that observeReadableEvents can dispose its previous bus subscription before it
     * subscribes again.
     */
    private Disposable readableSubscription;
    /**
     * Held so that a new load disposes the previous one, and only the latest load reaches the
     * view.
     */
    private Disposable loadSubscription;

    public MyIssuesPresenter(
            DataManager repository,
            IssueReadableBus readableBus,
            DeviceHelper settings) {
        this.repository = repository;
        this.readableBus = readableBus;
        this.settings = settings;
    }

    /**
     * Orders newest first because issue2 is compared against issue1: a later issue date sorts
     * before an earlier one. Issues without a date sort after all dated issues, and Collections.sort
     * is stable, so undated entries keep their relative order.
     */
    private static int compareByIssueDate(IssueResponse issue1, IssueResponse issue2) {
        if (issue1.getIssueDate() == null) {
            return issue2.getIssueDate() == null ? 0 : 1;
        }
        if (issue2.getIssueDate() == null) {
            return -1;
        }
        return issue2.getIssueDate().compareTo(issue1.getIssueDate());
    }

    /**
     * Serves as the flatMap step of the load chain: it converts the issues, sorts the new list in
     * place newest first, and wraps the result in a Single.
     */
    private SingleSource<List<IssueResponse>> toSortedObservable(List<Issue> issues) throws Exception {
        List<IssueResponse> issueResponses = toIssueResponses(issues);
        Collections.sort(issueResponses, (issue1, issue2) -> compareByIssueDate(issue1, issue2));
        return Single.just(issueResponses);
    }

    /**
     * Hides the indicator that matches how the load started: the refresh indicator for a refresh,
     * and the full progress that loadLocalIssues2 showed otherwise.
     */
    private void onLocalIssuesLoaded(boolean isRefresh, List<IssueResponse> issueResponses) throws Exception {
        Logger2.debug("loadLocalIssues() onComplete()");
        if (isViewAttached()) {
            getView().showIssues(issueResponses);
        }
        if (isRefresh) {
            getView().hideRefreshIndicator();
        } else {
            getView().hideProgress();
        }
    }

    /**
     * On failure the view keeps the list it already shows; the error is logged and only the
     * indicator is hidden.
     */
    private void onLocalIssuesError(boolean isRefresh, Throwable throwable) throws Exception {
        Logger2.error("loadLocalIssues exception=%s", throwable);
        if (isRefresh) {
            getView().hideRefreshIndicator();
        } else {
            getView().hideProgress();
        }
    }

    /**
     * Persists the derived thumbnail size for this issue id in the issue database.
     */
    private void storeThumbSize(String issueId, double width, double height) {
        repository.getIssueDatabase().updateIssueWidthAndHeight(issueId, width, height);
    }

    /**
     * Builds one response per issue in input order and reads only the first sub-issue of each.
     * Every response is marked readable and already purchased. An empty input gives an empty list.
     */
    public List<IssueResponse> toIssueResponses(List<Issue> issues) {
        List<IssueResponse> issueResponses = new ArrayList<>();
        for (Issue issue : issues) {

            // Requires each issue to have at least one sub-issue, because get(0) on an empty list
            // throws.
            SubIssue subIssue = issue.getSubIssueList().get(0);
            IssueResponse issueResponse = new IssueResponse();
            // intValue truncates the total zip size to an int.
            issueResponse.setZipBytes(issue.getBytesOfAllZips().intValue());
            issueResponse.setIssueId(issue.getId());

            MutationResponse mutationResponse = new MutationResponse();
            mutationResponse.setName(subIssue.getIssueOrMutationName());
            mutationResponse.setShortcut(subIssue.getMutationShortcut());

            issueResponse.setMutation(mutationResponse);
            issueResponse.setFirstPageThumbUrl(subIssue.getThumbnailUrl());
            double pageHeight = 0;
            double pageWidth = 0;
            // Chooses the thumbnail size. Example: the issue has width 0, and the first page is
            // 595.3 by 842.0. The thumbnail becomes 595 by 842 because the cast truncates, and the
            // unrounded values are stored.
            if (issue.getWidth() != 0 && issue.getHeight() != 0) {
                issueResponse.setThumbWidth(issue.getWidth().intValue());
                issueResponse.setThumbHeight(issue.getHeight().intValue());
            } else if (!AppUtils.isNullOrEmpty(subIssue.getPageList())) {
                pageWidth = subIssue.getPageList().get(0).getWidth();
                pageHeight = subIssue.getPageList().get(0).getHeight();
                issueResponse.setThumbWidth((int) pageWidth);
                issueResponse.setThumbHeight((int) pageHeight);
                storeThumbSize(issue.getId(), pageWidth, pageHeight);
            } else {
                // Used when the issue has no size and the sub-issue has no pages; this default is
                // also stored for the issue.
                double[] realPageSize = {280.0, 400.0};
                pageWidth = realPageSize[0];
                pageHeight = realPageSize[1];
                issueResponse.setThumbWidth((int) pageWidth);
                issueResponse.setThumbHeight((int) pageHeight);
                storeThumbSize(issue.getId(), pageWidth, pageHeight);
            }

            issueResponse.setReadable(true);
            issueResponse.setAlreadyPurchased(true);
            issueResponse.setBanderoleUrl(issue.getBanderoleUrl());
            issueResponse.setIssueDate(subIssue.getIssueDate());
            issueResponse.setIssueName(subIssue.getIssueName());

            // Admin devices leave the response inactive and dispose any subscription kept under
            // this issue id. Every other device marks the response active.
            if (settings.isAdminDevice()) {
                if (subscriptionsByIssueId.containsKey(issueResponse.getIssueId())) {
                    DisposeUtils.dispose(subscriptionsByIssueId.get(issueResponse.getIssueId()));
                }
            } else {
                issueResponse.setActive(true);
            }
            issueResponses.add(issueResponse);
        }

        return issueResponses;
    }

    /**
     * A null list does nothing. The delete is triggered between showing and hiding the progress on
     * the calling thread.
     */
    public void deleteIssues(List<String> selectedIds) {
        if (selectedIds != null) {
            checkViewAttached();
            getView().showProgress();
            repository.triggerIssueDelete(selectedIds, 0);
            getView().hideProgress();
        }
    }

    /**
     * A refresh does not show the full progress; the completion handlers hide the refresh
     * indicator instead.
     */
    public void loadLocalIssues2(boolean isRefresh) {
        Logger2.debug("### loadLocalIssues");
        checkViewAttached();

        DisposeUtils.dispose(loadSubscription);
        if (!isRefresh) {
            getView().showProgress();
        }

        // The database read and the conversion, including its storeThumbSize writes, run on the io
        // scheduler. The result is delivered on the main thread.
        loadSubscription = repository.getIssueDatabase()
                .getPartialLocalIssuesObservable()
                .flatMap(this::toSortedObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(
                        list -> onLocalIssuesLoaded(isRefresh, (List<IssueResponse>) list),
                        throwable -> onLocalIssuesError(isRefresh, throwable)
                );
        disposables.add(loadSubscription);
    }

    /**
     * Each issue the bus emits reloads the whole list as a refresh, not just that issue. A bus
     * error is logged and ends this subscription.
     */
    public void observeReadableEvents() {
        DisposeUtils.dispose(readableSubscription);
        readableSubscription = readableBus.getIssues()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Issue>() {
                    @Override
                    public void onNext(Issue issue) {
                        Logger2.debug("RxIssueReadableBus -> (MyIssuesPresenter) issueId=%s", issue.getId());
                        loadLocalIssues2(true);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger2.exception(error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposables.add(readableSubscription);
    }
}
