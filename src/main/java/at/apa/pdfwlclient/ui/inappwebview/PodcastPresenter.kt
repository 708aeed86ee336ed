package at.apa.pdfwlclient.ui.inappwebview

import a7.c_2
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity
import at.apa.pdfwlclient.util.UrlHandler
import app.audio.bus.AudioPlayerObjectBus

class PodcastPresenter(private val urlHelper: UrlHandler, private val rxAudioPlayerObjectBus: AudioPlayerObjectBus) : BasePresenter<PodcastView>() {
	private lateinit var podcastSubscription: c_2

	private fun onPodcastParsed(audioPlayerObject: AudioPlayerObject) {
		ha.a_2.a("parsePodcasts: %s", audioPlayerObject)
		// With no view attached, nothing starts and the progress indicator is not hidden.
		view?.asContext()?.let { context ->
			AudioPodcastActivity.start(context, audioPlayerObject, rxAudioPlayerObjectBus)
		}
		view?.hideProgress()
	}

	private fun onPodcastError(error: Throwable) {
		ha.a_2.c("parsePodcasts: error %s", error.message)
		view?.hideProgress()
	}

	/**
	 * Each call overwrites podcastSubscription, but earlier subscriptions stay in disposables, so
	 * overlapping loads all run to completion.
	 */
	fun loadPodcast(podcastUrl: String) {
		view?.showProgress()
		podcastSubscription = urlHelper.parsePodcastFromPodcastUrl(podcastUrl)
			.A(w7.a_2.b())
			.t(z6.a_2.a())
			.F(w7.a_2.b())
			.y(::onPodcastParsed, ::onPodcastError)
		disposables.b(podcastSubscription)
	}
}
