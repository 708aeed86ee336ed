/*
 * Turns a podcast URL into an audio player object off the main thread and opens the audio podcast
 * screen with it. loadPodcast shows progress, runs the parse on the IO scheduler and hands the
 * result or error to the main thread, where onPodcastParsed or onPodcastError hides the progress
 * again.
 */
package at.apa.pdfwlclient.ui.inappwebview

import io.reactivex.disposables.Disposable as c_2
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity
import at.apa.pdfwlclient.util.UrlHandler
import app.audio.bus.AudioPlayerObjectBus

class PodcastPresenter(private val urlHelper: UrlHandler, private val rxAudioPlayerObjectBus: AudioPlayerObjectBus) : BasePresenter<PodcastView>() {
	private lateinit var podcastSubscription: c_2

	private fun onPodcastParsed(audioPlayerObject: AudioPlayerObject) {
		timber.log.Timber.d("parsePodcasts: %s", audioPlayerObject)
		// Nothing is started when no view is attached.
		view?.asContext()?.let { context ->
			AudioPodcastActivity.start(context, audioPlayerObject, rxAudioPlayerObjectBus)
		}
		view?.hideProgress()
	}

	private fun onPodcastError(error: Throwable) {
		timber.log.Timber.e("parsePodcasts: error %s", error.message)
		view?.hideProgress()
	}

	fun loadPodcast(podcastUrl: String) {
		view?.showProgress()
		// Each call overwrites podcastSubscription, but earlier subscriptions stay in disposables.
		podcastSubscription = urlHelper.parsePodcastFromPodcastUrl(podcastUrl)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe(::onPodcastParsed, ::onPodcastError)
		disposables.add(podcastSubscription)
	}
}
