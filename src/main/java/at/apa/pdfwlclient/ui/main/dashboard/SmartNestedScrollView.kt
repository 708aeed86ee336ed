/*
 * Lets a nested scroll view leave mostly sideways drags to its children. From each ACTION_DOWN it
 * adds up the absolute pointer travel on each axis. During ACTION_MOVE, once the sideways total is
 * larger than the vertical total, it does not intercept. Otherwise NestedScrollView decides as
 * usual. It also reports focus requests as handled without passing focus to any child.
 */
package at.apa.pdfwlclient.ui.main.dashboard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView
import kotlin.math.abs

class SmartNestedScrollView : NestedScrollView {

    /**
     * These hold the last pointer position and the travel added up since the last ACTION_DOWN.
     */
    private var lastX = 0.0f
    private var lastY = 0.0f
    private var totalDeltaX = 0.0f
    private var totalDeltaY = 0.0f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initEdgeSlop(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initEdgeSlop(context)
    }

    private fun initEdgeSlop(context: Context) {
        // Queries the edge slop; the value is not used
        ViewConfiguration.get(context).scaledEdgeSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (val action = ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.x
                val currentY = ev.y

                // Example: moves from (0,0) to (10,3) and then to (12,10) give a sideways total of
                // 12 and a vertical total of 10, so the drag goes to the children.
                totalDeltaX += abs(currentX - lastX)
                totalDeltaY += abs(currentY - lastY)

                lastX = currentX
                lastY = currentY

                // Mostly horizontal gestures are left to the children
                if (totalDeltaX > totalDeltaY) false else super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_DOWN -> {

                // The totals are reset here so that each gesture is judged on its own travel.
                totalDeltaX = 0.0f
                totalDeltaY = 0.0f

                lastX = ev.x
                lastY = ev.y

                computeScroll()
                super.onInterceptTouchEvent(ev)
            }
            else -> super.onInterceptTouchEvent(ev)
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Reports focus as handled without passing it to any descendant
        return true
    }
}
