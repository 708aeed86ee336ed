package app.audio.bus

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import io.reactivex.f_2
import logging.Logger2
import rxbus.EventSubject
import rxbus.SimpleEventSubject

class AudioPlayerObjectBus {

    private val subject: EventSubject<AudioPlayerObject> = SimpleEventSubject.create()

    /**
     * Every object is logged by title before it is emitted to observers.
     */
    fun send(audioPlayerObject: AudioPlayerObject) {
        Logger2.debug("RxAudioPlayerObjectBus send: ${audioPlayerObject.title}")
        subject.onNext(audioPlayerObject)
    }

    fun observe(): f_2<AudioPlayerObject> = subject
}
