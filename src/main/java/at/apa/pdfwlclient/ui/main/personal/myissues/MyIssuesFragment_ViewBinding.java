/*
 * Binds the fragment's swipe-to-refresh, grid and empty-state views from the inflated layout,
 * after the base class binds its own.
 */
package at.apa.pdfwlclient.ui.main.personal.myissues;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class MyIssuesFragment_ViewBinding extends BaseFragment_ViewBinding {

    @UiThread
    public MyIssuesFragment_ViewBinding(MyIssuesFragment target, View source) {
        super(target, source);
        // findRequiredViewAsType throws if the id is missing or has another type, so the layout
        // must contain all three views.
        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source,
                R.id.swipetorefresh, "field 'mSwipeToRefresh'", ApaSwipeToRefresh.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutNoContent = Utils.findRequiredViewAsType(source,
                R.id.nocontent, "field 'mLayoutNoContent'", ConstraintLayout.class);
    }

}
