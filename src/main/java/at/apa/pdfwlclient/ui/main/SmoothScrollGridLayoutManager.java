/*
 * Grid layout manager whose smooth scrolls run slower than the default, by starting a
 * LinearSmoothScroller with a custom per-pixel speed aimed at the requested position, with the
 * scroll direction taken from this manager.
 */
package at.apa.pdfwlclient.ui.main;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger2;

public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Only the attribute-based constructor exists, so this manager can be created from layout XML
     * but not from a context alone.
     */
    public SmoothScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // The base call already starts a default smooth scroll, and the custom scroller started
        // below replaces it, since startSmoothScroll stops a scroller that is still running.
        super.smoothScrollToPosition(recyclerView, state, position);
        Logger2.debug("smoothScrollToPosition() position: " + position);
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel (DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 420 dpi this is about 0.24 ms, so 1000 px take
                // roughly 240 ms, four times slower than the default of 25f divided by dpi.
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the grid manager so the scroller learns which direction the target
                // lies in.
                return SmoothScrollGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
