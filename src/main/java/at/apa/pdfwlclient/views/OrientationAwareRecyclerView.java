package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Damit wir mit einem RecyclerView ber Tabs horizontal wischen koennen und eine etwaig gleiche
 * vertikalen Fingerbewegung den RecyclerView interessiert, kann diese Subklasse eingesetzt werden.
 *
 * Geprueft wird, ob der `LayoutManager` unseres RecyclerView `canScrollHorizontally`/`canScrollVertically` ist.
 */

public class OrientationAwareRecyclerView extends RecyclerView {

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrientationAwareRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE. Any other state counts as scrolling.
                isScrolling = newState != 0;
            }
        });
    }

    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private boolean isScrolling = false;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();

        // Without a layout manager there is no orientation to check.
        if (layoutManager == null) return super.onInterceptTouchEvent(e);

        boolean continueDelivery = true; // ob der RecyclerView die Geste selbst abfangen darf

        int action = e.getActionMasked();

        switch (action) {

            case MotionEvent.ACTION_MOVE:
                float currentTouchX = e.getX();
                float currentTouchY = e.getY();

                // Distances are measured from the ACTION_DOWN point, not from the previous move. A
                // tie counts as horizontal.
                float diffX = Math.abs(currentTouchX - lastTouchX);
                float diffY = Math.abs(currentTouchY - lastTouchY);

                if (diffY > diffX) {
                    // Vertikale Bewegung
                    continueDelivery = layoutManager.canScrollVertically();
                } else {
                    // Horizontale Bewegung
                    continueDelivery = layoutManager.canScrollHorizontally();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();

                // While a scroll is still running, super gets a copy of the down event turned into
                // ACTION_UP, so the touch stops the scroll.
                if (isScrolling) {
                    // Wenn bereits gescrolled wird kann er abschaltet werden
                    MotionEvent me = MotionEvent.obtain(e);
                    me.setAction(MotionEvent.ACTION_UP); //Cancels Scroll
                    boolean intercepted = super.onInterceptTouchEvent(me);
                    me.recycle();
                    return intercepted;
                }
                break;
        }

        // Returning false leaves the gesture to child views and to whatever the parent does with
        // it.
        if (!continueDelivery) return false;

        return super.onInterceptTouchEvent(e);
    }
}
