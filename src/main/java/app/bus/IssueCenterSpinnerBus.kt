package app.bus

import logging.Logger2

class IssueCenterSpinnerBus {

    private val events: v7.b_2<IssueCenterEvent> = v7.c_2.e0()

    /**
     * Logs the whole event, then hands it on through the same object that getEvents returns.
     */
    fun sendEvent(issueCenterEvent: IssueCenterEvent) {
        Logger2.log("RxIssueCenterSpinnerBus -> send issueCenterEvent: $issueCenterEvent");
        events.onNext(issueCenterEvent)
    }

    fun getEvents(): io.reactivex.f_2<IssueCenterEvent> = events

    data class IssueCenterEvent (val issueId: String, val showSpinner: Boolean)
}
