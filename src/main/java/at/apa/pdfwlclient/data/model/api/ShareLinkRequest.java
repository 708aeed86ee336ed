package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for creating a share link for an issue. It can be narrowed to a page or news item
 * and can carry a lifetime and issuer.
 */
public class ShareLinkRequest {

    @SerializedName("authType")
    String authType;

    /**
     * A primitive int, so it is always serialized and becomes 0 if never set.
     */
    @SerializedName("issueId")
    private int issueId;

    /**
     * The boxed Integer fields stay null until set, and Gson's default settings then drop them
     * from the JSON. This lets a request send only the page or the news item.
     */
    @SerializedName("newsItemId")
    private Integer newsItemId;

    @SerializedName("pageId")
    private Integer pageId;

    /**
     * Nullable like the other Integer fields; the unit is decided by the receiving service and is
     * not fixed here.
     */
    @SerializedName("ttl")
    private Integer ttl;

    @SerializedName("issuer")
    private String issuer;

    public String getAuthType() {
        return authType;
    }

    public int getIssueId() {
        return issueId;
    }

    public String getIssuer() {
        return issuer;
    }

    public Integer getNewsItemId() {
        return newsItemId;
    }

    public Integer getPageId() {
        return pageId;
    }

    public Integer getTtl() {
        return ttl;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setNewsItemId(Integer newsItemId) {
        this.newsItemId = newsItemId;
    }

    public void setPageId(Integer pageId) {
        this.pageId = pageId;
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "ShareLinkRequest {" +
                "authType=" + authType +
                ", issueId=" + issueId +
                ", newsItemId=" + newsItemId +
                ", pageId=" + pageId +
                ", ttl='" + ttl + '\'' +
                ", issuer='" + issuer + '\'' +
                '}';
    }
}
