package at.apa.pdfwlclient.ui.main.dashboard;

import a7.c_2;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity;
import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.AudioPlayerObjectBus;

import ha.a_2;

/**
 * Resolves a podcast URL and opens the audio player screen for the result.
 */
public class PodcastPresenter extends BasePresenter<DashboardMainView> {
    private c_2 podcastDisposable;
    private UrlHandler preferenceHelper;
    private AudioPlayerObjectBus podcastRepository;

    public PodcastPresenter(UrlHandler preferenceHelper, AudioPlayerObjectBus podcastRepository) {
        this.preferenceHelper = preferenceHelper;
        this.podcastRepository = podcastRepository;
    }

    private void onPodcastsParsed(AudioPlayerObject input) throws Exception {
        a_2.a("parsePodcasts: %s", input);
        if (input != null){
            // Progress is hidden only after the player screen has been started.
            AudioPodcastActivity.Companion.start(getView().getContext3(), input, podcastRepository);
            getView().hideProgress();
        }
    }

    private void onPodcastsError(Throwable throwable) throws Exception {
        a_2.c("parsePodcasts: error %s", throwable.getMessage());
        getView().hideProgress();
    }

    /**
     * A view must be attached, since getView() is called before the request starts. Each call adds
     * another subscription to disposables; podcastDisposable holds only the latest.
     */
    public void loadPodcasts(String podcastUrl) {
        getView().showProgress();
        podcastDisposable = preferenceHelper.parsePodcastFromPodcastUrl(podcastUrl)
                .A(w7.a_2.b())
                .t(z6.a_2.a())
                .F(w7.a_2.b())
                .y(
                        input -> onPodcastsParsed(input),
                        throwable -> onPodcastsError(throwable));

        disposables.b(podcastDisposable);
    }
}
