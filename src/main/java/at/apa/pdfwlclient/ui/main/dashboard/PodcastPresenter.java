/*
 * Turns a podcast URL into an AudioPlayerObject through UrlHandler on the io scheduler. On the
 * main thread it then starts AudioPodcastActivity with that object and the AudioPlayerObjectBus.
 * Progress is shown when loading starts and hidden by the result callbacks.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import io.reactivex.disposables.Disposable;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.AudioPlayerObjectBus;

import timber.log.Timber;

public class PodcastPresenter extends BasePresenter<DashboardMainView> {
    private Disposable podcastDisposable;
    private UrlHandler preferenceHelper;
    private AudioPlayerObjectBus podcastRepository;

    public PodcastPresenter(UrlHandler preferenceHelper, AudioPlayerObjectBus podcastRepository) {
        this.preferenceHelper = preferenceHelper;
        this.podcastRepository = podcastRepository;
    }

    /**
     * Starts the player screen before hiding progress, using the view's context.
     */
    private void onPodcastsParsed(AudioPlayerObject input) throws Exception {
        Timber.d("parsePodcasts: %s", input);
        if (input != null){
            AudioPodcastActivity.Companion.start(getView().getContext3(), input, podcastRepository);
            getView().hideProgress();
        }
    }

    /**
     * Logs only the message of the error, then hides progress.
     */
    private void onPodcastsError(Throwable throwable) throws Exception {
        Timber.e("parsePodcasts: error %s", throwable.getMessage());
        getView().hideProgress();
    }

    /**
     * Needs an attached view, because getView() is used immediately. Each call starts a separate
     * load and adds it to the presenter's disposables.
     */
    public void loadPodcasts(String podcastUrl) {
        getView().showProgress();
        podcastDisposable = preferenceHelper.parsePodcastFromPodcastUrl(podcastUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        input -> onPodcastsParsed(input),
                        throwable -> onPodcastsError(throwable));

        disposables.add(podcastDisposable);
    }
}
