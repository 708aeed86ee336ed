/*
 * Helpers for views and RecyclerViews: moving accessibility focus to a view, adding a
 * drawable-based vertical divider, and smooth-scrolling to a position with a chosen snap
 * alignment.
 */
package app.ui

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

@Suppress("NOTHING_TO_INLINE")
inline fun View.focusAccessibility() =
    apply {
        // Focus is moved first, and then a selected event is sent so that screen readers announce
        // the view.
        performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }

/** Adds a divider to a recycler view.
 *
 * @param drawableRes Drawable to use to show.
 */
fun RecyclerView.addDivider(@DrawableRes drawableRes: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the drawable cannot be loaded, no divider is added at all.
    ContextCompat.getDrawable(context, drawableRes)?.let {
        divider.setDrawable(it)
        addItemDecoration(divider)
    }
}

/** Smooth scroll to position inside a RecyclerView */
fun RecyclerView.smoothScrollToPosition(position: Int, snapPreference: Int = LinearSmoothScroller.SNAP_TO_START) {
    // The same snap preference is used for both axes; the default SNAP_TO_START lines the target
    // item up with the start of the list.
    val smoothScroller = object : LinearSmoothScroller(context) {

        override fun getHorizontalSnapPreference() = snapPreference

        override fun getVerticalSnapPreference() = snapPreference
    }
    smoothScroller.targetPosition = position
    // If no layout manager is attached, nothing scrolls.
    layoutManager?.startSmoothScroll(smoothScroller)
}
