/*
 * Defines three user properties that each copy their one value onto a field of an
 * MpsStatisticEvent. apply checks the event's type at runtime and only logs an error for any other
 * StatisticEvent, leaving that event unchanged.
 */
package app.userproperty

import logging.Logger2
import at.apa.quadano.data.model.statisticevent.MpsStatisticEvent
import at.apa.quadano.data.model.statisticevent.StatisticEvent

sealed class MpsUserProperty : UserProperty() {
    override fun apply(event: StatisticEvent) {
        if (event is MpsStatisticEvent) {
            // Each branch writes exactly one event field; for example UPRegion("x") sets upRegion
            // to "x" and leaves the other fields as they were.
            when (this) {
                is UPLoggedIn -> {
                    event.upLoggedIn = loggedIn
                }

                is UPFreeDaysActive -> {
                    event.upFreedaysActive = freeDaysActive
                }

                is UPRegion -> {
                    event.upRegion = region
                }
            }
        } else {
            // A mismatched event throws nothing; apply returns normally after logging.
            Logger2.e(
                "MpsUserProperty",
                "Cannot apply user property to passed event because it is not of type MpsStatisticEvent"
            )
        }
    }

    data class UPLoggedIn(val loggedIn: Boolean) : MpsUserProperty()

    data class UPFreeDaysActive(val freeDaysActive: Boolean) : MpsUserProperty()

    data class UPRegion(val region: String) : MpsUserProperty()

    companion object
}
