package app.ui

import android.os.SystemClock
import android.view.View

/** An implementation of an OnClickListener which adds debouncing */
abstract class DebouncedClickListener(private val debounceInterval: Int) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // The interval is in milliseconds on the monotonic clock, so wall-clock changes don't
        // affect it. With 500, clicks at 1000, 1300 and 1600 are accepted, ignored and accepted.
        val elapsedSinceLastClick = elapsedRealtime - lastClickTime

        if (elapsedSinceLastClick < debounceInterval) {
            return
        }

        // Suppress double clicks
        lastClickTime = SystemClock.elapsedRealtime()

        onDebouncedClick(view)
    }

    /** Callback with debouncing */
    abstract fun onDebouncedClick(view: View)
}
