/*
 * Sealed base whose subclasses each write their own values onto a passed StatisticEvent through
 * apply.
 */
package app.userproperty

import at.apa.quadano.data.model.statisticevent.StatisticEvent

/**
 * Modifies a [StatisticEvent]
 */
sealed class UserProperty {
    abstract fun apply(event: StatisticEvent)
}
