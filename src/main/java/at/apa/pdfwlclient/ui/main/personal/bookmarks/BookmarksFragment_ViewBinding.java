/*
 * Looks up the fragment's swipe-to-refresh container, list and no-content layout in the inflated
 * view, after the base binding has run. It assigns them to the fragment's fields. Each lookup
 * fails with an error naming the field if the id is missing or the view has the wrong type.
 */
package at.apa.pdfwlclient.ui.main.personal.bookmarks;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.internal.Utils;

public class BookmarksFragment_ViewBinding extends BaseFragment_ViewBinding {

    @UiThread
    public BookmarksFragment_ViewBinding(BookmarksFragment target, View source) {
        super(target, source);

        target.mSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipetorefresh, "field 'mSwipeToRefresh'", ApaSwipeToRefresh.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mLayoutNoContent = Utils.findRequiredViewAsType(source, R.id.nocontent, "field 'mLayoutNoContent'", ConstraintLayout.class);
    }
}
