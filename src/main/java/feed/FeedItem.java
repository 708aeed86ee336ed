package feed;

/**
 * One item of an RSS feed as the dashboard's RSS widget shows it. feedTitle is the title of the
 * channel the item came from; premiumId is the item's paid content type (mps:paid-content-type),
 * empty for free items.
 */
public class FeedItem {

    private final String id;
    private final String title;
    private final String link;
    private final String imageUrl;
    private final String feedTitle;
    private final String premiumId;

    public FeedItem(String id, String title, String link, String imageUrl, String feedTitle, String premiumId) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
        this.feedTitle = feedTitle;
        this.premiumId = premiumId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getPremiumId() {
        return premiumId;
    }

    @Override
    public String toString() {
        return "FeedItem{id=" + id + ", title=" + title + ", link=" + link + "}";
    }
}
