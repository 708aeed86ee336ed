/*
 * Loads an add-on from the database on an io thread and delivers it on the main thread to the
 * attached VideoPlaybackView. A found add-on is passed to showVideo; a null add-on or an error
 * shows the video error toast, and the progress indicator is hidden in every case. A second
 * loadVideo call cancels the first.
 */
package at.apa.pdfwlclient.ui.video;

import io.reactivex.disposables.Disposable;

import app.ui.DisposeUtils;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

public class VideoPresenter extends BasePresenter<VideoPlaybackView> {

    private Disposable subscription;
    private IssueModelDatabaseHelper database;

    public VideoPresenter(IssueModelDatabaseHelper database) {
        this.database = database;
    }


    private void onVideoLoaded(AddOn addon)throws Exception{
        if (addon != null) {
            getView().showVideo(addon);
        } else {
            getView().showToastRes(R.string.addon_video_error);

        }
        getView().hideProgress();
    }

    private void onVideoError(Throwable error)throws Exception{
        getView().hideProgress();
        getView().showToastRes(R.string.addon_video_error);

    }

    public void loadVideo(final String id, String issueId) {
        checkViewAttached();
        getView().showProgress();

        // Disposing any earlier load first means that only the most recent request can call back
        // into the view.
        DisposeUtils.dispose(subscription);

        final VideoPresenter self = this;

        subscription = this.database.getAddOnByIdObservable(id, issueId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(addon -> self.onVideoLoaded(addon), t -> self.onVideoError(t));

        // Adding the subscription to the shared disposables lets the base presenter cancel it
        // along with its other work.
        disposables.add(subscription);
    }

}
