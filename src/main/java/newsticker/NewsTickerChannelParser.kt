/*
 * Reads an RSS-like XML string with a pull parser and turns every item element into a
 * NewsTickerChannel whose item list starts empty. Title and link come only from tags inside an
 * item and are kept in instance fields between events. The two icon flags are local to one call
 * and are read wherever their tags appear. A channel is emitted at each closing item tag, so the
 * output follows document order.
 */
package newsticker

import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Takes [rssChannelTag] and parses all [NewsTickerChannel] without nested [NewsTickerItem]s.
 */
class NewsTickerChannelParser {

    /**
     * Reset at every opening item tag, so an item without a title or link yields an empty string
     * rather than the previous item's value.
     */
    private var title = ""
    private var link = ""

    @Throws(XmlPullParserException::class, IOException::class)
    fun parseChannels(rssChannelTag: String?): List<NewsTickerChannel> {
        val newsTickerChannels: MutableList<NewsTickerChannel> = mutableListOf()

        val xmlPullParserFactory = XmlPullParserFactory.newInstance()
        xmlPullParserFactory.isNamespaceAware = false
        val xmlPullParser = xmlPullParserFactory.newPullParser()

        xmlPullParser.setInput(StringReader(rssChannelTag))
        var event = xmlPullParser.eventType
        var insideItemTag = false
        // These flags are not reset per item, so a value read from one icon tag stays in force for
        // every channel built later in the same call.
        var showPremiumIcon = false
        var showFreeIcon = false

        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    if (xmlPullParser.name.equals("item", true)) {
                        insideItemTag = true
                        title = ""
                        link = ""
                    } else if (xmlPullParser.name.equals("title", true)) {
                        if (insideItemTag) {
                            title = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("link", true)) {
                        if (insideItemTag) {
                            link = xmlPullParser.nextText()
                        }
                    } else if (xmlPullParser.name.equals("mps:show-premium-icon", true)) {
                        // Only the text true, in any letter case, yields true; anything else, such
                        // as yes, yields false.
                        showPremiumIcon = xmlPullParser.nextText()?.toBoolean() ?: false
                    } else if (xmlPullParser.name.equals("mps:show-free-icon", true)) {
                        showFreeIcon = xmlPullParser.nextText()?.toBoolean() ?: false
                    }
                }
                (XmlPullParser.END_TAG) -> {
                    // Item abgehandelt, Daten übernehmen.
                    if (xmlPullParser.name.equals("item", true)) {
                        newsTickerChannels += NewsTickerChannel(
                            title = title,
                            link = link,
                            showPremiumIcon = showPremiumIcon,
                            showFreeIcon = showFreeIcon,
                            newsTickerItemList = mutableListOf()
                        )
                        insideItemTag = false
                    }
                }
            }
            event = xmlPullParser.next()
        }
        return newsTickerChannels
    }
}
