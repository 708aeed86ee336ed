package audio

import android.view.View

/**
 * Runs [run] once on the view's UI thread after a short delay, so that accessibility events are
 * sent after the screen has settled. Creating the object schedules it.
 */
abstract class AccessibilityTask(view: View) : Runnable {

    init {
        view.postDelayed(this, DELAY_MILLIS)
    }

    private companion object {
        const val DELAY_MILLIS = 500L
    }
}
