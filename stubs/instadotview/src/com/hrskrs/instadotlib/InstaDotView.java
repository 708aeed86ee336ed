// Stand-in for InstaDotView (com.hrskrs.instadotlib), a page-dot indicator library that is not served here.
// Written from the app's calls only: setNoOfPages(int), onPageChange(int). Draws one dot per page, the current one larger.
package com.hrskrs.instadotlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Measures pages times a 12 dp step plus padding and centres the dots in the actual width.
 * setNoOfPages turns negative counts into zero and pulls the current index back into range.
 * onPageChange ignores pages outside 0 to noOfPages-1.
 */
public class InstaDotView extends View {

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int noOfPages;
    private int current;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        activePaint.setColor(Color.DKGRAY);
        inactivePaint.setColor(Color.LTGRAY);
    }

    public void setNoOfPages(int noOfPages) {
        this.noOfPages = Math.max(0, noOfPages);
        current = Math.min(current, Math.max(0, this.noOfPages - 1));
        requestLayout();
        invalidate();
    }

    public void onPageChange(int page) {
        if (page >= 0 && page < noOfPages) {
            current = page;
            invalidate();
        }
    }

    private float step() {
        return 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (noOfPages * step()) + getPaddingLeft() + getPaddingRight();
        int h = (int) step() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = (getWidth() - noOfPages * step()) / 2f + step() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < noOfPages; i++) {
            boolean active = i == current;
            canvas.drawCircle(start + i * step(), cy, (active ? 4 : 3) * density, active ? activePaint : inactivePaint);
        }
    }
}
