/*
 * Carries the data of one timed visit for StatisticsManager: the event to report, plus issue and
 * page data, article data, podcast episode data or the news items shown on a PDF page. Each
 * constructor fills only its screen's fields and leaves the rest at null, 0, false or an empty
 * list. StatisticsManager sets the start time when it pushes the object onto a stack and reads the
 * fields back when sending the elapsed duration.
 */
package app.tracking;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import java.util.Collections;
import java.util.List;

/**
 * This class is used for gathering the information to create a new timed event where you want to
 * log the spent duration for such an event!
 */
public class TimedLogEvent {
    /**
     * The event type that StatisticsManager logs when the timing closes.
     */
    private TrackingEvent source;
    /**
     * Sent by StatisticsManager under the issue ID parameter.
     */
    private String name;
    private String page;
    private String itemId;
    private String feedTitle;
    private String feedUrl;
    private String feedItemId;
    private String feedItemTitle;
    private String feedItemUrl;
    private String feedItemDuration;
    /**
     * Epoch milliseconds; stays 0 until StatisticsManager starts timing.
     */
    private long startTime;
    private int characterCount;
    /**
     * Only the PDF reader constructor sets this; in every other case it stays false.
     */
    private boolean doublePage;
    private String subIssuePagePosition;

    // for presentArticleInPDF mode
    List<NewsItem> newsItems = Collections.emptyList();
    
    //Timedevent for pdf reader
    public TimedLogEvent(TrackingEvent source, String name, String page, boolean doublePage, String subIssuePagePosition) {
        this.source = source;
        this.name = name;
        this.page = page;
        this.doublePage = doublePage;
        this.subIssuePagePosition = subIssuePagePosition;
    }
    //TimedEvent for only pdf viewer toggle for present Articles in PDF Mode
    public TimedLogEvent(TrackingEvent source, String name, String page, List<NewsItem> newsItems) {
        this.source = source;
        this.name = name;
        this.page = page;
        // The list is stored as passed, without copying, and replaces the empty default.
        this.newsItems = newsItems;
    }

    public String getName() {
        return name;
    }

    public int getCharacterCount() {
        return characterCount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPage() {
        return page;
    }

    public String getFeedItemDuration() {
        return feedItemDuration;
    }

    public String getFeedItemId() {
        return feedItemId;
    }

    public String getFeedItemTitle() {
        return feedItemTitle;
    }

    public String getFeedItemUrl() {
        return feedItemUrl;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getSubIssuePagePosition() {
        return subIssuePagePosition;
    }

    public long getStartTime() {
        return startTime;
    }

    public TrackingEvent getSource() {
        return source;
    }

    public boolean isDoublePage() {
        return doublePage;
    }

    public TimedLogEvent(TrackingEvent source, String name, String page, String itemId, int characterCount) {
        //Timedevent for Article Reader and TTS:
        this.source = source;
        this.name = name;
        this.page = page;
        this.itemId = itemId;
        this.characterCount = characterCount;
    }

    //Timedevent for podcast audio player
    public TimedLogEvent(TrackingEvent source, String feedTitle, String feedUrl, String feedItemId, String feedItemTitle, String feedItemUrl, String feedItemDuration) {
        this.source = source;
        this.feedTitle = feedTitle;
        this.feedUrl = feedUrl;
        this.feedItemId = feedItemId;
        this.feedItemTitle = feedItemTitle;
        this.feedItemUrl = feedItemUrl;
        this.feedItemDuration = feedItemDuration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
