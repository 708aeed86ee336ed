/*
 * Gson writes page, size and criteria under those keys; ints that were never set go out as 0, and
 * an unset criteria stays null, which Gson leaves out by default. toString shows criteria through
 * its own toString.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Asks for one page of the issues a dashboard widget shows. */
public class DashboardIssueRequest {

    @SerializedName("page")
    int page;

    @SerializedName("size")
    int size;

    @SerializedName("criteria")
    DashboardIssueRequestCriteria criteria;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCriteria(DashboardIssueRequestCriteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public String toString() {
        return "DashboardIssueRequest { page=" + page + ", size=" + size + ", criteria=" + criteria + '}';
    }
}
