/*
 * Adds space after the last ressort at the end of the navigation strip and leaves the other
 * ressorts without offsets.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

internal class RessortItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        val scrollOffset = view.resources.getDimension(R.dimen.pdf_navigation_ressort_end_padding).toInt()
        // With one ressort, position 0 is also the last one, so it gets the end padding.
        if (itemPosition == itemCount - 1) {
            outRect[0, 0, scrollOffset] = 0
        }
    }
}
