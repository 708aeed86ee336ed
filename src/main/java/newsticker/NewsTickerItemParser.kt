/*
 * Parses a feed XML string into NewsTickerItems, one per item element, in document order. The
 * parser walks the pull events once. Start tags inside an item copy their text, or an image url
 * attribute, into instance fields, and the closing item tag snapshots those fields into a new
 * NewsTickerItem. Because the fields live on the instance and are cleared only at an item's start
 * tag, calls on one parser instance must not overlap. Tags outside any item, including
 * channel-level title and link, are ignored.
 */
package newsticker

import androidx.core.text.HtmlCompat
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Takes [xml] representing a channel /feed /RSS tag and returns a list of [NewsTickerItem]s.
 */
class NewsTickerItemParser {

    /**
     * Per-item scratch values; each field ends up as the empty string when its tag is missing from
     * the item.
     */
    private var title = ""
    private var link = ""
    private var description = ""
    private var category = ""
    private var pubDate = ""
    private var imageUrl = ""
    private var paidContentType = ""
    private var guid = ""

    /**
     * Wert aus mps:layoutType, -1 wenn nicht angegeben oder keine Zahl.
     */
    private var layoutType = -1

    @Throws(XmlPullParserException::class, IOException::class)
    fun parseItems(xml: String): List<NewsTickerItem> {

        val newsTickerItems: MutableList<NewsTickerItem> = mutableListOf()

        val xmlPullParserFactory = XmlPullParserFactory.newInstance()
        // With namespaces off, prefixed names such as mps:layoutType or media:thumbnail are
        // reported whole, which is what the literal name checks below compare against.
        xmlPullParserFactory.isNamespaceAware = false
        val xmlPullParser = xmlPullParserFactory.newPullParser()

        xmlPullParser.setInput(StringReader(xml))
        var event = xmlPullParser.eventType
        // Guards every field tag so that a channel-level title, link or description outside an
        // item does not overwrite item data.
        var insideItemsTag = false

        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    // Names are compared ignoring case, so ITEM and Item also start an item.
                    if (xmlPullParser.name.equals("item", true)) {
                        insideItemsTag = true
                        // Für jedes Element hier nullen.
                        title = ""
                        link = ""
                        description = ""
                        category = ""
                        pubDate = ""
                        imageUrl = ""
                        paidContentType = ""
                        guid = ""
                        layoutType = -1
                    } else if (xmlPullParser.name.equals("channel", true)) {
                        // Kanal-Tag selbst wird übergangen.
                    } else if (xmlPullParser.name.equals("title", true)) {
                        if (insideItemsTag) {
                            // fromHtml strips markup and decodes entities, e.g. "A &amp; <b>B</b>"
                            // becomes "A & B"; link and other fields stay raw.
                            title = HtmlCompat.fromHtml(xmlPullParser.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    } else if (xmlPullParser.name.equals("description", true)) {
                        if (insideItemsTag) {
                            // Description gets the same markup stripping as title.
                            description = HtmlCompat.fromHtml(xmlPullParser.nextText(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                        }
                    } else if (xmlPullParser.name.equals("link", true)) {
                        if (insideItemsTag) {
                            link = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("category", true)) {
                        if (insideItemsTag) {
                            category = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("pubDate", true)) {
                        if (insideItemsTag) {
                            pubDate = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("mps:paid-content-type", true)) {
                        if (insideItemsTag) {
                            paidContentType = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("guid", true)) {
                        if (insideItemsTag) {
                            guid = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("mps:layoutType", true)) {
                        if (insideItemsTag) {
                            // Non-numeric or empty text falls back to -1; for example, 4 gives 4
                            // and abc gives -1.
                            layoutType = xmlPullParser.nextText()?.toIntOrNull() ?: -1
                        }
                    } else if (xmlPullParser.name.equals("media:thumbnail", true)) {
                        if (insideItemsTag) {
                            // Thumbnail, content and enclosure all write the same field, so the
                            // last of them in the item that has a url attribute wins; one without
                            // a url keeps the earlier value.
                            imageUrl = xmlPullParser.getAttributeValue(null, "url") ?: imageUrl
                        }
                    } else if (xmlPullParser.name.equals("media:content", true)) {
                        if (insideItemsTag) {
                            imageUrl = xmlPullParser.getAttributeValue(null, "url") ?: imageUrl
                        }
                    } else if (xmlPullParser.name.equals("enclosure", true)) {
                        if (insideItemsTag) {
                            imageUrl = xmlPullParser.getAttributeValue(null, "url") ?: imageUrl
                        }
                    }
                }
                (XmlPullParser.END_TAG) -> {
                    // Item abgehandelt, Daten übernehmen.
                    if (xmlPullParser.name.equals("item", true)) {
                        // Emitting on the closing tag means the item holds whatever fields were
                        // read between its start and end tags.
                        newsTickerItems.add(
                            NewsTickerItem(
                                title = title,
                                link = link,
                                description = description,
                                category = category,
                                pubDate = pubDate,
                                imageUrl = imageUrl,
                                paidContentType = paidContentType,
                                guid = guid,
                                layoutType = layoutType
                            )
                        )

                        // Clearing the flag makes field tags after this item and before the next
                        // one ignored.
                        insideItemsTag = false
                    } else if (xmlPullParser.name.equals("channel", true)) {
                        // Kanal-Ende: nichts zu tun.
                    }
                }
            }
            // After nextText the parser already sits on the field's end tag, so this call moves
            // past it without that end tag reaching the when block.
            event = xmlPullParser.next()
        }
        return newsTickerItems
    }
}
