/*
 * Touch listener that works out the dialog's content rectangle in the touched view's coordinates,
 * by offsetting android.R.id.content by the decor window frame's left and top. Touches inside that
 * rectangle return false so the view handles them normally. Touches outside are copied, possibly
 * rewritten, and passed to Dialog.onTouchEvent.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Forwards touches outside the dialog's content area to the dialog as outside touches.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogOutsideTouchListener implements View.OnTouchListener {

    @NonNull
    private final Dialog dialog;
    private final int top;
    private final int left;
    private final int touchSlop;

    /**
     * The frame's left and top are read once here, so later moves of the window frame are not
     * reflected.
     */
    public DialogOutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect decorWindowFrame) {
        this.dialog = dialog;
        this.left = decorWindowFrame.left;
        this.top = decorWindowFrame.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent event) {
        View contentView = view.findViewById(android.R.id.content);
        // Example: frame left 40, content left 10, width 200 gives a horizontal span from 50 to
        // 250.
        int left = this.left + contentView.getLeft();
        int right = left + contentView.getWidth();
        int top = this.top + contentView.getTop();
        int bottom = top + contentView.getHeight();
        RectF dialogBounds = new RectF(left, top, right, bottom);
        if (dialogBounds.contains(event.getX(), event.getY())) {
            return false;
        }
        MotionEvent eventCopy = MotionEvent.obtain(event);
        // Only UP becomes OUTSIDE; other actions keep their type unless the block below overrides
        // them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 the copy becomes a DOWN at (-slop-1, -slop-1), replacing any OUTSIDE
            // set above. With a slop of 16 this is (-17, -17).
            eventCopy.setAction(MotionEvent.ACTION_DOWN);
            eventCopy.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        boolean handled = dialog.onTouchEvent(eventCopy);
        // The pooled copy is recycled after use; the original event is left untouched.
        eventCopy.recycle();
        return handled;
    }

}
