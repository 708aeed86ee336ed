/*
 * Turns a web action on a live content page into podcast playback: the action is parsed on the io
 * scheduler, the result is delivered on the main thread, and both the success and the error path
 * hide the progress shown when the action arrived.
 */
package app.livecontent2

import app.audio.bus.AudioPlayerObjectBus
import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.audiopodcast.AudioPodcastActivity
import at.apa.pdfwlclient.util.UrlHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger2

/**
 * Presenter of one live content page. A web action carries a podcast URL: the podcast is parsed
 * and played in the audio player.
 */
class LiveContentWebViewHolderPresenter(
    private val urlHelper: UrlHandler,
    private val rxAudioPlayerObjectBus: AudioPlayerObjectBus
) : BasePresenter<LiveContentHostView>() {

    fun handleWebAction(action: String) {
        view?.showProgress()
        disposables.add(
            urlHelper.parsePodcastFromPodcastUrl(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(::onPodcastParsed, ::onPodcastError)
        )
    }

    private fun onPodcastParsed(audioPlayerObject: AudioPlayerObject) {
        Logger2.d("LiveContent -> podcast parsed: %s", audioPlayerObject)
        // Without an attached view or context the player is not started, yet hiding the progress
        // is still attempted.
        view?.context3?.let { AudioPodcastActivity.start(it, audioPlayerObject, rxAudioPlayerObjectBus) }
        view?.hideProgress()
    }

    private fun onPodcastError(error: Throwable) {
        // A failed parse is only logged; on screen the progress simply goes away.
        Logger2.e(error, "LiveContent -> parsing podcast failed")
        view?.hideProgress()
    }
}
