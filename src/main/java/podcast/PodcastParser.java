/*
 * Walks the feed once with a pull parser, tracking only whether it is inside an item or an image
 * element. Episode fields are gathered into locals that are reset at each item start and turned
 * into a PlaylistItem at the item's end tag, while the channel title and description are taken
 * from outside items. The channel's section item is prepended only after the loop, once the
 * channel title is known.
 */
package podcast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;
import at.apa.pdfwlclient.data.model.PlaylistItem;

/**
 * Parses one podcast's RSS feed into the audio player's object: the channel's title and
 * description, and a playlist that begins with the channel as a section item, followed by one entry
 * per episode (id = guid, text = the enclosure's audio url, lead = description, duration =
 * mps:duration in seconds).
 */
public class PodcastParser {

    public AudioPlayerObject parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces off, prefixed tags arrive with their prefix, so the literal name
        // "mps:duration" below can match.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        String channelTitle = "", channelDescription = "";
        List<PlaylistItem> items = new ArrayList<>();
        boolean inItem = false, inImage = false;
        String id = "", title = "", lead = "", audioUrl = "", duration = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equalsIgnoreCase(name)) {
                    inItem = true;
                    // Cleared per item so an episode without a guid, duration or enclosure does
                    // not inherit the previous episode's values.
                    id = title = lead = audioUrl = duration = "";
                } else if ("image".equalsIgnoreCase(name)) {
                    inImage = true;
                } else if ("title".equalsIgnoreCase(name)) {
                    if (inItem) {
                        title = parser.nextText().trim();
                    } else if (!inImage && channelTitle.isEmpty()) {
                        channelTitle = parser.nextText().trim();
                    }
                } else if ("description".equalsIgnoreCase(name)) {
                    if (inItem) {
                        lead = parser.nextText().trim();
                    } else if (channelDescription.isEmpty()) {
                        channelDescription = parser.nextText().trim();
                    }
                } else if (inItem && "guid".equalsIgnoreCase(name)) {
                    id = parser.nextText().trim();
                } else if (inItem && "mps:duration".equalsIgnoreCase(name)) {
                    duration = parser.nextText().trim();
                } else if (inItem && "enclosure".equalsIgnoreCase(name)) {
                    String url = parser.getAttributeValue(null, "url");
                    if (url != null) {
                        // Without a url attribute the earlier value stays, which is empty unless
                        // another enclosure of this item set it.
                        audioUrl = url;
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                if ("image".equalsIgnoreCase(parser.getName())) {
                    inImage = false;
                } else if ("item".equalsIgnoreCase(parser.getName())) {
                    inItem = false;
                    PlaylistItem item = new PlaylistItem(title, false);
                    // Without a guid the audio url becomes the id; with neither, the id is empty.
                    item.setId(id.isEmpty() ? audioUrl : id);
                    item.setLead(lead);
                    item.setText(audioUrl);
                    item.setDuration(duration.isEmpty() ? "0" : duration);
                    // the first episode is the one the player starts with (queue position 0)
                    item.setSelectedItem(items.isEmpty());
                    items.add(item);
                }
            }
        }
        // Inserted at index 0, so episodes shift by one: two episodes give [channel, episode 1
        // (selected), episode 2].
        items.add(0, new PlaylistItem(channelTitle, true));
        return new AudioPlayerObject(channelTitle, channelDescription, items);
    }
}
