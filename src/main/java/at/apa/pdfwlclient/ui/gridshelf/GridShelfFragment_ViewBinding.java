/*
 * Binds the swipe-refresh container, the grid RecyclerView and the no-connection and no-content
 * layouts to the fragment by view id, after the base class binding. Each lookup is required and
 * type-checked, so a layout lacking one of these ids, or holding another view type under it, fails
 * with the quoted field name.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class GridShelfFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public GridShelfFragment_ViewBinding(GridShelfFragment target, View source) {
    super(target, source);

    target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwipeToRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'mLayoutNoConnection'", ConstraintLayout.class);
    target.mLayoutNoContent = Utils.findRequiredViewAsType(source, R.id.nocontent, "field 'mLayoutNoContent'", ConstraintLayout.class);
  }
}
