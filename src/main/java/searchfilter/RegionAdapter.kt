/*
 * Shows one flat list that mixes region group headers with checkable regions, choosing the row
 * layout from each item's isHeader flag. Callers replace the whole list through submitItems and
 * register one callback through setRegionClickListener. The selection state lives in the
 * RegionItem objects themselves: a click writes the checkbox state into the item and then reports
 * the item's shortCut and current position to the callback, and every later bind restores the
 * checkbox from the item.
 */
package searchfilter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

/**
 * Region list of the search filter: group headers and checkable regions. A tap toggles the
 * region and reports its shortcut and position.
 */
class RegionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * isSelected is a var because the click handler changes it in place; shortCut defaults to
     * null, which is what header items usually carry and what the callback receives for them.
     */
    data class RegionItem(
        val name: String,
        val shortCut: String? = null,
        val isHeader: Boolean,
        var isSelected: Boolean
    )

    /**
     * addAll stores references to the caller's RegionItem objects, so selection changes made here
     * are visible in the caller's list as well.
     */
    private val items = mutableListOf<RegionItem>()
    /**
     * Stays null until setRegionClickListener is called; clicks before that still update
     * isSelected but report nothing.
     */
    private var regionClickListener: ((String?, Int) -> Unit)? = null

    fun setRegionClickListener(listener: (String?, Int) -> Unit) {
        regionClickListener = listener
    }

    /**
     * Replaces everything and redraws all rows without diffing; an empty list simply clears the
     * view.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(regionItems: List<RegionItem>) {
        items.clear()
        items.addAll(regionItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isHeader) TYPE_HEADER else TYPE_REGION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.item_searchfilter_regiongroup, parent, false))
        } else {
            RegionViewHolder(inflater.inflate(R.layout.item_searchfilter_region, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderViewHolder) {
            holder.name.text = item.name
        } else if (holder is RegionViewHolder) {
            holder.checkBox.text = item.name
            holder.checkBox.isChecked = item.isSelected
            holder.checkBox.setOnClickListener {
                // The position is read when the click happens, not captured at bind time, because
                // rows can move after binding; NO_POSITION means the row is being removed or
                // updated, and the click is then dropped.
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // CheckBox toggles itself before its click listener runs, so isChecked already
                    // holds the new state here.
                    item.isSelected = holder.checkBox.isChecked
                    regionClickListener?.invoke(item.shortCut, adapterPosition)
                }
            }
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.searchfilter_regiongroup_name)
    }

    class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.searchfilter_region_checkbox)
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_REGION = 1
    }
}
