/*
 * Holds the reply to an issue-details request as Gson reads it from JSON: the issue itself, an
 * authorization flag, a list of download URLs, three abo result and error strings, and a
 * BezugsartInfo object. The abo fields are kept as plain strings, and nothing here interprets
 * their values; callers read them through the getters. toString puts every field on its own line
 * and nests the issue's multi-line dump inside it.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IssueDetailsResponseWrapper {

    @SerializedName("issue")
    IssueResponse issue;

    /**
     * A primitive, so it reads as false whenever the JSON omits the key, exactly as if the key had
     * an explicit false.
     */
    @SerializedName("authorized")
    boolean authorized;

    /**
     * Null when the key is missing and an empty list when the JSON has an empty array; the getter
     * returns the stored list itself rather than a copy.
     */
    @SerializedName("downloadUrls")
    List<String> downloadUrls;

    @SerializedName("aboResultCode")
    String aboResultCode;

    @SerializedName("aboErrorMessage")
    String aboErrorMessage;

    @SerializedName("aboCustomerErrorCode")
    String aboCustomerErrorCode;

    @SerializedName("bezugsartInfo")
    BezugsartInfo bezugsartInfo;

    public String getAboCustomerErrorCode() {
        return aboCustomerErrorCode;
    }

    public String getAboErrorMessage() {
        return aboErrorMessage;
    }

    public String getAboResultCode() {
        return aboResultCode;
    }

    public BezugsartInfo getBezugsartInfo() {
        return bezugsartInfo;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public IssueResponse getIssue() {
        return issue;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAboCustomerErrorCode(String aboCustomerErrorCode) {
        this.aboCustomerErrorCode = aboCustomerErrorCode;
    }

    public void setAboErrorMessage(String aboErrorMessage) {
        this.aboErrorMessage = aboErrorMessage;
    }

    public void setAboResultCode(String aboResultCode) {
        this.aboResultCode = aboResultCode;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setBezugsartInfo(BezugsartInfo bezugsartInfo) {
        this.bezugsartInfo = bezugsartInfo;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setIssue(IssueResponse issue) {
        this.issue = issue;
    }

    @Override
    public String toString() {
        return "\nIssueDetailsResponseWrapper {" +
                "\nissue=" + issue +
                "\nauthorized=" + authorized +
                "\naboResultCode=" + aboResultCode +
                "\naboCustomerErrorCode=" + aboCustomerErrorCode +
                "\naboErrorMessage=" + aboErrorMessage +
                "\ndownloadUrls=" + downloadUrls +
                "\nbezugsartInfo=" + bezugsartInfo +
                "}";
    }

}
