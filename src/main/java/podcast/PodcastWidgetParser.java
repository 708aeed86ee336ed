/*
 * Walks the list feed once, collecting each item's fields into locals that are reset at the item's
 * start tag, and adds a PodcastFeedItem at its end tag. Tags outside items are skipped, so the
 * channel's own title never becomes a podcast.
 */
package podcast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses the podcast widget's list feed: one RSS item per podcast, whose link is the podcast's
 * own feed, whose enclosure is its image and whose mps:paid-content-type (if any) is the content
 * type it needs.
 */
public class PodcastWidgetParser {

    public ArrayList<PodcastFeedItem> parse(String xml) throws XmlPullParserException, IOException {
        ArrayList<PodcastFeedItem> result = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace-unaware, so prefixed names such as "mps:paid-content-type" and "media:content"
        // are matched literally.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        boolean inItem = false;
        String title = "", link = "", imageUrl = "", paidContentType = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equalsIgnoreCase(name)) {
                    inItem = true;
                    // Reset per item so a free podcast after a paid one gets an empty content
                    // type, not the previous one.
                    title = link = imageUrl = paidContentType = "";
                } else if (!inItem) {
                    continue;
                } else if ("title".equalsIgnoreCase(name)) {
                    title = parser.nextText().trim();
                } else if ("link".equalsIgnoreCase(name)) {
                    link = parser.nextText().trim();
                } else if ("mps:paid-content-type".equalsIgnoreCase(name)) {
                    paidContentType = parser.nextText().trim();
                } else if ("enclosure".equalsIgnoreCase(name) || "media:content".equalsIgnoreCase(name)) {
                    // Enclosure and media:content both give the image; whichever one with a url
                    // comes last in the item wins.
                    String url = parser.getAttributeValue(null, "url");
                    if (url != null) {
                        imageUrl = url;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(parser.getName())) {
                inItem = false;
                // A missing link or enclosure yields an empty url or image url rather than
                // skipping the item.
                result.add(new PodcastFeedItem(link, title, imageUrl, paidContentType));
            }
        }
        return result;
    }
}
