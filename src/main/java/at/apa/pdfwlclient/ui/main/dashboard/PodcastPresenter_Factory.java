/*
 * Provider that builds a new PodcastPresenter on each get() from the UrlHandler and
 * AudioPlayerObjectBus providers. create wraps two providers in a factory, and newInstance builds
 * a presenter from objects that already exist.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.util.UrlHandler;

import app.audio.bus.AudioPlayerObjectBus;

import javax.inject.Provider;

public final class PodcastPresenter_Factory implements Provider {

    /**
     * Supplies the UrlHandler that the presenter uses to turn podcast URLs into player objects.
     */
    private final Provider<UrlHandler> urlHandlerProvider;
    private final Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider;

    public PodcastPresenter_Factory(
            Provider<UrlHandler> urlHandlerProvider, Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
        this.urlHandlerProvider = urlHandlerProvider;
        this.audioPlayerObjectBusProvider = audioPlayerObjectBusProvider;
    }

    public static PodcastPresenter_Factory create(
            Provider<UrlHandler> urlHandlerProvider, Provider<AudioPlayerObjectBus> audioPlayerObjectBusProvider) {
        return new PodcastPresenter_Factory(urlHandlerProvider, audioPlayerObjectBusProvider);
    }

    public static PodcastPresenter newInstance(UrlHandler preferenceHelper, AudioPlayerObjectBus podcastRepository) {
        return new PodcastPresenter(preferenceHelper, podcastRepository);
    }

    @Override
    public PodcastPresenter get() {
        // Both providers are queried on every call and no presenter is cached.
        return newInstance(urlHandlerProvider.get(), audioPlayerObjectBusProvider.get());
    }
}
