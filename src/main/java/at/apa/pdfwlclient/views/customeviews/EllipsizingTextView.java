package at.apa.pdfwlclient.views.customeviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ellipsizes its own text to at most maxLines lines. It cuts back to a word boundary, appends
 * "..." and recomputes on the next draw after the text or maxLines changes.
 */
public class EllipsizingTextView extends AppCompatTextView {
    /**
     * Listener for being notified when the ellipsized state of the TextView changes.
     */
    public interface EllipsizeListener {
        /**
         * This method is called when the ellipsized state of the TextView changed.
         * @param ellipsized true if now ellipsized
         */
        void onEllipsizeChanged(boolean ellipsized);
    }

    private boolean ellipsized;
    private boolean pendingEllipsize;
    private boolean settingText;
    private String originalText;
    private final List<EllipsizeListener> listeners = new ArrayList<>();
    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public EllipsizingTextView(final Context context,
                               final AttributeSet attrs) {
        this(context,
             attrs,
             android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(final Context context,
                               final AttributeSet attrs,
                               final int defStyle) {
        super(context,
              attrs,
              defStyle);
        // The built-in ellipsizing is disabled; the ellipsizing is done by this view.
        super.setEllipsize(null);
        // Gets the maxLines attribute
        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                new int[] {
                        android.R.attr.maxLines,
                });
        // We use our logic using the maxLines property instead and force it to the
        // TextView through setMaxLines
        this.setMaxLines(a.getInt(0,
                                  Integer.MAX_VALUE));

        // The TypedArray is released once maxLines has been read.
        a.recycle();
    }

    /**
     * The layout uses the content width and the view's own line spacing, so the line count matches
     * what is drawn.
     */
    private Layout createLayout(final String text) {
        return new StaticLayout(
                text,
                this.getPaint(),
                this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                this.lineSpacingMultiplier,
                this.lineSpacingExtra,
                false);
    }

    /**
     * Get the maximum lines of this TextView.
     * @return current maximum lines the TextView can contain or -1 if not limited
     */
    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // This runs at draw time because the measurement needs the view's width.
        if (this.pendingEllipsize) {
            super.setEllipsize(null);
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(
            final CharSequence text,
            final int start,
            final int lengthBefore,
            final int lengthAfter) {
        super.onTextChanged(
                text,
                start,
                lengthBefore,
                lengthAfter);
        // Text set by ellipsizeText must not replace originalText, or the already shortened text
        // would be ellipsized again.
        if (!this.settingText) {
            this.originalText = text.toString();
            this.pendingEllipsize = true;
        }
    }

    private void ellipsizeText() {
        boolean ellipsized = false;
        final int maxLines = this.getMaxLines();
        String workingText = this.originalText;
        if ((maxLines != -1)) {
            Layout layout = createLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                workingText = this.originalText.substring(
                        0,
                        layout.getLineEnd(maxLines - 1))
                                          .trim();
                // Try whether it is still ellipsized (not enough space for the
                // last ellipsis)
                while (createLayout(workingText + "...").getLineCount() > maxLines) {
                    final int lastSpace = workingText.lastIndexOf(' ');
                    // A final word without spaces cannot be shortened, so it gets "..." even if it
                    // still overflows.
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(
                            0,
                            lastSpace);
                }
                // We ellipsize it with a trailing ellipsis string
                workingText = workingText + "...";
                ellipsized = true;
            }
        }
        // only relay if the text actually changed
        if (!workingText.equals(this.getText()
                .toString())) {
            // prevent onTextChanged overwriting the originalText on changes from us
            this.settingText = true;
            // The finally block resets the flag even if setText throws.
            try {
                this.setText(workingText);
            } finally {
                this.settingText = false;
            }
        }

        this.pendingEllipsize = false;
        // Finally we call the listeners if it changed
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (final EllipsizeListener listener : this.listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * Ignored so the built-in ellipsizing never interferes with this view's own.
     */
    @Override
    public void setEllipsize(final TextUtils.TruncateAt where) {
        // Ellipsize is always just NONE, the ellipsizing is done by ourselves
    }

    /**
     * Sets the line spacing extra and multiplier which is used in combination
     * with the lines for calculating whether there is an ellipsizing to be made.
     */
    @Override
    public void setLineSpacing(final float add,
                               final float mult) {
        // Stored so createLayout measures with the same spacing.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(
                add,
                mult);
    }

    /**
     * Set the max line count of the TextView.
     */
    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // The ellipsizing is recalculated on the next draw
        if (!this.pendingEllipsize) {
            this.pendingEllipsize = true;
        }
    }
}
