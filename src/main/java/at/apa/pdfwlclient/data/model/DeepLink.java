/*
 * A mutable bean filled through its setters and carried between components as a Serializable
 * intent extra. Its fields stay null, or 0 for pagePosition, until set, and the setters accept any
 * value, including null.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/** What a deep link into the app asks for (open an issue, redeem a voucher); passed in intents. */
public class DeepLink implements Serializable {

    private String action;
    private String issueId;
    private String pageId;
    private String newsItemId;
    private String issueTitle;
    /**
     * Left out of toString, so logging a DeepLink does not print the token.
     */
    private String voucherToken;
    private String date;
    private String mutation;
    /**
     * A primitive, so an unset position reads as 0 and cannot be told apart from an explicit 0.
     */
    private int pagePosition;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getNewsItemId() {
        return newsItemId;
    }

    public void setNewsItemId(String newsItemId) {
        this.newsItemId = newsItemId;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getVoucherToken() {
        return voucherToken;
    }

    public void setVoucherToken(String voucherToken) {
        this.voucherToken = voucherToken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMutation() {
        return mutation;
    }

    public void setMutation(String mutation) {
        this.mutation = mutation;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    @Override
    public String toString() {
        // Built by plain string concatenation, so unset fields print as "null".
        return "DeepLink { action=" + action + ", issueId=" + issueId + ", pageId=" + pageId + ", newsItemId=" + newsItemId
                + ", issueTitle=" + issueTitle + ", date=" + date + ", mutation=" + mutation + ", pagePosition=" + pagePosition + '}';
    }
}
