/*
 * Runs a debug screen for one issue and lets the user flip its active state. loadIssue listens to
 * the IssueResponseBus. For each response it either builds an Issue with a single SubIssue
 * straight from the response, or looks the issue up in the database and overlays the response's
 * active flag and visibility date, then hands the result to showIssue2. showToggleConfirmDialog
 * asks for confirmation, and onToggleConfirmed asks the repository to toggle the status, updates
 * the view and publishes the new state on the StatusBus. Every Rx chain subscribes on the io
 * scheduler and delivers on the main thread, so view calls stay on the UI thread.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen;

import io.reactivex.disposables.Disposable;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.audio.bus.IssueResponseBus;
import app.audio.bus.StatusBus;
import app.data.DataManager;
import app.ui.DisposeUtils;

import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.data.model.api.IssueStatus;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugInfoPresenter extends BasePresenter<DebugInfoScreenView> {

    /**
     * Source of toggleIssueStatus and of the issue database used when loadIssue reads from
     * storage.
     */
    private DataManager issueRepository;

    /**
     * Stream of IssueResponse values that loadIssue listens to.
     */
    private IssueResponseBus issueUseCase;
    /**
     * Receives a Status after each successful toggle, so other listeners learn the new active
     * state and which issue it belongs to.
     */
    private StatusBus eventPublisher;

    /**
     * Each handle lets a repeated call dispose its predecessor before starting, so two runs of the
     * same operation never both update the view.
     */
    private Disposable toggleSubscription;
    private Disposable loadSubscription;
    private Disposable issueResponseSubscription;

    public DebugInfoPresenter(DataManager issueRepository, AboLoginManager aboLoginManager, IssueResponseBus issueUseCase, StatusBus eventPublisher) {
        this.issueRepository = issueRepository;
        this.issueUseCase = issueUseCase;
        this.eventPublisher = eventPublisher;
    }

    /**
     * The state shown and published is the isActive returned by the repository, not a local
     * inversion of the old value.
     */
    private void onToggleSuccess(String issueId, IssueStatus issueStatus) throws Exception {
        getView().onActiveChanged(issueStatus.isActive());
        getView().hideProgress();
        eventPublisher.send(new StatusBus.Status(issueStatus.isActive(), issueId));
    }

    /**
     * Besides the message, the admin button is handed back to the view through resetAdminButton,
     * which the success path does not call.
     */
    private void onToggleError(Throwable throwable) throws Exception {
        Timber.e(throwable, "toggleIssueActiveStatus Error");
        getView().showErrorMessage("toggleIssueActiveStatus Error: " + throwable);
        getView().resetAdminButton();
        getView().hideProgress();
    }

    /**
     * The button is disabled and faded to alpha 0.1 before the request starts, so it cannot fire a
     * second toggle while one is in flight.
     */
    private void onToggleConfirmed(Button toggleButton, String issueId, DialogInterface dialog, int which) {
        dialog.dismiss();
        getView().showProgress();
        toggleButton.setEnabled(false);
        toggleButton.setAlpha(0.1f);
        DisposeUtils.dispose(toggleSubscription);
        Disposable disposable = toggleSubscription = issueRepository.toggleIssueStatus(issueId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        (issueStatus) -> { onToggleSuccess(issueId, issueStatus); },
                        (throwable) -> { onToggleError(throwable); });
        // Also registered with the inherited disposables, so tearing down the presenter stops a
        // pending toggle.
        disposables.add(disposable);
    }

    /**
     * Static because it needs no presenter state; the dialog is not cancelable, so this and OK are
     * the only ways to close it.
     */
    private static void onToggleCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Requires an attached view. With openFromDatabase false the response alone is displayed; with
     * true the stored issue is displayed with fresh status fields. The bus listener is disposed
     * only after an issue is shown or a database lookup fails.
     */
    public void loadIssue(String issueId, boolean openFromDatabase) {
        checkViewAttached();
        getView().showProgress();
        Timber.d("getIssue issueId=%s, openFromDatabase=%s", issueId, openFromDatabase);
        DisposeUtils.dispose(loadSubscription);
        Disposable disposable = loadSubscription = issueUseCase
                .observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<IssueResponse>() {
                    // Also disposes the bus listener, so after a failed lookup no later response
                    // is handled.
                    private void onIssueFromDbError(Throwable throwable) throws Exception {
                        Timber.e(throwable, "getIssue from db Error");
                        getView().showErrorMessage("getIssue from db Error: " + throwable);
                        getView().hideProgress();
                        DisposeUtils.dispose(loadSubscription);
                    }

                    // The stored issue is the base. Only the active flag and the visibility date
                    // come from the response, so every other field reflects the database copy.
                    private void onIssueFromDbLoaded(IssueResponse response, Issue issue) throws Exception {
                        Timber.i("getIssue from db completed: issue = %s", issue.getId());

                        issue.setActive(response.isActive());
                        issue.setVisibilityDate(response.getVisibleDate());

                        getView().showIssue2(issue);
                        getView().hideProgress();
                        DisposeUtils.dispose(loadSubscription);
                    }

                    @Override
                    public void onNext(IssueResponse response) {
                        Timber.d("getIssue via RxIssueResponseBus issue=" + response.getIssueId());

                        // Builds a display-only Issue. Arguments that are response getters come
                        // from the response; the rest are fixed literals and the current time.
                        if (!openFromDatabase) {
                            Issue dbObject = new Issue(
                                    response.getIssueId(),
                                    (long) response.getZipBytes(),
                                    true,
                                    false,
                                    new Date(),
                                    false,
                                    "",
                                    response.getBanderoleUrl(),
                                    response.getStatsId(),
                                    (double) response.getThumbWidth(),
                                    (double) response.getThumbHeight(),
                                    response.getNewsItemCount(),
                                    response.getPageCount());

                            dbObject.setActive(response.isActive());
                            dbObject.setVisibilityDate(response.getVisibleDate());

                            // The SubIssue gets an empty id and points at the parent's id. A null
                            // getMutation() would throw a NullPointerException here.
                            SubIssue dbSubIssueObject = new SubIssue(
                                    "",
                                    dbObject.getId(),
                                    null,
                                    null,
                                    response.getMutation().getName(),
                                    response.getMutation().getShortcut(),
                                    TextUtils.join(", ", response.getContentTypes()),
                                    null,
                                    response.getIssueDate(),
                                    response.getFirstPageThumbUrl());

                            List<SubIssue> subIssueList = new ArrayList<>();
                            subIssueList.add(dbSubIssueObject);
                            dbObject.setSubIssueList(subIssueList);

                            dbSubIssueObject.setMutationName(response.getMutation().getName());
                            dbSubIssueObject.setMutationShortcut(response.getMutation().getShortcut());
                            dbSubIssueObject.setIssueDate(response.getIssueDate());
                            // Content types are joined with a comma and a space, so ["PDF",
                            // "NEWS"] becomes "PDF, NEWS", and an empty list gives "".
                            dbSubIssueObject.setContentType(TextUtils.join(", ", response.getContentTypes()));
                            dbSubIssueObject.setThumbnailUrl(response.getFirstPageThumbUrl());

                            getView().showIssue2(dbObject);
                            getView().hideProgress();
                            DisposeUtils.dispose(loadSubscription);
                        } else {
                            // A newer response replaces any lookup still pending for an earlier
                            // one.
                            DisposeUtils.dispose(issueResponseSubscription);
                            // The lookup uses the issueId passed to loadIssue, not
                            // response.getIssueId().
                            Disposable disposable1 = issueResponseSubscription = issueRepository.getIssueDatabase().getFullIssueByIdObservable(issueId)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .subscribe(
                                            (issue) -> { onIssueFromDbLoaded(response, issue); },
                                            this::onIssueFromDbError
                                    );
                            disposables.add(disposable1);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable, "getIssue RxIssueResponseBus Error");
                        getView().showErrorMessage("getIssue RxIssueResponseBus Error: " + throwable);
                        getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        Timber.d("getIssue RxIssueResponseBus Complete");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The message follows the current state: true asks to deactivate, false asks to activate.
     * Unlike loadIssue, this does not check that a view is attached before calling getView().
     */
    public void showToggleConfirmDialog(String issueId, boolean isActive, Button button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getView().getContext3());
        if (isActive) {
            builder.setMessage(R.string.debug_screen_deactivate);
        } else {
            builder.setMessage(R.string.debug_screen_activate);
        }
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, id) -> onToggleConfirmed(button, issueId, dialog, id))
                .setNegativeButton(R.string.cancel, DebugInfoPresenter::onToggleCancelled);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
