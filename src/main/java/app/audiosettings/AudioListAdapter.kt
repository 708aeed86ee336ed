/*
 * Shows a playlist that mixes section headers with playable rows in a RecyclerView, highlighting
 * the selected row and moving the selection forward or back. setAudioList must be called first: it
 * installs the items and the RecyclerView, and computes the first and last playable ids that every
 * selectionListener call reports as boundary flags. Selection is held in each PlaylistItem's
 * selectedItem flag, and currentId marks where next and previous navigation starts. Row taps go
 * only to itemClickListener, while selectItem and navigation rewrite the flags, notify the
 * listener, refresh the list and may scroll.
 */
package app.audiosettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.ui.DeviceHelper
import app.ui.smoothScrollToPosition
import logging.Logger2

class AudioListAdapter(private val context: Context, private val deviceHelper: DeviceHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the caller's list by reference, so setCurrentItem changes the selectedItem flags on
     * the caller's objects too.
     */
    private var items: List<PlaylistItem> = mutableListOf()
    /**
     * Set both by setCurrentItem and by binding a selected row; while it matches no item,
     * navigation sees index -1.
     */
    private var currentId = ""
    /**
     * Ids of the first and last non-section items, or empty if the list has none.
     */
    private var firstId = ""
    private var lastId = ""

    private var recyclerView: RecyclerView? = null

    var itemClickListener: ((PlaylistItem) -> Unit)? = null
    // item, isFirst, isLast
    var selectionListener: ((PlaylistItem, Boolean, Boolean) -> Unit)? = null

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.audio_list_section) as TextView
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val row: ConstraintLayout = itemView.findViewById<View>(R.id.audio_list_row) as ConstraintLayout
        val titleView: TextView = itemView.findViewById<View>(R.id.audio_title) as TextView
        val leadView: TextView = itemView.findViewById<View>(R.id.audio_lead) as TextView
        val durationView: TextView = itemView.findViewById<View>(R.id.audio_duration) as TextView
        val selectionView: View = itemView.findViewById(R.id.audio_selection)
    }

    override fun getItemViewType(i: Int): Int {
        super.getItemViewType(i)
        val isSection = items[i].isSection
        // 0 means section and 1 means row; onCreateViewHolder and the casts in onBindViewHolder
        // depend on this mapping.
        return if (!isSection) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) SectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_audioplayer_section, parent, false)
        ) else RowViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_audioplayer_row, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.isSection) {
            (holder as AudioListAdapter.SectionViewHolder).titleView.text = item.title
        } else {
            (holder as AudioListAdapter.RowViewHolder).also {
                it.titleView.text = item.title
                it.leadView.text = item.lead
                it.durationView.text = item.duration
                // Set again on every bind because recycled holders would otherwise still hold the
                // previous item.
                it.row.setOnClickListener { itemClickListener?.invoke(item) }
                if (item.selectedItem) {
                    it.selectionView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.audio_list_selection
                        )
                    )
                    // Binding a row that was already marked selected also makes it the starting
                    // point for navigation.
                    currentId = item.id
                } else {
                    // The reset is needed because a recycled holder may still show another row's
                    // highlight.
                    it.selectionView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.transparent
                        )
                    )
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun setAudioList(audiolistItems: List<PlaylistItem>, rv: RecyclerView?) {
        items = audiolistItems
        recyclerView = rv
        scrollToSelectedItem()
        firstId = items.firstOrNull { !it.isSection }?.id ?: ""
        lastId = items.lastOrNull { !it.isSection }?.id ?: ""

        // Must run after firstId and lastId are set, since it reports the initial selection with
        // its boundary flags.
        items.firstOrNull { it.selectedItem }?.let { selectionListener?.invoke(it, it.id == firstId, it.id == lastId) }
    }

    fun selectItem(id: String) = setCurrentItem(id, false)

    fun findSelectedItem(): PlaylistItem? = items.firstOrNull { it.selectedItem }

    /**
     * Clears every flag and sets the flag on each item whose id matches, calling the listener once
     * per match. With no match, nothing stays selected and currentId keeps its old value.
     */
    private fun setCurrentItem(id: String, scroll: Boolean) {
        Logger2.debug("Audio -> AudioListAdapter setCurrentItem: %s", id)
        var targetItem: PlaylistItem?
        for (item in items) {
            item.selectedItem = false
            if (item.id == id) {
                targetItem = item
                targetItem.selectedItem = true
                currentId = targetItem.id
                // report whether the item is the first or last non-section entry
                selectionListener?.invoke(targetItem, targetItem.id == firstId, targetItem.id == lastId)
            }
        }
        // no full refresh while the screen reader is active
        if (!deviceHelper.isScreenReaderActive(context)) notifyDataSetChanged()
        if (scroll) scrollToSelectedItem()
    }

    fun gotoNextItem() {
        Logger2.debug("Audio -> gotoNextItem")
        val index = items.indexOfFirst { it.id == currentId }
        if (items.size > index + 1) {
            // Skips at most one section; for example, with [S, A, B, S, C] and current B at 2,
            // index 3 is a section so C at 4 is chosen. If current is not found, index is -1, so
            // the search starts at index 0.
            if (!items[index + 1].isSection) setCurrentItem(items[index + 1].id, true) else if (items.size > index + 2 && !items[index + 2].isSection)
                setCurrentItem(items[index + 2].id, true)
        }
    }

    fun gotoPreviousItem() {
        Logger2.debug("Audio -> gotoPreviousItem")
        val index = items.indexOfFirst { it.id == currentId }
        if (index - 1 >= 0) {
            // Mirrors gotoNextItem backwards; an index of -1 gives nothing to do, and two sections
            // in a row stop navigation.
            if (!items[index - 1].isSection) setCurrentItem(items[index - 1].id, true) else if (index - 2 >= 0 && !items[index - 2].isSection)
                setCurrentItem(items[index - 2].id, true)
        }
    }

    private fun scrollToSelectedItem() {
        var index = -1
        for (i in items.indices) {
            // Only the first selected playable item counts, and section headers are never scrolled
            // to.
            if (!items[i].isSection && items[i].selectedItem) {
                index = i
                break
            }
        }
        Logger2.debug("Audio -> AudioListAdapter scrollToSelectedItem: %s/%s", index, itemCount)
        if (index != -1) recyclerView?.smoothScrollToPosition(index)
    }

    /**
     * Is false when nothing is selected, because firstId, even when empty, never equals a null id.
     */
    fun isFirstItemSelected(): Boolean = firstId == items.firstOrNull { it.selectedItem }?.id
    fun isLastItemSelected(): Boolean = lastId == items.firstOrNull { it.selectedItem }?.id
}
