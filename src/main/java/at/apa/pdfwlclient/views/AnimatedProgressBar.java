/*
 * ProgressBar whose setAnimatedProgress moves the bar from its current progress to a new value
 * over 400 ms with an accelerate-decelerate curve. ObjectAnimator drives the progress property,
 * and so calls setProgress on each frame.
 */
package at.apa.pdfwlclient.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Progessbar mit einer gluecklichen Animation
 */

public class AnimatedProgressBar extends ProgressBar {

    private ObjectAnimator animator;
    private int targetProgress = 0;


    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setAnimatedProgress(int i) {

        this.targetProgress = i;
        // A still-running animation is cancelled first. Because the new one starts from
        // getProgress(), a call made mid-animation continues from the current intermediate value,
        // for example 30 on the way to 80, instead of jumping.
        if (animator != null) {
            animator.cancel();
        }

        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), targetProgress);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

    }
}
