package at.apa.pdfwlclient.data.model.api;

import l5.c_2;

/**
 * Bookmark entry for one news item. Each annotation string repeats its field's name, so renaming a
 * field does not change the string. id is a String, while issueId, pageId and newsItemId are ints,
 * so the two kinds of id are not interchangeable.
 */
public class BookmarkItem {

    @c_2("id")
    String id;

    @c_2("newsItemTitle")
    String newsItemTitle;

    /**
     * The three counts are primitive ints, so a new instance reports 0, never null, until a setter
     * runs.
     */
    @c_2("linkCount")
    int linkCount;

    @c_2("issueDate")
    String issueDate;

    @c_2("videoCount")
    int videoCount;

    /**
     * pageId and newsItemId are plain ints, so an unset id reads as 0.
     */
    @c_2("pageId")
    int pageId;

    @c_2("newsItemId")
    int newsItemId;

    @c_2("slideshowCount")
    int slideshowCount;

    @c_2("issueRessort")
    String issueRessort;

    @c_2("issueTitle")
    String issueTitle;

    @c_2("newsItemLead")
    String newsItemLead;

    @c_2("issueId")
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

    /**
     * id is printed without quotes while the other Strings are quoted. A null String field prints
     * as "null".
     */
    @Override
    public String toString() {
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
