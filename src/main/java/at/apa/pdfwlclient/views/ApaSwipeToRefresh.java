/*
 * SwipeRefreshLayout that stops intercepting a gesture once it has moved sideways by more than the
 * system touch slop. Horizontal swipes are left to its children, while vertical pulls still go
 * through the normal refresh interception.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeToRefresh-Control, das nur nach oben/unten scrollen reagiert
 */

public class ApaSwipeToRefresh extends SwipeRefreshLayout {

    private float downX;
    private int touchSlop;
    private boolean isDragging;

    public ApaSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration config = ViewConfiguration.get(context);
        // The scaled touch slop is read once from the context's ViewConfiguration, in pixels for
        // this device.
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final float x = event.getX();
        float xDiff;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                xDiff = Math.abs(x - downX);
                // Once the horizontal distance from the down point exceeds touchSlop, isDragging
                // keeps the rest of the gesture uninterceptable, even if the finger moves back,
                // until the next ACTION_DOWN resets it. With a slop of 16 px, a 20 px sideways
                // move is enough.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

}
