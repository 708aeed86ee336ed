/*
 * Lists ressorts as RecyclerView rows with a title and a marker, where one row is shown as
 * selected. Selection is tracked twice: selectedPosition names the row to clear next, while each
 * ressort's isSelected flag is what the rows actually draw from. A click calls selectRessort,
 * which flips both flags and sends a RESSORT_SELECTION payload so the partial onBindViewHolder
 * redraws only the marker and color, and then notifies RessortClickListener.
 */
package app.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import constants.AppConstants
import logging.Logger2
import navigationmodel.PdfReaderNavigationRessort

class PdfNavigationRessortAdapter(
    context: Context,
    private val ressorts: List<PdfReaderNavigationRessort>,
    private val clickListener: RessortClickListener
) : RecyclerView.Adapter<PdfNavigationRessortAdapter.RessortViewHolder>() {

    interface RessortClickListener {
        fun onRessortClick(ressort: PdfReaderNavigationRessort)
    }

    private val titleColor = ContextCompat.getColor(context, R.color.pdf_navigation_ressorttitle)
    private val selectedTitleColor =
        ContextCompat.getColor(context, R.color.pdf_navigation_ressorttitle_selected)

    /** Position of the selected item. Defaults to the first ressort. */
    private var selectedPosition = 0

    fun getRessort(position: Int) = ressorts[position]

    fun selectRessort(position: Int) {
        // With row 0 selected and row 3 tapped, row 0 loses its flag, row 3 gains it, and
        // selectedPosition becomes 3; tapping the row that is already selected clears and then
        // resets the same flag, so it stays selected.
        ressorts[selectedPosition].isSelected = false
        notifyItemChanged(selectedPosition, AppConstants.RESSORT_SELECTION)
        ressorts[position].isSelected = true
        notifyItemChanged(position, AppConstants.RESSORT_SELECTION)
        selectedPosition = position
    }

    /**
     * Inner, so that bind can call selectRessort and updateMarker can read the adapter's colors
     * and ressorts.
     */
    inner class RessortViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val root: ConstraintLayout = v.findViewById(R.id.pdf_navigation_ressort_root)
        val titleText: TextView = v.findViewById(R.id.pdf_navigation_ressorttitle)
        val marker: View = v.findViewById(R.id.pdf_navigation_ressortmarker)

        fun bind(ressort: PdfReaderNavigationRessort, position: Int) {
            root.setOnClickListener {
                selectRessort(position)
                clickListener.onRessortClick(ressort)
            }
            titleText.text = ressort.title
            updateMarker(position)
        }

        fun updateMarker(position: Int) {
            // Reads the model's isSelected flag, not selectedPosition, so the first row is only
            // marked at start if its ressort already has the flag set.
            if (getRessort(position).isSelected) {
                marker.visibility = View.VISIBLE
                titleText.setTextColor(selectedTitleColor)
            } else {
                marker.visibility = View.INVISIBLE
                titleText.setTextColor(titleColor)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        @Suppress("UNUSED_PARAMETER") viewType: Int
    ): RessortViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ereader_navigation_item_ressort, parent, false)
        return RessortViewHolder(view)
    }

    override fun onBindViewHolder(holder: RessortViewHolder, position: Int) {
        holder.bind(ressorts[position], position)
    }

    override fun onBindViewHolder(holder: RessortViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger2.logFormat("onBindViewHolder position=%s, holder=%s, payloads=%s", position, holder, payloads)
        // Empty payloads mean a full rebind, which the superclass routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A selection payload only refreshes the marker and title color
            for (obj in payloads) {
                // Payloads may hold several merged notifications; any payload other than the
                // RESSORT_SELECTION Int leaves the row untouched.
                when (obj) {
                    is Int -> {
                        if (AppConstants.RESSORT_SELECTION == obj) {
                            holder.updateMarker(position)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return ressorts.size
    }
}
