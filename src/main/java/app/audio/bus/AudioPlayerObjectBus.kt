/*
 * Passes audio player objects from senders to observers through a single BehaviorSubject. A new
 * subscriber to observe() immediately gets the latest object sent, if there is one, and then every
 * object sent after that.
 */
package app.audio.bus

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import io.reactivex.Observable
import logging.Logger2
import io.reactivex.subjects.Subject as EventSubject
import io.reactivex.subjects.BehaviorSubject as SimpleEventSubject

class AudioPlayerObjectBus {

    private val subject: EventSubject<AudioPlayerObject> = SimpleEventSubject.create()

    fun send(audioPlayerObject: AudioPlayerObject) {
        Logger2.debug("RxAudioPlayerObjectBus send: ${audioPlayerObject.title}")
        subject.onNext(audioPlayerObject)
    }

    fun observe(): Observable<AudioPlayerObject> = subject
}
