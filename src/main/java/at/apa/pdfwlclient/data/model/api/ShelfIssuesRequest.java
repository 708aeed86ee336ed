/*
 * Gson writes the three fields as JSON under the names page, size and criteria; the setters fill
 * them before the object is serialized.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Asks for one page of shelf issues that match the criteria. */
public class ShelfIssuesRequest {

    /**
     * Stays 0 unless setPage is called, and size likewise stays 0 without setSize.
     */
    @SerializedName("page")
    int page;

    @SerializedName("size")
    int size;

    @SerializedName("criteria")
    ShelfIssuesRequestCriteria criteria;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCriteria(ShelfIssuesRequestCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public String toString() {
        return "ShelfIssuesRequest { page=" + page + ", size=" + size + ", criteria=" + criteria + '}';
    }
}
