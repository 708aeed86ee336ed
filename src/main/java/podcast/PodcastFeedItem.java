package podcast;

import at.apa.pdfwlclient.data.model.AudioPlayerObject;

/**
 * One podcast of the dashboard's podcast widget: its feed url, title and image, the paid content
 * type it needs (empty for free podcasts) and, once loaded, the parsed feed.
 */
public class PodcastFeedItem {

    private final String url;
    private final String title;
    private final String imageUrl;
    private final String paidContentType;
    private AudioPlayerObject feed;

    public PodcastFeedItem(String url, String title, String imageUrl, String paidContentType) {
        this.url = url;
        this.title = title;
        this.imageUrl = imageUrl;
        this.paidContentType = paidContentType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The paid content type of the podcast, empty when it is free.
     */
    public String isPremium() {
        return paidContentType;
    }

    public AudioPlayerObject getFeed() {
        return feed;
    }

    public void setAudioPlayerObject(AudioPlayerObject feed) {
        this.feed = feed;
    }

    @Override
    public String toString() {
        return "PodcastFeedItem{url=" + url + ", title=" + title + "}";
    }
}
