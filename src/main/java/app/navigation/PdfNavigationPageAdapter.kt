/*
 * Lists page thumbnails in a RecyclerView. Each row shows the page's label, a border and a label
 * color that mark the one selected position, an optional divider, and an image that Glide loads
 * into a box sized from a shared height. Clicking a row, or calling selectPage, rebinds the old
 * and new rows to move the highlight, and a click is then passed on to PageClickListener.
 * setPageHeight triggers no rebind, so it needs to run before rows are bound.
 */
package app.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import navigationmodel.PageItem

class PdfNavigationPageAdapter(
        context: Context,
        private val pages: List<PageItem>,
        private val clickListener: PageClickListener
) : RecyclerView.Adapter<PdfNavigationPageAdapter.PageViewHolder>() {

    interface PageClickListener {
        fun onPageClick(page: PageItem)
    }

    private val textColor = ContextCompat.getColor(context, R.color.pdf_navigation_issues_text)
    private val selectedTextColor =
            ContextCompat.getColor(context, R.color.pdf_navigation_issues_text_selected)
    private val selectedBorder = ContextCompat.getDrawable(context, R.color.pdf_navigation_issues_selected_border)
    private val unselectedBorder =
            ContextCompat.getDrawable(context, R.color.pdf_navigation_issues_unselected_border)

    /** Position of the selected item. Defaults to the first page. */
    private var selectedPosition = 0

    /**
     * Height in pixels of every thumbnail box; while it stays 0, each bound box gets zero width
     * and zero height.
     */
    private var pageHeight = 0

    fun selectPage(position: Int) {
        // Both notifications only schedule rebinds, so selectedPosition has already been updated
        // by the time onBindViewHolder runs for the old and new rows.
        notifyItemChanged(selectedPosition)
        notifyItemChanged(position)
        selectedPosition = position
    }

    fun getPage(position: Int) = pages[position]

    fun setPageHeight(height: Int) {
        pageHeight = height
    }

    class PageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val root: ConstraintLayout = v.findViewById(R.id.pdf_navigation_page_root)
        val imageWrapper: ConstraintLayout = v.findViewById(R.id.pdf_navigation_imagewrapper)
        val border: View = v.findViewById(R.id.pdf_navigation_border)
        val numberText: TextView = v.findViewById(R.id.pdf_navigation_number)
        val image: ImageView = v.findViewById(R.id.pdf_navigation_image)
        val divider: View = v.findViewById(R.id.pdf_navigation_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, @Suppress("UNUSED_PARAMETER") viewType: Int): PageViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ereader_navigation_item_page, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page = pages[position]

        // Selection moves before the listener is told, so the highlight follows the tap.
        holder.root.setOnClickListener {
            selectPage(position)
            clickListener.onPageClick(page)
        }

        holder.numberText.text = page.label

        if (position == selectedPosition) {
            holder.border.background = selectedBorder
            holder.numberText.setTextColor(selectedTextColor)
        } else {
            holder.border.background = unselectedBorder
            holder.numberText.setTextColor(textColor)
        }

        // The divider is never shown on the last row, even when that page asks for one.
        if (page.showDivider && position != pages.size - 1) {
            holder.divider.visibility = View.VISIBLE
        } else {
            holder.divider.visibility = View.GONE
        }

        // Width follows the page's aspect ratio: a height of 400 with a widthRatio of 0.7 gives a
        // box 280 pixels wide, truncated toward zero.
        val pageWidth = (pageHeight * page.widthRatio).toInt()
        val pageHeight = pageHeight
        val wrapperLayoutParams = holder.imageWrapper.layoutParams
        wrapperLayoutParams.width = pageWidth
        wrapperLayoutParams.height = pageHeight
        holder.imageWrapper.layoutParams = wrapperLayoutParams

        if (AppUtils.isValidGlideContext(holder.image.context)) {
            // Glide is asked to size the image to the box, and fitCenter scales it to fit inside
            // the box without cropping.
            val requestOptions = RequestOptions().override(pageWidth, pageHeight).fitCenter()
            Glide.with(holder.image.context)
                .load(page.imageUrl)
                .apply(requestOptions)
                .into(holder.image)
        }
    }

    override fun getItemCount(): Int {
        return pages.size
    }
}
