/*
 * ProgressBar tinted at construction time. applyTint takes the theme's colorAccent and lets a
 * colour set in the layout attributes override it. It applies the result with SRC_ATOP to either
 * the indeterminate or the progress drawable, whichever mode the bar is in at that moment.
 * setTintColor recolours only the indeterminate drawable.
 */
package at.apa.pdfwlclient.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * ProgressBar, das mit der Theme-Farbe eingefaerbt wird
 */

public class TintedProgressBar extends ProgressBar {

    public TintedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(attrs);
    }

    public void applyTint(@Nullable AttributeSet attrs) {
        TypedValue themeValue = new TypedValue();
        // With resolveRefs set to true, themeValue.data holds the final colour value of
        // colorAccent, not a resource reference.
        getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, themeValue, true);

        // Theme-Farbe fuer den Tint verwenden; eine im Layout gesetzte Farbe hat Vorrang
        int tintColor = themeValue.data;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TintedProgressBar, 0, 0);

            if (a.hasValue(0)) {
                tintColor = a.getColor(0, tintColor);
            }
            a.recycle();
        }


        if (isIndeterminate()) {
            // mutate() gives this bar its own drawable state, so the colour filter does not spread
            // to other bars that share the same drawable.
            getIndeterminateDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            getProgressDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setTintColor(int tintColor) {
        // Only the indeterminate drawable is recoloured; the progress drawable keeps whatever
        // filter applyTint gave it.
        getIndeterminateDrawable()
                .mutate()
                .setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    public TintedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint(attrs);
    }
}
