/*
 * Binds the swipe-to-refresh view of a DashboardFragment after the base binding.
 * findRequiredViewAsType fails when R.id.swipetorefresh is missing from the layout or is not a
 * SwipeRefreshLayout, and the fragment's unchecked uses of mSwipeToRefresh depend on this binding.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class DashboardFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    super(target, source);

    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
  }
}
