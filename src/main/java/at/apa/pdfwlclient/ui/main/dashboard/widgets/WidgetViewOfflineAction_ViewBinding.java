/*
 * Assigns the five view fields of WidgetViewOfflineAction by finding required child views by id
 * and type in the source hierarchy; the measurement overlay views are not bound here and are
 * looked up directly in bindWidget.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WidgetViewOfflineAction_ViewBinding implements Unbinder {
    @UiThread
    public WidgetViewOfflineAction_ViewBinding(WidgetViewOfflineAction target, View source) {
        // findRequiredViewAsType throws if the id is missing or has another type, naming the field
        // from this string.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.widget_sudoku_image, "field 'imageView'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.widget_sudoku_text, "field 'tvText'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.widget_sudoku_title, "field 'tvTitle'", TextView.class);
        target.centerProgress = Utils.findRequiredViewAsType(source, R.id.progressbar_center, "field 'centerProgress'", ProgressBar.class);
        target.mNoImageLayout = Utils.findRequiredViewAsType(source, R.id.no_image_layout, "field 'mNoImageLayout'", ConstraintLayout.class);
    }

    /**
     * Empty, so the bound fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }

}
