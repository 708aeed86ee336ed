/*
 * Feeds the article reader's content drawer list, where section headers and article rows are mixed
 * in one RecyclerView. initContentAdapter must come first, since it provides the click listener,
 * the RecyclerView used for scrolling and the preferences read for dark mode. setContentList then
 * replaces the list, resets the slide-in animation and goes through setCurrentNewsItemId, which
 * rebinds every row so the highlight follows the current article and scrolls that row into view.
 * Binding checks the item type, sets the dark or light colours, highlights the row whose id
 * matches currentNewsItemId and plays the slide-in only on positions not yet animated.
 */
package app.articlereader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.config.AppPreferences
import app.reader.ui.ContentDrawerItem
import app.reader.ui.ContentDrawerRow
import app.reader.ui.ContentDrawerSection
import logging.Logger2

class ContentDrawerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /* Member variables */

    // Data
    private var contentItems: List<ContentDrawerItem> = mutableListOf()
    /**
     * Set by initContentAdapter; row taps are lost while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private var animationEnabled = false
    /**
     * Highest position that has already played the slide-in; starting at -1 lets position 0
     * animate.
     */
    private var lastAnimatedPosition = -1
    private var recyclerView: RecyclerView? = null
    private var currentNewsItemId = ""
    /**
     * While this is null, the dark-mode checks compare null with true and fall back to the light
     * colours.
     */
    private var preferencesHelper: AppPreferences? = null


    /* Listener, etc. */

    interface OnItemClickListener {
        fun onContentItemClicked(position: Int, newsItemId: String)
    }


    /* Methods */

    fun initContentAdapter(onContentDrawerItemClicked: OnItemClickListener, recyclerView: RecyclerView?,
                           preferencesHelper: AppPreferences) {
        Logger2.log("ArticleReader -> ContentDrawer -> initContentAdapter")

        this.onItemClickListener = onContentDrawerItemClicked
        this.recyclerView = recyclerView
        this.preferencesHelper = preferencesHelper
    }

    fun setContentList(contentDrawerList: List<ContentDrawerItem>, newsItemId: String) {
        Logger2.log("ArticleReader -> ContentDrawer -> setContentList and newsItemId=$newsItemId")
        // The adapter keeps the given list itself; later changes to it show up only after a notify
        // call.
        this.contentItems = contentDrawerList
        this.setAnimationEnabled(true)
        // Resetting to -1 makes every row of the new list slide in again as it binds.
        this.lastAnimatedPosition = -1
        this.setCurrentNewsItemId(newsItemId)
    }

    fun setCurrentNewsItemId(newsItemId: String) {
        Logger2.log("ArticleReader -> ContentDrawer -> setCurrentNewsItemId: $newsItemId")
        this.currentNewsItemId = newsItemId
        // Rebinds every row so the selection colour moves to the new id; the scroll afterwards
        // looks the row up in contentItems.
        this.notifyDataSetChanged()
        this.scrollToCurrentNewsItem()
    }

   override fun getItemCount(): Int {
      return this.contentItems.size
   }

   /**
    * 0 means a section header and 1 anything else; onCreateViewHolder uses the same two values to
    * choose the holder.
    */
   override fun getItemViewType(position: Int): Int {
      return if (this.contentItems[position] is ContentDrawerSection) {
         0
      } else {
         1
      }
   }

   fun setAnimationEnabled(enabled: Boolean) {
      this.animationEnabled = enabled
   }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = this.contentItems[position]
        if (item is ContentDrawerSection) {
            // The cast relies on getItemViewType having routed ContentDrawerSection items to
            // SectionHolder.
            holder as SectionHolder
            holder.titleView.text = item.sectionTitle

            // Dark Mode
            if (preferencesHelper?.isArticleReaderDarkMode == true) {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, R.color.articlereader_drawer_content_section_text_darkmode))
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.context, R.color.articlereader_drawer_content_section_text))
            }

        } else if (item is ContentDrawerRow) {
            holder as ContentRowHolder

            holder.titleText.text = item.rowTitle
            holder.leadText.text = item.lead

            // The lambda keeps the position from bind time. The tap stores the id without
            // rebinding, so the highlight moves only when rows are rebound, for example through
            // setCurrentNewsItemId.
            holder.rootLayout.setOnClickListener {
                this.currentNewsItemId = item.newsItemId
                this.onItemClickListener?.onContentItemClicked(position, item.newsItemId)
            }

            // Dark Mode
            if (preferencesHelper?.isArticleReaderDarkMode == true) {
                holder.titleText.setTextColor(ContextCompat.getColor(holder.titleText.context, R.color.articlereader_drawer_content_row_title_text_darkmode))
                holder.leadText.setTextColor(ContextCompat.getColor(holder.leadText.context, R.color.articlereader_drawer_content_row_lead_text_darkmode))
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(holder.titleText.context, R.color.articlereader_drawer_content_row_title_text))
                holder.leadText.setTextColor(ContextCompat.getColor(holder.leadText.context, R.color.articlereader_drawer_content_row_lead_text))
            }

            // Exactly the row or rows whose id equals currentNewsItemId get the selection colour;
            // every other row is reset to transparent because holders are recycled.
            if (currentNewsItemId == item.newsItemId) {
                holder.selectionView.setBackgroundColor(ContextCompat.getColor(holder.selectionView.context, R.color.articlereader_drawer_content_selection))
            } else {
                holder.selectionView.setBackgroundColor(ContextCompat.getColor(holder.selectionView.context, android.R.color.transparent))
            }
        }

        // Called for both view types, so headers slide in too.
        this.animateItem(position, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.articlereader_drawer_contentsection, parent, false))
        } else {
            ContentRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.articlereader_drawer_contentrow, parent, false))
        }
    }

    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_articlereader_content_sectiontitle)
    }

    class ContentRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.root_articlereader_content_row)
        val titleText: TextView = itemView.findViewById(R.id.tv_articlereader_content_rowtitle)
        val leadText: TextView = itemView.findViewById(R.id.tv_articlereader_content_rowtext)
        val selectionView: View = itemView.findViewById(R.id.v_articlereader_selection)
    }

    /**
     * Animates only when the position is past every one animated so far. After rows 0 to 7 have
     * bound, lastAnimatedPosition is 7, so scrolling back to row 3 plays nothing and row 8 slides
     * in.
     */
    fun animateItem(position: Int, viewToAnimate: View) {
      if (position > this.lastAnimatedPosition && this.animationEnabled) {
         viewToAnimate.startAnimation(AnimationUtils.loadAnimation(viewToAnimate.context, R.anim.slide_in_right))
         this.lastAnimatedPosition = position
      }
    }

    // scrolls the list to the row of the current news item
    private fun scrollToCurrentNewsItem() {
        // Does nothing when no RecyclerView was passed to initContentAdapter.
        this.recyclerView?.apply {
            contentItems.forEachIndexed { index, contentDrawerItem ->
                if (contentDrawerItem is ContentDrawerRow) {
                    // Only ContentDrawerRow entries carry a news item id, and the first matching
                    // one wins.
                    if (contentDrawerItem.newsItemId == currentNewsItemId) {
                        Logger2.log("ArticleReader -> ContentDrawer -> scrollToCurrentNewsItem: $index/$itemCount")
                        (this.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 200)
                        // A non-local return out of the inline forEachIndexed, which ends the
                        // whole search after the first match.
                        return
                    }
                }
            }
        }
    }
}
