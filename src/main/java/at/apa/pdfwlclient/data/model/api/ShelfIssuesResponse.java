/*
 * Gson target for one page of shelf content, combining paging data with the issues on that page.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper object for the response received when requesting Shelf Content
 * ({@link ShelfPage} and a list of {@link IssueResponse})
 */
public class ShelfIssuesResponse {

    /**
     * The JSON key is content, not the field name; Gson leaves the list null when the key is
     * missing.
     */
    @SerializedName("content")
    List<IssueResponse> issueResponse;

    @SerializedName("page")
    ShelfPage shelfPage;

    public List<IssueResponse> getIssueResponse() {
        return issueResponse;
    }

    public ShelfPage getShelfPage() {
        return shelfPage;
    }

    public void setIssueResponse(List<IssueResponse> issueResponse) {
        this.issueResponse = issueResponse;
    }

    public void setShelfPage(ShelfPage shelfPage) {
        this.shelfPage = shelfPage;
    }

    @Override
    public String toString() {
        // Newlines inside the text put each part on its own line, which makes logs of long issue
        // lists easier to read.
        return "\nShelfIssuesResponse {" +
                "\nshelfPage=" + shelfPage +
                "\nissueResponse=" + issueResponse +
                "\n}";
    }
}
