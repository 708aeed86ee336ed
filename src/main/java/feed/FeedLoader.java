/*
 * Fetches one RSS document with a new OkHttpClient in doInBackground, parses it with a pull parser
 * and delivers either the item list or the caught error in onPostExecute. The error field carries
 * a failure from the background step to the main-thread step, and a null list is the signal that
 * it is set. Being an AsyncTask, an instance runs only once.
 */
package feed;

import android.os.AsyncTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an RSS feed in the background and parses its items. The result reaches the callback on
 * the main thread, so the callback may be set right after execute(url).
 */
public class FeedLoader extends AsyncTask<String, Void, ArrayList<FeedItem>> {

    /**
     * For each run at most one of the two methods is called, and neither is called when no
     * callback is set.
     */
    public interface FeedLoadCallback {
        void onLoaded(ArrayList<FeedItem> feedItems);

        void onError(Throwable exception);
    }

    private FeedLoadCallback callback;
    private Throwable error;

    public void setCallback(FeedLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<FeedItem> doInBackground(String... urls) {
        try {
            // Only the first url is used; with no url at all, the index error is caught below and
            // reported through onError.
            Request request = new Request.Builder().url(urls[0]).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // Non-2xx answers become an IOException so they reach onError like network
                    // failures.
                    throw new IOException("HTTP " + response.code() + " for " + urls[0]);
                }
                return parse(response.body().string());
            }
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<FeedItem> feedItems) {
        if (callback == null) {
            return;
        }
        if (feedItems != null) {
            callback.onLoaded(feedItems);
        } else {
            callback.onError(error);
        }
    }

    /**
     * Items of the feed's channel in document order. The image is the url of the item's enclosure
     * (or media:content / media:thumbnail); the id is the guid, else the link.
     */
    static ArrayList<FeedItem> parse(String xml) throws XmlPullParserException, IOException {
        ArrayList<FeedItem> items = new ArrayList<>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces off, getName returns prefixed names whole, which the matches on
        // media:content and mps:paid-content-type rely on.
        factory.setNamespaceAware(false);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));

        // Only the first non-empty title outside an item is kept as the channel title; later ones,
        // such as a channel image title, are ignored.
        String feedTitle = "";
        boolean inItem = false;
        String id = "", title = "", link = "", imageUrl = "", premiumId = "";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equalsIgnoreCase(name)) {
                    inItem = true;
                    // Reset at each item start so values of the previous item do not carry over.
                    id = title = link = imageUrl = premiumId = "";
                } else if ("title".equalsIgnoreCase(name)) {
                    if (inItem) {
                        title = parser.nextText();
                    } else if (feedTitle.isEmpty()) {
                        feedTitle = parser.nextText();
                    }
                } else if (inItem && "link".equalsIgnoreCase(name)) {
                    link = parser.nextText().trim();
                } else if (inItem && "guid".equalsIgnoreCase(name)) {
                    id = parser.nextText().trim();
                } else if (inItem && "mps:paid-content-type".equalsIgnoreCase(name)) {
                    premiumId = parser.nextText().trim();
                } else if (inItem && ("enclosure".equalsIgnoreCase(name) || "media:content".equalsIgnoreCase(name)
                        || "media:thumbnail".equalsIgnoreCase(name))) {
                    // The last enclosure or media element with a url wins; for example, an
                    // enclosure followed by media:thumbnail gives the thumbnail url.
                    String url = parser.getAttributeValue(null, "url");
                    if (url != null) {
                        imageUrl = url;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(parser.getName())) {
                inItem = false;
                // Items are added at their end tag, together with the channel title found so far;
                // without a guid the id equals the link.
                items.add(new FeedItem(id.isEmpty() ? link : id, title, link, imageUrl, feedTitle, premiumId));
            }
        }
        return items;
    }
}
