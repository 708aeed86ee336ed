/*
 * Links the podcast widget's five view fields to views found by id under the given source view.
 * The lookups are optional, so a field is left null when its id is missing from the layout. unbind
 * leaves the fields unchanged.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.github.demono.AutoScrollViewPager;
import com.hrskrs.instadotlib.InstaDotView;

public class WidgetViewPodcast_ViewBinding implements Unbinder {
  @UiThread
  public WidgetViewPodcast_ViewBinding(WidgetViewPodcast target, View source) {
    // The quoted string names the field in the lookup's error message, for example when the view
    // found has the wrong type.
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.podcast_viewpager, "field 'mViewPager'", AutoScrollViewPager.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.widget_podcast_title, "field 'mTvTitle'", TextView.class);
    target.mLogo = Utils.findOptionalViewAsType(source, R.id.widget_podcast_logo, "field 'mLogo'", ImageView.class);
    target.mInstaDotView = Utils.findOptionalViewAsType(source, R.id.widget_podcast_viewPagerCountDots, "field 'mInstaDotView'", InstaDotView.class);
    target.mNoConnectionLayout = Utils.findOptionalViewAsType(source, R.id.noconnection, "field 'mNoConnectionLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
  }
}
