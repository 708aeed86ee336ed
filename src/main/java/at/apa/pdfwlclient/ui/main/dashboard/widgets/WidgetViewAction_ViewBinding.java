/*
 * Binds WidgetViewAction's four view fields by looking up their ids in the source view. It is
 * invoked when bindWidget calls ButterKnife.bind on the widget.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

public class WidgetViewAction_ViewBinding implements Unbinder {

    @UiThread
    public WidgetViewAction_ViewBinding(WidgetViewAction target, View source) {
        // Each lookup throws if the id is missing from the source or the view has another type, so
        // the layout must contain all four views.
        target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.widget_action_image, "field 'imageView'", ImageView.class);
        target.tvText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.widget_action_text, "field 'tvText'", TextView.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.widget_action_title, "field 'tvTitle'", TextView.class);
        target.mNoImageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_image_layout, "field 'mNoImageLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
    }
}
