package at.apa.pdfwlclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager fuer die Onboarding-Erklaerbilder, das eingeschraenkte Swipe-Gesten erlaubt
 */
public class OnboardingViewPager extends ViewPager {

    public enum SwipeDirection {
        all,
        left,  // nur nach links wischen
        right, // nur nach rechts wischen
        none; // nicht wischen erlaubt
    }

    private SwipeDirection allowedSwipeDirection = SwipeDirection.all;
    private float touchStartX;

    public OnboardingViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Ermittelt, ob von der aktuellen Seite aus in die Richtung der letzen Wischbewegung gewischt werden darf.
     *
     * @param event - Wisch-Ereignis, das den Wischwinkel beschreibt
     * @return true, wenn zum naechsten Bild gewischt werden darf, sonst false.
     */
    private boolean isSwipeAllowed(MotionEvent event) {
        // Allow all swipe directions
        if (allowedSwipeDirection == SwipeDirection.all) {
            return true;
        }

        // disable all swipe directions
        if (allowedSwipeDirection == SwipeDirection.none) {
            return false;
        }

        // The down position is recorded only for left and right. ACTION_DOWN is always passed on,
        // so the pager sees the start of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
            return true;
        }

        // dx is measured from the down point. With right, moves with positive dx (finger moving
        // right) are blocked; with left, moves with negative dx are blocked. Other actions, such
        // as ACTION_UP, pass through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                float dx = event.getX() - touchStartX;
                if (dx > 0 && allowedSwipeDirection == SwipeDirection.right) {
                    return false;
                }

                if (dx < 0 && allowedSwipeDirection == SwipeDirection.left) {
                    return false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return true;
    }

    /**
     * Interception and touch handling use the same check, so a blocked move is neither intercepted
     * nor handled here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (this.isSwipeAllowed(event)) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.isSwipeAllowed(event)) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.allowedSwipeDirection = direction;
    }
}
