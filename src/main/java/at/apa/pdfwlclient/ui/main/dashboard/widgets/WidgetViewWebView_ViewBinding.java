/*
 * ButterKnife-style binder for the web view widget that binds only its no-connection layout by id.
 * The lookup fails when that view is missing or is not a ConstraintLayout.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WidgetViewWebView_ViewBinding implements Unbinder
{
    @UiThread
    public WidgetViewWebView_ViewBinding(WidgetViewWebView target, View source)
    {
        target.mNoConnectionLayout = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
    }

    /**
     * Does nothing, so the bound field keeps its view after unbinding.
     */
    @CallSuper
    @Override
    public void unbind() {}
}
