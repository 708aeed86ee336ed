/*
 * Shows a flat list of playlist items in a RecyclerView, mixing section header rows with playable
 * rows, and tracks which row is selected and playing. Selection and playing state live as flags on
 * the PlaylistItem objects themselves, mirrored by the adapter's current, first and last ids.
 * setItems must come first, since it supplies both the list and the RecyclerView used for
 * scrolling. setCurrentItem, reached from selectItem and the next/previous methods, rewrites the
 * flags, tells selectionListener and redraws the whole list. setPlaying then marks only the
 * selected row as playing.
 */
package app.audio2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.PlaylistItem
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import logging.Logger2 as Logger

class AudioListAdapter(private val context: Context, private val dateUtil: DateHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, so the flag changes made here show up on the caller's
     * PlaylistItem objects.
     */
    private var items: List<PlaylistItem> = ArrayList()
    private var recyclerView: RecyclerView? = null
    /**
     * Set by setCurrentItem and also whenever a selected row is bound. While it matches no item,
     * indexOfFirst gives -1, so gotoNextItem moves to items[0], or to items[1] if items[0] is a
     * section.
     */
    private var currentItemId: String = ""
    /**
     * Ids of the first and last non-section items, computed in setItems and used only to tell
     * selectionListener whether the selection sits at either end.
     */
    private var firstItemId: String = ""
    private var lastItemId: String = ""

    var itemClickListener: ((PlaylistItem, Int) -> Unit)? = null
    /**
     * Called with the item, whether it is the first row and whether it is the last row.
     */
    var selectionListener: ((PlaylistItem, Boolean, Boolean) -> Unit)? = null

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sectionTitle: TextView = itemView.findViewById(R.id.audio_list_section)
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowLayout: ConstraintLayout = itemView.findViewById(R.id.audio_list_row)
        val titleView: TextView = itemView.findViewById(R.id.audio_title)
        val leadView: TextView = itemView.findViewById(R.id.audio_lead)
        val durationView: TextView = itemView.findViewById(R.id.audio_duration)
        val selectionView: View = itemView.findViewById(R.id.audio_selection)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 means a section, as returned by getItemViewType, and anything else means a
        // row.
        if (viewType == 0) {
            return SectionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_audioplayer_section,
                    parent, false
                )
            )
        }
            return RowViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_audioplayer_row,
                    parent, false
                )
            )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val audio = items[position]
        // The casts hold because getItemViewType picks the holder type from this same isSection
        // flag.
        if (audio.isSection) {
            (holder as SectionViewHolder).sectionTitle.text =
                context.getString(R.string.audio_podcast_episodes, audio.title)
        } else {
            val row = holder as RowViewHolder
            row.titleView.text = audio.title
            row.leadView.text = audio.lead
            // The click handler captures the position at bind time. Every state change calls
            // notifyDataSetChanged, which rebinds the rows and refreshes it.
            row.rowLayout.setOnClickListener { this.dispatchItemClick(audio, position, it) }

            if (audio.selectedItem) {
                row.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.audio_list_selection))
                // Binding a selected row also records its id, so currentItemId follows the data
                // even without setCurrentItem.
                currentItemId = audio.id
            } else {
                row.selectionView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }

            if (audio.currentlyPlaying) {
                row.durationView.text = context.getString(R.string.audio_podcast_currentlyplaying)
            } else if (audio.currentProgress > 0) {
                // Progress is divided by 1000 before it is subtracted from the duration. For
                // example, duration 600 and progress 150000 leave 450, which is shown as 8
                // minutes.
                row.durationView.text = context.getString(
                    R.string.audio_podcast_remaining_duration,
                    formatRemainingDuration(context, audio.duration.toLong() - (audio.currentProgress / 1000)),
                )
            } else {
                row.durationView.text =
                    context.getString(
                        R.string.audio_podcast_duration, dateUtil.formatElapsed(audio.duration.toLong()))
            }
        }
    }

    private fun formatRemainingDuration(context: Context, seconds: Long): String {
        // Minutes are rounded up
        val min = seconds.plus(59) / 60 % 60
        val hours = seconds.plus(59) / 3600 % 24
        // The hour part is left out when the rounded-up value is under one hour.
        return if (seconds.plus(59) < 3600) {
            String.format(
                "%d %s",
                min,
                context.getString(R.string.audio_podcast_remaining_duration_minute)
            )
        } else {
            String.format(
                "%d %s %d %s",
                hours,
                context.getString(R.string.audio_podcast_remaining_duration_hour),
                min,
                context.getString(R.string.audio_podcast_remaining_duration_minute)
            )
        }
    }

    private fun dispatchItemClick(audio: PlaylistItem, position: Int, v: View) {
        // Does nothing when no listener is set.
        itemClickListener?.invoke(audio, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (!items[position].isSection) {
            1
        } else {
            0
        }
    }

    /**
     * Only the first selected non-section row is considered. When none is found, pos stays -1,
     * equal to NO_POSITION, and no scroll happens.
     */
    private fun scrollToSelectedItem() {
        var pos = -1
        for (i in 0..items.size - 1) {
            if (!items[i].isSection && items[i].selectedItem) {
                pos = i
                break
            }
        }
        Logger.log("Audio -> AudioListAdapter scrollToSelectedItem: %s/%s", pos, itemCount)
        if (pos != RecyclerView.NO_POSITION) {
            recyclerView?.let {
                // Posting queues the scroll on the view's message queue, so it runs after the
                // current call and the pending notifyDataSetChanged work.
                it.post {
                    scrollToPosition(pos)
                }
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        recyclerView?.let {
            // Starts a non-touch vertical nested scroll, so nested-scrolling parents are told of
            // this scroll before it runs.
            it.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH)
            it.smoothScrollToPosition(position)
        }
    }

    /**
     * Every flag is cleared first. A null or unknown id therefore leaves nothing selected and
     * calls no listener, but the list is still redrawn.
     */
    private fun setCurrentItem(audioId: String?, scroll: Boolean) {
        Logger.log("Audio -> AudioListAdapter setCurrentItem: %s", audioId)
        for (audio in items) {
            audio.selectedItem = false
            if (audio.id == audioId) {
                audio.selectedItem = true
                currentItemId = audio.id
                selectionListener?.invoke(audio, audio.id == firstItemId, audio.id == lastItemId)
            }
        }
        this.notifyDataSetChanged()
        if (scroll) {
            scrollToSelectedItem()
        }
    }

    /**
     * If no item is selected, every item ends up not playing.
     */
    fun setPlaying(isPlaying: Boolean) {
        for (audio in items) {
            audio.currentlyPlaying = false
            if (audio.selectedItem) {
                audio.currentlyPlaying = isPlaying
            }
        }
        this.notifyDataSetChanged()
    }

    fun findSelectedItem(): PlaylistItem? {
        for (audio in items) {
            if (audio.selectedItem) {
                return audio
            }
        }
        return null
    }

    /**
     * Skips at most one section header. In [S, A, S, B] with A current, index 2 is a section, so B
     * at index 3 is selected. Two headers in a row, or the end of the list, leave the selection
     * unchanged.
     */
    fun gotoNextItem() {
        Logger.log("Audio -> gotoNextItem")
        val index = items.indexOfFirst { it.id == currentItemId }
        if (items.size > index + 1) {
            if (!items[index + 1].isSection) {
                setCurrentItem(items[index + 1].id, true)
            } else {
                if (items.size > index + 2 && !items[index + 2].isSection) {
                    setCurrentItem(items[index + 2].id, true)
                }
            }
        }
    }

    fun gotoPreviousItem() {
        Logger.log("Audio -> gotoPreviousItem")
        val index = items.indexOfFirst { it.id == currentItemId }
        if (index - 1 >= 0) {
            if (!items[index - 1].isSection) {
                setCurrentItem(items[index - 1].id, true)
            } else {
                // From the first row after a leading header, index - 2 is -1, so the selection
                // stays.
                if (index - 2 >= 0 && !items[index - 2].isSection) {
                    setCurrentItem(items[index - 2].id, true)
                }
            }
        }
    }

    fun selectItem(id: String) {
        // Unlike the next/previous methods, this selection does not scroll.
        setCurrentItem(id, false)
    }

    fun setItems(audiolistItems: List<PlaylistItem>, recyclerView: RecyclerView?) {
        this.items = audiolistItems
        this.recyclerView = recyclerView
        // The scroll is attempted with the new list, before the first and last ids below are
        // recomputed.
        scrollToSelectedItem()

        firstItemId = audiolistItems.firstOrNull { !it.isSection }?.id ?: ""
        lastItemId = audiolistItems.lastOrNull { !it.isSection }?.id ?: ""

        // Unlike scrollToSelectedItem, this lookup does not exclude sections. It reports the first
        // selected item without changing currentItemId.
        items.firstOrNull { it.selectedItem }?.let {
            selectionListener?.invoke(it, it.id == firstItemId, it.id == lastItemId)
        }
    }
}
