/*
 * ProgressBar drawn as a ring. init reads colours and stroke width from styled attributes into two
 * stroke paints. onMeasure forces a square size with a 10 px margin and stores the arc rectangle.
 * onDraw paints a full background circle plus a progress arc inside that rectangle.
 * setAnimatedProgress animates the progress property, and the setProgress override invalidates on
 * each step, so the arc follows every animator frame.
 */
package at.apa.pdfwlclient.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import at.apa.pdfwlclient.whitelabel.R;

public class CircularProgressBar extends ProgressBar {


    private int strokeWidth = 10;
    private final RectF arcBounds = new RectF();
    private final Paint progressPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private ObjectAnimator animator;
    private int targetProgress;

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Paint();
        targetProgress = 0;
        init(attrs, defStyle);

    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        targetProgress = 0;
        init(attrs, 0);
    }

    @SuppressWarnings("SameParameterValue")
    public void init(AttributeSet attr, int style) {


        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.CircularProgressBar, style, 0);

        Resources res = getResources();

        // Index 1 is the progress colour and index 0 the background colour, both read as strings.
        // A missing value falls back to white or transparent; a present value must be a format
        // Color.parseColor accepts, otherwise it throws IllegalArgumentException.
        String progressColor = typedArray.getString(1);
        if (progressColor == null) {
            progressPaint.setColor(res.getColor(android.R.color.white));
        } else {
            progressPaint.setColor(Color.parseColor(progressColor));
        }


        String backgroundColor = typedArray.getString(0);
        if (backgroundColor == null) {
            backgroundPaint.setColor(res.getColor(android.R.color.transparent));
        } else {
            backgroundPaint.setColor(Color.parseColor(backgroundColor));
        }


        // The factor is computed in float. 480 dpi gives 3 and 240 dpi
        // gives 1.5, so the default width of 10 becomes 30 or 15 pixels.
        float dpFactor = getResources().getDisplayMetrics().densityDpi / 160f;
        // Index 2 holds the width, defaulting to 10. The float product is truncated by the cast,
        // so 10 at 420 dpi (factor 2.625) becomes 26 rather than 26.25.
        strokeWidth = (int) (typedArray.getInt(2, 10) * dpFactor);


        typedArray.recycle();

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Both paints share one stroke width, so the progress arc lies exactly over the background
        // ring.
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }



    @Override
    protected synchronized void onDraw(Canvas canvas) {


        // The background circle is drawn first so that the progress arc drawn next sits on top of
        // it.
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        int  currentProgress = getProgress();
        float sweepAngle = 0;
        // A max of 0 would divide by zero, so the sweep then stays 0. For example, progress 25 of
        // max 100 gives 25 / 100 * 360 = 90 degrees.
        if (getMax() > 0) {
            sweepAngle = (float)currentProgress / (float)getMax() * 360;
        }
        // In Canvas coordinates 0 degrees points right and angles grow clockwise, so starting at
        // 270 begins at the top; a 90 degree sweep ends at the right side.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);



        // The superclass draws its own drawable after the arcs, on top of them.
        super.onDraw(canvas);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        // The view is a square of the smaller side plus 20 px. For example, 200 by 300 available
        // gives min 200 and a 220 by 220 measurement.
        width = min + 20;
        height = min + 20;
        setMeasuredDimension(width, height);
        // The arc rectangle is inset 10 px on every side of that square (10 to 210 in the
        // example). It is only updated here, so onDraw uses the bounds from the last measure pass.
        arcBounds.set(10, 10, min + 10, min + 10);

    }


    public void setAnimatedProgress(int i) {
        targetProgress = i;
        if (animator != null) {
            animator.cancel();
        }

        // A running animation is cancelled and the new one starts from the current progress, so
        // repeated calls continue smoothly; it lasts 500 ms and only decelerates.
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), targetProgress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Invalidating makes onDraw run again with the new value for every setProgress call,
        // including each frame of the animator.
        this.invalidate();
    }

}
