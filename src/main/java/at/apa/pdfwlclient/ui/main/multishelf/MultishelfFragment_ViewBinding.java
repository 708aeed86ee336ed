/*
 * Binds the multishelf fragment's swipe-refresh container, row list and offline layout to its
 * fields after the base binding runs. It throws an exception naming the field if the layout lacks
 * one of these ids or holds another view type.
 */
package at.apa.pdfwlclient.ui.main.multishelf;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

public class MultishelfFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public MultishelfFragment_ViewBinding(MultishelfFragment target, View source) {
    super(target, source);

    target.mSwipeToRefresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'mSwipeToRefresh'", ApaSwipeToRefresh.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoConnection = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'mLayoutNoConnection'", ConstraintLayout.class);
  }
}
