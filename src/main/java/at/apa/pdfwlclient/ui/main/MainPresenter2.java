/*
 * Loads an issue for the attached view and passes message-bus strings on to it. openIssue picks
 * one of two backend paths: it fetches by issue id, or it resolves a mutation shortcut and date to
 * a numeric id and then fetches that id. The request runs on the io scheduler and reports back on
 * the main thread through onIssueLoaded or onIssueLoadError. subscribeMessageBus turns bus
 * messages into toasts or forwards them to onMessageShown, then signals the bus. Each subscription
 * is kept in its own field, disposed before it is replaced, and also added to the disposables of
 * BasePresenter.
 */
package at.apa.pdfwlclient.ui.main;

import io.reactivex.disposables.Disposable;

import at.apa.pdfwlclient.data.model.api.IssueResponse;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.MessageBus;

import app.data.DataManager;

import timber.log.Timber;

import app.ui.DisposeUtils;
import app.ui.Maybe;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public class MainPresenter2 extends BasePresenter<MainFragmentListener> {

    private final DataManager api;
    /**
     * Holds only the latest issue request. openIssue disposes it before starting another, so an
     * older response cannot open a bottom sheet after a newer request has begun.
     */
    private Disposable issueDisposable;
    /**
     * Disposed at the start of subscribeMessageBus, so calling that method again does not leave
     * two observers that would each handle every message.
     */
    private Disposable messageBusDisposable;
    private MessageBus messageBus;

    public MainPresenter2(DataManager api, MessageBus messageBus) {
        this.api = api;
        this.messageBus = messageBus;
    }

    /**
     * Second step of the shortcut-and-date path: it turns the integer id from
     * getIssueByMutationAndDate into a string for getIssueById, for example 4711 becomes "4711".
     */
    private SingleSource<IssueResponse> loadIssueById(Integer issueId) throws Exception {
        return api.getIssueById(String.valueOf(issueId));
    }

    /**
     * Runs on the main thread. It opens the bottom sheet with the issue plus the page, news item
     * and position captured by openIssue, then hides the progress that openIssue showed.
     */
    private void onIssueLoaded(String pageId, String newsItemId, int pagePosition, IssueResponse issue) throws Exception {
        Timber.d("getIssueFromBackendById -> %s", issue);
        getView().showIssueBottomSheet(issue, pageId, newsItemId, pagePosition);
        getView().hideProgress();
    }

    /**
     * Error path for both routes, including a failed shortcut-to-id lookup: it hides progress and
     * shows the issue-not-available toast.
     */
    private void onIssueLoadError(Throwable error) throws Exception {
        Timber.e(error, "getIssueFromBackendById -> Error while getIssueFromBackendById");
        getView().hideProgress();
        getView().showToastRes(R.string.error_issuenotavailable);
    }

    public void openIssue(String issueId, String pageId, String newsItemId, String mutationShortCut, String date, int pagePosition ) {
        Timber.d("getIssueFromBackendById -> issueId=%s, pageId=%s, newsItemId=%s, mutationShortCut=%s, date=%s", issueId, pageId, newsItemId, mutationShortCut, date);
        checkViewAttached();
        getView().showProgress();

        // Stays null when issueId and mutationShortCut are both null or empty. issueId wins when
        // both are set, and date is used only together with the shortcut.
        Single<IssueResponse> loadingWithId = null;
        if (!StringUtils.isNullOrEmpty(issueId)) {
            loadingWithId = api.getIssueById(issueId);
        } else if (!StringUtils.isNullOrEmpty(mutationShortCut)) {
            loadingWithId = api.getIssueByMutationAndDate(mutationShortCut, date)
                    .flatMap(integer -> loadIssueById(integer));
        }

        if (loadingWithId != null) {
            DisposeUtils.dispose(issueDisposable);
            issueDisposable = loadingWithId
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(
                            issue -> onIssueLoaded(pageId, newsItemId, pagePosition, issue),
                            error -> onIssueLoadError(error)
                    );

            disposables.add(issueDisposable);
        } else {
            // Without a usable id or shortcut nothing is requested, so the progress shown above is
            // hidden again here.
            Timber.w("getIssueFromBackendById -> lacks valid parameters");
            getView().hideProgress();
        }
    }

    public void subscribeMessageBus() {
        checkViewAttached();
        DisposeUtils.dispose(messageBusDisposable);

        // The bus is observed on io and handled on the main thread, which is needed because the
        // handler touches the view.
        messageBusDisposable = messageBus
                .observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {
                    @Override
                    public void onNext(Maybe<String> message) {
                        // Empty Maybe values, and messages that arrive while no view is attached,
                        // are skipped and do not signal the bus.
                        if (message.isPresent() && isViewAttached()) {
                            Timber.d("rxStringMessageBus: %s", message.get());

                            // Splits on '#' and shows the second part only when there are exactly
                            // two parts. With no '#' or with extra ones, nothing is shown, and a
                            // trailing "#" yields a single part because split drops trailing empty
                            // strings.
                            if (message.get().startsWith(MessageBus.MESSAGE_ABOCODE_CONSUMED)) {
                                String[] aboCodeUpdateMessages = message.get().split("#");
                                if (aboCodeUpdateMessages.length == 2)
                                    getView().showToast2(aboCodeUpdateMessages[1]);
                            } else if (message.get().equals(MessageBus.MESSAGE_SHOW_MESSAGE_BOOKMARKS_REGISTERED)) {
                                getView().showToast2(getView().getContext3().getResources()
                                        .getString(R.string.bookmarks_sync_notification_text));
                            }  else {
                                // Any other present message goes to the view, which decides by its
                                // text; the dashboard, for example, reloads on a region change.
                                getView().onMessageShown(message.get());
                            }
                            // Runs after each handled message, whichever branch was taken.
                            messageBus.signal();
                        }
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });

        disposables.add(messageBusDisposable);
    }
}
