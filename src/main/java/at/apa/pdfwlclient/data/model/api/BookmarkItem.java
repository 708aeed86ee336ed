/*
 * Holds one bookmarked news item as Gson reads and writes it as JSON, with each field bound by
 * @SerializedName to a key of the same name. Renaming a Java field therefore keeps the wire
 * format, while changing an annotation value changes it. The fields pair the item itself (its
 * title, its lead and its own ids) with the issue, page and section it came from, plus counts of
 * attached links, videos and slideshows. Plain getters and setters expose every field, and
 * toString dumps them for logging.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class BookmarkItem {

    /**
     * id is a String while the issue, page and news-item ids are ints. A key missing from the JSON
     * leaves an int field at 0 and a String field null, so an id or count of 0 cannot be told
     * apart from an absent key.
     */
    @SerializedName("id")
    String id;

    @SerializedName("newsItemTitle")
    String newsItemTitle;

    @SerializedName("linkCount")
    int linkCount;

    /**
     * issueDate stays the raw JSON string and nothing here parses it, unlike IssueResponse, which
     * declares its issueDate as a Date.
     */
    @SerializedName("issueDate")
    String issueDate;

    @SerializedName("videoCount")
    int videoCount;

    @SerializedName("pageId")
    int pageId;

    @SerializedName("newsItemId")
    int newsItemId;

    @SerializedName("slideshowCount")
    int slideshowCount;

    @SerializedName("issueRessort")
    String issueRessort;

    @SerializedName("issueTitle")
    String issueTitle;

    @SerializedName("newsItemLead")
    String newsItemLead;

    @SerializedName("issueId")
    int issueId;

    public String getId() {
        return id;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getIssueRessort() {
        return issueRessort;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public int getLinkCount() {
        return linkCount;
    }

    public int getNewsItemId() {
        return newsItemId;
    }

    public String getNewsItemLead() {
        return newsItemLead;
    }

    public String getNewsItemTitle() {
        return newsItemTitle;
    }

    public int getPageId() {
        return pageId;
    }

    public int getSlideshowCount() {
        return slideshowCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueRessort(String issueRessort) {
        this.issueRessort = issueRessort;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setLinkCount(int linkCount) {
        this.linkCount = linkCount;
    }

    public void setNewsItemId(int newsItemId) {
        this.newsItemId = newsItemId;
    }

    public void setNewsItemLead(String newsItemLead) {
        this.newsItemLead = newsItemLead;
    }

    public void setNewsItemTitle(String newsItemTitle) {
        this.newsItemTitle = newsItemTitle;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setSlideshowCount(int slideshowCount) {
        this.slideshowCount = slideshowCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    @Override
    public String toString() {
        // Fields print in alphabetical order rather than declaration order; ids and counts appear
        // as bare numbers and strings in single quotes, apart from id.
        return "BookmarkItem {" +
                "id=" + id +
                ", issueDate='" + issueDate + '\'' +
                ", issueId=" + issueId +
                ", issueRessort='" + issueRessort + '\'' +
                ", issueTitle='" + issueTitle + '\'' +
                ", linkCount=" + linkCount +
                ", newsItemId=" + newsItemId +
                ", newsItemLead='" + newsItemLead + '\'' +
                ", newsItemTitle='" + newsItemTitle + '\'' +
                ", pageId=" + pageId +
                ", slideshowCount=" + slideshowCount +
                ", videoCount=" + videoCount +
                '}';
    }

}
