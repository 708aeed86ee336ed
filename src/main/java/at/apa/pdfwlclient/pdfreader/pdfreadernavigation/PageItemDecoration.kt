/*
 * Spaces the page thumbnails in the navigation strip so that neighbouring pages pair up like
 * spreads, with wider margins at both ends of the strip.
 */
package at.apa.pdfwlclient.pdfreader.pdfreadernavigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

internal class PageItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount
        val paddingLeft = view.resources.getDimension(R.dimen.pdf_navigation_page_padding).toInt()
        if (itemPosition == 0) {
            // With padding p = 8: the first item gets left 32 and right 8, the last gets left 8
            // and right 32. Odd positions get only a left gap and even ones only a right gap, so
            // pairs 1–2, 3–4 and so on touch each other. A single item counts as first.
            outRect[paddingLeft * 4, 0, paddingLeft] = 0
        } else if (itemPosition == itemCount - 1) {
            outRect[paddingLeft, 0, paddingLeft * 4] = 0
        } else if (itemPosition % 2 == 1) {
            outRect[paddingLeft, 0, 0] = 0
        } else {
            outRect[0, 0, paddingLeft] = 0
        }
    }
}
