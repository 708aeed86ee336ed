/*
 * Relays per-issue spinner show/hide requests through a PublishSubject: sendEvent logs and emits,
 * and getEvents subscribers get only events sent after they subscribe.
 */
package app.bus

import logging.Logger2

class IssueCenterSpinnerBus {

    private val events: io.reactivex.subjects.Subject<IssueCenterEvent> = io.reactivex.subjects.PublishSubject.create()

    fun sendEvent(issueCenterEvent: IssueCenterEvent) {
        Logger2.log("RxIssueCenterSpinnerBus -> send issueCenterEvent: $issueCenterEvent");
        events.onNext(issueCenterEvent)
    }

    fun getEvents(): io.reactivex.Observable<IssueCenterEvent> = events

    data class IssueCenterEvent (val issueId: String, val showSpinner: Boolean)
}
