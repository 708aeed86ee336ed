/*
 * Renders one news ticker channel's items in a RecyclerView, picking a layout per item from its
 * layoutType and from whether the device is a tablet. updateChannel swaps in the channel's items
 * together with the set of premium content types, and binding uses both to choose which paid or
 * free icon to show. Images load through the ImageLoader with the adapter as callback, which
 * paints a fallback colour on failure. Row taps are forwarded to itemClickListener.
 */
package app.newsticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.util.ImageLoader
import at.apa.pdfwlclient.util.StringUtils
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import newsticker.NewsTickerChannel
import newsticker.NewsTickerItem
import timber.log.Timber

class NewsTickerAdapter(
    private val context: Context,
    private val imageUtil: ImageLoader,
    private val dateUtil: DateHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ImageLoader.ImageLoadCallback {

    /**
     * Both flags are read once from resources at construction and stay fixed for the adapter's
     * lifetime.
     */
    private val isTablet = context.resources.getBoolean(R.bool.isTablet)
    private val isSevenInchTablet = context.resources.getBoolean(R.bool.isSevenInchTablet)

    private val paidIcon =
        VectorDrawableCompat.create(context.resources, R.drawable.ic_newsticker_paidcontent, null)
    private val freeIcon =
        VectorDrawableCompat.create(context.resources, R.drawable.ic_newsticker_freecontent, null)

    /**
     * Empty until updateChannel is called, so the list shows no rows before then.
     */
    private var items: List<NewsTickerItem> = mutableListOf()
    var itemClickListener: ((NewsTickerItem) -> Unit)? = null
    private var premiumContentTypes = emptySet<String>()
    private var channel: NewsTickerChannel? = null

    /**
     * Replaces all three fields and then calls notifyDataSetChanged, so every visible row rebinds
     * against the new premium set.
     */
    fun updateChannel(channel: NewsTickerChannel, premiumContentTypes: Set<String>) {
        this.premiumContentTypes = premiumContentTypes
        this.channel = channel
        items = channel.newsTickerItemList
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Maps layoutType to a view type. On tablets 1 gives 0, 2 gives 1, and anything else gives 2.
     * On phones 1 gives 0 and anything else gives 1. For example, a phone item with layoutType 3
     * gets type 1, the second-row layout. The result of the super call is discarded.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        val item = items[position]

        return if (isTablet) {
            when (item.layoutType) {
                1 -> 0
                2 -> 1
                else -> 2
            }
        } else {
            when (item.layoutType) {
                1 -> 0
                else -> 1
            }
        }
    }

    /**
     * These type numbers must match getItemViewType. Only tablet type 0 builds a LeadViewHolder
     * with the lead text; every other case builds a plain NewsTickerViewHolder, including the
     * phone hero layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder = if (isTablet) {
            when (viewType) {
                0 -> LeadViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_newsticker_hero_tablet, parent, false)
                )
                1 -> NewsTickerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_newsticker_second_tablet, parent, false)
                )
                else -> NewsTickerViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_newsticker_third_tablet, parent, false)
                )
            }
        } else {
            when (viewType) {
                0 -> {
                    NewsTickerViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_newsticker_hero_phone, parent, false)
                    )
                }
                else -> {
                    NewsTickerViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_newsticker_second_phone, parent, false)
                    )
                }
            }
        }

        return viewHolder
    }

    /**
     * Only a failure changes the view: the ImageView gets a solid fallback background, while
     * success is just logged.
     */
    override fun onImageLoadFailed(imageView: ImageView?) {
        Timber.i("onImageLoadFailed imageView: $imageView")
        imageView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.newsticker_list_image_view_fallback_color
            )
        )
    }

    override fun onImageReady(imageView: ImageView?) {
        Timber.d("onImageLoaded imageView: $imageView")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]
        // The cast holds because onCreateViewHolder creates only NewsTickerViewHolder or its
        // LeadViewHolder subclass.
        val viewHolder = holder as NewsTickerViewHolder
        viewHolder.title.text = item.title

        if (viewHolder is LeadViewHolder) {
            // The lead text appears only when a description exists and the device is not a
            // seven-inch tablet.
            if (!StringUtils.isNullOrEmpty(item.description) && !isSevenInchTablet) {
                viewHolder.lead.text = item.description
                viewHolder.lead.visibility = View.VISIBLE
            } else {
                viewHolder.lead.visibility = View.GONE
            }
        }

        val currentChannel = channel
        val paidContentType = item.paidContentType

        // For an item with a paid content type that is in the premium set, the free icon shows if
        // the channel allows it. For a paid item not in the set, the paid icon shows if
        // showPremiumIcon is set. For an item with no paid content type, the free icon shows if
        // showFreeIcon is set. Without a channel the icon is hidden. Every branch sets visibility,
        // so a recycled holder never keeps the previous row's icon.
        when {
            paidContentType.isNotEmpty() -> when {
                premiumContentTypes.contains(paidContentType) -> when {
                    currentChannel != null && currentChannel.showFreeIcon -> {
                        viewHolder.paidIconView.setImageDrawable(freeIcon)
                        viewHolder.paidIconView.visibility = View.VISIBLE
                    }
                    else -> {
                        viewHolder.paidIconView.visibility = View.GONE
                    }
                }
                else -> when {
                    currentChannel != null && currentChannel.showPremiumIcon -> {
                        viewHolder.paidIconView.setImageDrawable(paidIcon)
                        viewHolder.paidIconView.visibility = View.VISIBLE
                    }
                    else -> {
                        viewHolder.paidIconView.visibility = View.GONE
                    }
                }
            }
            else -> when {
                currentChannel != null && currentChannel.showFreeIcon -> {
                    viewHolder.paidIconView.setImageDrawable(freeIcon)
                    viewHolder.paidIconView.visibility = View.VISIBLE
                }
                else -> {
                    viewHolder.paidIconView.visibility = View.GONE
                }
            }
        }

        val category = item.category
        if (!StringUtils.isNullOrEmpty(category)) {
            viewHolder.category.text = category
            viewHolder.category.visibility = View.VISIBLE
        } else {
            viewHolder.category.visibility = View.GONE
        }

        // The spacer follows the presence of a paid content type or a category, even when the icon
        // itself ended up hidden.
        if (paidContentType.isNotEmpty() || !StringUtils.isNullOrEmpty(item.category)) {
            viewHolder.space.visibility = View.VISIBLE
        } else {
            viewHolder.space.visibility = View.GONE
        }

        val publicationDate = item.pubDate
        if (!StringUtils.isNullOrEmpty(publicationDate)) {
            viewHolder.date.text = dateUtil.formatNewsTickerDate(publicationDate)
            viewHolder.date.visibility = View.VISIBLE
        } else {
            viewHolder.date.visibility = View.GONE
        }

        // Passing this makes the adapter's onImageLoadFailed and onImageReady the callbacks for
        // this row's image.
        imageUtil.displayImage(viewHolder.image, item.imageUrl, false, this)

        // A fresh listener on each bind captures the current item, so a recycled row reports the
        // item it now shows.
        viewHolder.root.setOnClickListener {
            notifyItemClick(item = item, _view = it)
        }
    }

    /**
     * itemClickListener is read at tap time, so a listener assigned after binding still gets taps,
     * and a null listener makes the tap do nothing.
     */
    private fun notifyItemClick(
        _adapter: NewsTickerAdapter = this,
        item: NewsTickerItem,
        _view: View
    ) {
        _adapter.itemClickListener?.invoke(item)
    }

    /**
     * Each holder looks up the shared child views once, so every layout inflated in
     * onCreateViewHolder must contain all of these ids or construction throws.
     */
    private open class NewsTickerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val root: ConstraintLayout =
            itemView.findViewById(R.id.newsticker_item_root)
        val title: TextView =
            itemView.findViewById(R.id.newsticker_item_title)
        val category: TextView =
            itemView.findViewById(R.id.newsticker_item_category)
        val date: TextView =
            itemView.findViewById(R.id.newsticker_item_date)
        val paidIconView: ImageView =
            itemView.findViewById(R.id.newsticker_item_paidcontent_icon)
        val image: ImageView =
            itemView.findViewById(R.id.newsticker_item_image)
        val space: Space =
            itemView.findViewById(R.id.newsticker_space)
    }

    /**
     * Used only for the tablet hero layout, and adds the lead text view.
     */
    private class LeadViewHolder(itemView: View) :
        NewsTickerViewHolder(itemView) {

        val lead: TextView =
            itemView.findViewById(R.id.newsticker_item_lead)
    }
}
