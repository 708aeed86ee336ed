/*
 * Represents one hit of an archive search, as listed under "content" in ArchiveCriteriaResponse.
 * It holds the news item, issue and page ids, the issue date, mutation, title and thumbnail, the
 * mutation flags, and the matched text with its hit count and length, all filled by Gson from the
 * SerializedName keys. isReadable has no annotation, so Gson uses its field name, and setReadable
 * can change it after parsing. toString ends with a newline, so each article in a printed list
 * ends its own line.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ArchiveArticle {
    @SerializedName(value = "newsItemId")
    int newsItemId;
    @SerializedName(value = "issueId")
    int issueId;
    /**
     * Kept as the raw JSON string; nothing here parses or checks it as a date.
     */
    @SerializedName(value = "issueDate")
    String issueDate;
    @SerializedName(value = "issueMutation")
    String issueMutation;
    @SerializedName(value = "firstPageThumbUrl")
    String firstPageThumbUrl;
    /**
     * Independent of isReadable; neither field updates the other.
     */
    @SerializedName(value = "issuePurchased")
    boolean issuePurchased;
    @SerializedName(value = "issueTitle")
    String issueTitle;
    /**
     * No default list is given, so this is null when the JSON omits the key.
     */
    @SerializedName(value = "mutationFlags")
    List<String> mutationFlags;
    /**
     * Like the other int fields, it reads 0 when the key is absent, which cannot be told apart
     * from an explicit 0.
     */
    @SerializedName(value = "newsItemHitCount")
    int newsItemHitCount;
    @SerializedName(value = "newsItemLength")
    int newsItemLength;
    @SerializedName(value = "newsItemText")
    String newsItemText;
    @SerializedName(value = "newsItemTitle")
    String newsItemTitle;
    @SerializedName(value = "pageId")
    int pageId;

    /**
     * Private and unannotated, unlike the other fields; its only accessors are isReadable and
     * setReadable.
     */
    private boolean isReadable;

    public String getFirstPageThumbUrl() {
        return firstPageThumbUrl;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getIssueMutation() {
        return issueMutation;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public List<String> getMutationFlags() {
        return mutationFlags;
    }

    public int getNewsItemHitCount() {
        return newsItemHitCount;
    }

    public int getNewsItemId() {
        return newsItemId;
    }

    public int getNewsItemLength() {
        return newsItemLength;
    }

    public String getNewsItemText() {
        return newsItemText;
    }

    public String getNewsItemTitle() {
        return newsItemTitle;
    }

    public int getPageId() {
        return pageId;
    }

    public boolean isIssuePurchased() {
        return issuePurchased;
    }

    public boolean isReadable() {
        return isReadable;
    }

    public void setFirstPageThumbUrl(String firstPageThumbUrl) {
        this.firstPageThumbUrl = firstPageThumbUrl;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueMutation(String issueMutation) {
        this.issueMutation = issueMutation;
    }

    public void setIssuePurchased(boolean issuePurchased) {
        this.issuePurchased = issuePurchased;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public void setMutationFlags(List<String> mutationFlags) {
        this.mutationFlags = mutationFlags;
    }

    public void setNewsItemHitCount(int newsItemHitCount) {
        this.newsItemHitCount = newsItemHitCount;
    }

    public void setNewsItemId(int newsItemId) {
        this.newsItemId = newsItemId;
    }

    public void setNewsItemLength(int newsItemLength) {
        this.newsItemLength = newsItemLength;
    }

    public void setNewsItemText(String newsItemText) {
        this.newsItemText = newsItemText;
    }

    public void setNewsItemTitle(String newsItemTitle) {
        this.newsItemTitle = newsItemTitle;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setReadable(boolean readable) {
        isReadable = readable;
    }

    @Override
    public String toString() {
        // The trailing newline makes a List of articles print with each entry ending its own line.
        return "ArchiveArticle {" +
            "newsItemId=" + newsItemId +
            ", issueId=" + issueId +
            ", issueDate='" + issueDate + '\'' +
            ", issueMutation='" + issueMutation + '\'' +
            ", firstPageThumbUrl='" + firstPageThumbUrl + '\'' +
            ", issuePurchased=" + issuePurchased +
            ", issueTitle='" + issueTitle + '\'' +
            ", mutationFlags=" + mutationFlags +
            ", newsItemHitCount=" + newsItemHitCount +
            ", newsItemLength=" + newsItemLength +
            ", newsItemText='" + newsItemText + '\'' +
            ", newsItemTitle='" + newsItemTitle + '\'' +
            ", pageId=" + pageId +
            ", isReadable=" + isReadable +
            '}' + "\n";
    }
}
