/*
 * Sends a one-off announcement to screen readers. If the accessibility service is available and
 * enabled, it dispatches a TYPE_ANNOUNCEMENT event carrying the given text; otherwise the call
 * does nothing.
 */
package app.ui

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/** Announce accessibility output to screen readers. */
object AccessibilityAnnouncer {

    fun announce(context: Context, announcementText: String) {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
        if (accessibilityManager?.isEnabled == true) {
            val announcementEvent = AccessibilityEvent.obtain()
            announcementEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
            announcementEvent.text.add(announcementText)
            accessibilityManager.sendAccessibilityEvent(announcementEvent)
        }
    }
}
