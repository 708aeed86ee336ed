/*
 * Binds the pager widget's seven view fields by looking up each resource id in the given root view
 * and assigning the result with its expected type. Utils.findRequiredViewAsType fails with the
 * quoted field description when an id is missing or the view has another type, so a layout that
 * drops or retypes one of these ids fails here at bind time rather than later.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hrskrs.instadotlib.InstaDotView;

public class WidgetViewLatestIssuesPager_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, as annotated, and before the widget touches any bound field,
     * since initIssueAdapter, onIssuesLoaded and the connectivity handlers all dereference these
     * views without null checks.
     */
    @UiThread
    public WidgetViewLatestIssuesPager_ViewBinding(WidgetViewLatestIssuesPager widgetViewLatestIssuesPager, View target) {
        widgetViewLatestIssuesPager.mViewPagerLatestIssues = Utils.findRequiredViewAsType(target, R.id.latestissues_viewpager, "field 'mViewPagerLatestIssues'", ViewPager2.class);
        widgetViewLatestIssuesPager.mTvTitle = Utils.findRequiredViewAsType(target, R.id.widget_latestissues_tv_title, "field 'mTvTitle'", TextView.class);
        widgetViewLatestIssuesPager.mTvSeeAll = Utils.findRequiredViewAsType(target, R.id.widget_latestissues_tv_seeall, "field 'mTvSeeAll'", TextView.class);
        widgetViewLatestIssuesPager.mNoConnectionLayout = Utils.findRequiredViewAsType(target, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
        widgetViewLatestIssuesPager.mNoIssuesLayout = Utils.findRequiredViewAsType(target, R.id.noissueswidget, "field 'mNoIssuesLayout'", FrameLayout.class);
        widgetViewLatestIssuesPager.mInstaDotView = Utils.findRequiredViewAsType(target, R.id.widget_latestissues_viewPagerCountDots, "field 'mInstaDotView'", InstaDotView.class);
        widgetViewLatestIssuesPager.widgetLoading = Utils.findRequiredViewAsType(target, R.id.progress_widgetloading, "field 'widgetLoading'", TintedProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
