/*
 * Binds the six view fields of the list-based latest-issues widget by looking up each resource id
 * in the given root view and assigning it with its expected type, a RecyclerView taking the place
 * of the pager and no dot indicator. A missing id or mismatched view type makes
 * Utils.findRequiredViewAsType fail with the quoted field description.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WidgetViewLatestIssues_ViewBinding implements Unbinder {
    /**
     * Runs on the UI thread, as annotated, and has to complete before the widget reads any of
     * these fields.
     */
    @UiThread
    public WidgetViewLatestIssues_ViewBinding(WidgetViewLatestIssues widgetViewLatestIssues, View target) {
        widgetViewLatestIssues.mRecyclerviewLatestIssues = Utils.findRequiredViewAsType(target, R.id.latestissues_recyclerview, "field 'mRecyclerviewLatestIssues'", RecyclerView.class);
        widgetViewLatestIssues.mTvTitle = Utils.findRequiredViewAsType(target, R.id.widget_latestissues_tv_title, "field 'mTvTitle'", TextView.class);
        widgetViewLatestIssues.mTvSeeAll = Utils.findRequiredViewAsType(target, R.id.widget_latestissues_tv_seeall, "field 'mTvSeeAll'", TextView.class);
        widgetViewLatestIssues.mNoConnectionLayout = Utils.findRequiredViewAsType(target, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
        widgetViewLatestIssues.mNoIssuesLayout = Utils.findRequiredViewAsType(target, R.id.noissueswidget, "field 'mNoIssuesLayout'", FrameLayout.class);
        widgetViewLatestIssues.widgetLoading = Utils.findRequiredViewAsType(target, R.id.progress_widgetloading, "field 'widgetLoading'", TintedProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
