/*
 * ButterKnife-style binder that looks up five child views of the RSS widget by id and assigns them
 * to its package-visible fields. findRequiredViewAsType fails if a view is missing or has the
 * wrong type, so the layout must contain all five ids.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.demono.AutoScrollViewPager;
import com.hrskrs.instadotlib.InstaDotView;

public class WidgetViewRssFeed_ViewBinding implements Unbinder
{
    @UiThread
    public WidgetViewRssFeed_ViewBinding(WidgetViewRssFeed target, View source)
    {
        // The string names the field, for the error raised when this view cannot be bound.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rssfeed_viewpager, "field 'mViewPager'", AutoScrollViewPager.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.widget_rssfeed_title, "field 'mTvTitle'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.widget_rssfeed_logo, "field 'mLogo'", ImageView.class);
        target.mInstaDotView = Utils.findRequiredViewAsType(source, R.id.widget_rssfeed_viewPagerCountDots, "field 'mInstaDotView'", InstaDotView.class);
        target.mNoConnectionLayout = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
    }

    /**
     * Leaves the bound fields in place; unbinding does not clear them.
     */
    @CallSuper
    @Override
    public void unbind() {}
}
