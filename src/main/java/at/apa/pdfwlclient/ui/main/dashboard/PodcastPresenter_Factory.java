package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.AudioPlayerObjectBus;

import z7.a_2;

/**
 * Each get() reads both providers and builds a new PodcastPresenter; nothing is cached.
 */
public final class PodcastPresenter_Factory implements a_2 {

    private final a_2<UrlHandler> urlHandlerProvider;
    private final a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider;

    public PodcastPresenter_Factory(
            a_2<UrlHandler> urlHandlerProvider, a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
        this.urlHandlerProvider = urlHandlerProvider;
        this.audioPlayerObjectBusProvider = audioPlayerObjectBusProvider;
    }

    public static PodcastPresenter_Factory create(
            a_2<UrlHandler> urlHandlerProvider, a_2<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
        return new PodcastPresenter_Factory(urlHandlerProvider, audioPlayerObjectBusProvider);
    }

    public static PodcastPresenter newInstance(UrlHandler preferenceHelper, AudioPlayerObjectBus podcastRepository) {
        return new PodcastPresenter(preferenceHelper, podcastRepository);
    }

    @Override
    public PodcastPresenter get() {
        return newInstance(urlHandlerProvider.get(), audioPlayerObjectBusProvider.get());
    }
}
