package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import java.util.Locale;

/**
 * View helpers shared by the screens: menu item state and tint, dp conversion, screen and toolbar
 * sizes, keyboard, visibility animation and the texts of the offline and no-content layouts.
 */
public class ViewHelper {

    private final Context context;

    public ViewHelper(Context context) {
        this.context = context;
    }

    public void setMenuItemVisible(MenuItem item, boolean visible) {
        if (item != null) item.setVisible(visible);
    }

    /**
     * A disabled item keeps its place; its icon is drawn half transparent.
     */
    public void setMenuItemEnabled(MenuItem item, boolean enabled) {
        if (item == null) return;
        item.setEnabled(enabled);
        if (item.getIcon() != null) item.getIcon().mutate().setAlpha(enabled ? 255 : 128);
    }

    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Width and height of the screen in pixels.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Height of the action bar of the current theme in pixels, 0 when the theme sets none.
     */
    public int getToolbarHeight() {
        TypedArray attrs = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = attrs.getDimensionPixelSize(0, 0);
        attrs.recycle();
        return height;
    }

    public void tintDrawable(Drawable drawable, @ColorInt int color) {
        if (drawable != null) DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), color);
    }

    public void tintMenuIcons(Context context, Menu menu, @ColorRes int colorRes) {
        if (menu == null) return;
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < menu.size(); i++) {
            tintDrawable(menu.getItem(i).getIcon(), color);
        }
    }

    /**
     * Back and forward are enabled only when the web view can go that way.
     */
    public void updateNavigationIcons(WebView webView, Menu menu) {
        if (webView == null || menu == null) return;
        setMenuItemEnabled(menu.findItem(R.id.menu_back), webView.canGoBack());
        setMenuItemEnabled(menu.findItem(R.id.menu_forward), webView.canGoForward());
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void enableButton(View button) {
        button.setEnabled(true);
        button.setAlpha(1f);
    }

    public void disableButton(View button) {
        button.setEnabled(false);
        button.setAlpha(0.3f);
    }

    /**
     * Fades the view in or out over the given time; when hidden it ends as GONE.
     */
    public void setViewVisibleDelayed(final View view, final boolean visible, long durationMillis) {
        if (view == null) return;
        view.animate().cancel();
        if (visible) {
            if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(visible ? 1f : 0f).setDuration(durationMillis).withEndAction(() -> {
            if (!visible) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    /**
     * Fills the offline layout (view_noconnection) for a screen type such as
     * "NOCONTENT_TYPE_OFFLINE_REGION": a string named like the type in lower case is the text,
     * otherwise the general one.
     */
    public void setNoConnectionContent(String type, View layout) {
        if (layout == null) return;
        setImage(layout, R.id.iv_noconnection_icon, R.drawable.ic_cloud_off_white_48px);
        setText(layout, R.id.tv_noconnection_header, context.getString(R.string.nocontent_offline_header));
        String text = type == null ? null : AppUtils.getStringByName(context, type.toLowerCase(Locale.ROOT));
        setText(layout, R.id.tv_noconnection_text, text != null ? text : context.getString(R.string.no_internet_connection_no_function));
    }

    /**
     * Fills the no-content layout (view_nocontent) for a screen type such as
     * "NOCONTENT_TYPE_GRIDSHELF": strings named like the type in lower case with the endings
     * _header, _subheader and _text, otherwise a general header.
     */
    public void setNoContent(String type, View layout) {
        if (layout == null) return;
        String key = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String header = AppUtils.getStringByName(context, key + "_header");
        setText(layout, R.id.tv_nocontent_header, header != null ? header : context.getString(R.string.nocontent_header));
        setText(layout, R.id.tv_nocontent_subheader, AppUtils.getStringByName(context, key + "_subheader"));
        setText(layout, R.id.tv_nocontent_text, AppUtils.getStringByName(context, key + "_text"));
    }

    private static void setText(View layout, int id, String text) {
        View view = layout.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    private static void setImage(View layout, int id, int drawableRes) {
        View view = layout.findViewById(id);
        if (view instanceof ImageView) ((ImageView) view).setImageResource(drawableRes);
    }
}
