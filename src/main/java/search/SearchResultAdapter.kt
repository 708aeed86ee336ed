/*
 * Binds search results to cards in a RecyclerView and marks search hits in each result's header
 * and lead text. The caller supplies data through updateData, which also stores the query, or
 * appends it with addItems; onBindViewHolder fills one row and hands header and lead to
 * bindHighlights. In the global archive scope, hits come from <hl>…</hl> tags in the server text,
 * which are stripped and replaced by coloured spans. In every other scope, the stored query is
 * matched locally and only its first hit is coloured.
 */
package search

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.search.SearchScope
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * searchType is fixed per adapter and decides in bindHighlights which of the two highlighting
 * paths runs for every row.
 */
class SearchResultAdapter(private val searchType: SearchScope) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the clicked result and the position captured at bind time; while null, card taps
     * do nothing.
     */
    var onItemClick: ((SearchResult, Int) -> Unit)? = null
    private var items: MutableList<SearchResult> = mutableListOf()
    /**
     * Stays null until updateData is called and is read only for scopes other than GLOBAL_ARCHIVE.
     */
    private var searchQuery: String? = null


    /**
     * Colours only the first hit the pattern finds. The text is set again as SPANNABLE so that
     * textView.text can be cast to Spannable and given spans. When nothing matches, the text the
     * caller already set stays as it is.
     */
    private fun highlightMatch(context: Context, textView: TextView, text: String, pattern: Pattern) {
        val m = pattern.matcher(text)
        if (m.find())
        {
            val from = m.group()
            textView.setText(text, TextView.BufferType.SPANNABLE)
            // Example: the query "wahl" on "Die Wahl" matches "Wahl", so start is 4 and end is 8.
            val start = text.indexOf(from)
            val end = start + from.length
            val spannableHighlight = textView.text as Spannable

            val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm))
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm_text))

            spannableHighlight.setSpan(backgroundColorSpan, start, end, 0)
            spannableHighlight.setSpan(foregroundColorSpan, start, end, 0)
        }
    }

    /**
     * Rebuilds the text without the highlight tags and returns it with spans over each formerly
     * tagged part. For each match, appendReplacement writes into sb the text since the previous
     * match, followed by the inner text. sb is cleared first so that only this new piece is
     * appended to highlightBuffer. Example: "a <hl>b</hl> c" yields "a b c" with the span over
     * indices 2 to 3.
     */
    private fun highlightServerMarkup(context: Context, text: String, pattern: Pattern): SpannableStringBuilder {
        val sb = StringBuffer()
        val highlightBuffer = SpannableStringBuilder()
        val colorPattern = pattern.matcher(text)

        while (colorPattern.find()) {
            sb.setLength(0)
            val colorMatch = colorPattern.group()
            val startTag = "<hl>"
            val endTag = "</hl>"
            // Strips the fixed-length tags. The case-insensitive match may also be "<HL>", which
            // has the same length, so the cut stays correct.
            val from = colorMatch.substring(startTag.length, colorMatch.length - endTag.length)
            // quoteReplacement stops a "$" or "\" in the inner text from being read by
            // appendReplacement as a group reference or an escape.
            colorPattern.appendReplacement(sb, Matcher.quoteReplacement(from))
            highlightBuffer.append(sb.toString())
            // The inner text is always the last thing written, so the span runs back from the
            // buffer end over its length.
            val start = highlightBuffer.length - from.length
            val end = highlightBuffer.length

            val backgroundColorSpan = BackgroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm))
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_mark_searchterm_text))

            highlightBuffer.setSpan(backgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            highlightBuffer.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // After the last match, appendTail adds the text that follows it. When no tag was found,
        // it adds the whole input, which then carries no spans.
        sb.setLength(0)
        colorPattern.appendTail(sb)
        highlightBuffer.append(sb.toString())

        return highlightBuffer
    }

    /**
     * Sets the header and lead text of one row and takes the highlights from server markup or from
     * the stored query, depending on searchType.
     */
    private fun bindHighlights(itemText: TextView, itemHeader: TextView, leadText: String, headerText: String) {

        if (searchType == SearchScope.GLOBAL_ARCHIVE) {
            // The non-greedy pattern matches two tagged parts on one line separately rather than
            // as one span from the first <hl> to the last </hl>. Without DOTALL, a tag pair split
            // by a line break is not matched.
            val p = Pattern.compile("<hl>.*?</hl>", Pattern.CASE_INSENSITIVE)

            // The plain text is set first, so an empty string still clears whatever a recycled
            // view showed before.
            itemText.text = leadText
            if (leadText.isNotEmpty()) {
                val context = itemText.context
                itemText.text = highlightServerMarkup(context, leadText, p)
            }

            itemHeader.text = headerText
            if (headerText.isNotEmpty()) {
                val context = itemHeader.context
                itemHeader.text = highlightServerMarkup(context, headerText, p)
            }

        } else {
            // The query is compiled as a regular expression; an invalid one is matched literally.
            // With a null query, lead and header are left untouched.
            searchQuery?.let {
                val p = try {
                    Pattern.compile(it, Pattern.CASE_INSENSITIVE)
                } catch (e: PatternSyntaxException) {
                    Pattern.compile(Pattern.quote(it), Pattern.CASE_INSENSITIVE)
                }

                // As above, the plain text goes in first; highlightMatch replaces it only when the
                // pattern finds a hit.
                itemText.text = leadText
                if (leadText.isNotEmpty()) {
                    val context = itemText.context
                    highlightMatch(context, itemText, leadText, p)
                }

                itemHeader.text = headerText
                if (headerText.isNotEmpty()) {
                    val context = itemHeader.context
                    highlightMatch(context, itemHeader, headerText, p)
                }
            }
        }
    }

    /**
     * Appends to whatever list is held, which after updateData is the caller's own list. Neither
     * this method nor updateData notifies the RecyclerView, so the refresh is left to the caller.
     */
    fun addItems(data: MutableList<SearchResult>) {
        items.addAll(data)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list by reference rather than copying it, and replaces the query used for
     * local highlighting.
     */
    fun updateData(data: MutableList<SearchResult>, searchQuery: String) {
        this.items = data
        this.searchQuery = searchQuery
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder creates only SearchResultViewHolder instances.
        val vh = holder as SearchResultViewHolder

        vh.mutationName.text = item.mutationName
        vh.date.text = item.date

        if (item.showStatusIcon) {
            vh.statusIcon.visibility = ImageView.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            vh.statusIcon.visibility = ImageView.INVISIBLE
        }

        // The lambda captures item and position from this bind. It replaces the listener from any
        // earlier bind, because a view holds only one click listener.
        vh.cardView.setOnClickListener {
            onItemClick?.invoke(item, position)
        }

        bindHighlights(vh.lead, vh.header, item.lead, item.header)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
        return SearchResultViewHolder(view)
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding does not search the view
     * tree again.
     */
    class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.search_cardview)
        val mutationName: TextView = itemView.findViewById(R.id.search_mutationname)
        val header: TextView = itemView.findViewById(R.id.search_header)
        val date: TextView = itemView.findViewById(R.id.search_date)
        val lead: TextView = itemView.findViewById(R.id.search_lead)
        val statusIcon: ImageView = itemView.findViewById(R.id.search_statusicon)
    }

}
