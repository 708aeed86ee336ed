package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class ShelfIssuesRequestCriteria {

    /**
     * Filter sent when requesting shelf issues: a date range, a sub-issue switch and a row
     * configuration id.
     */
    @SerializedName("dateFrom")
    String dateFrom;

    @SerializedName("dateTo")
    String dateTo;

    /**
     * Primitives are always serialized, so an untouched criteria object sends
     * includeSubIssues=false and multishelfRowConfigId=0.
     */
    @SerializedName("includeSubIssues")
    boolean includeSubIssues;

    @SerializedName("multishelfRowConfigId")
    int multishelfRowConfigId;

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public int getMultishelfRowConfigId() {
        return multishelfRowConfigId;
    }

    public boolean isIncludeSubIssues() {
        return includeSubIssues;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setIncludeSubIssues(boolean includeSubIssues) {
        this.includeSubIssues = includeSubIssues;
    }

    public void setMultishelfRowConfigId(int multishelfRowConfigId) {
        this.multishelfRowConfigId = multishelfRowConfigId;
    }

    @Override
    public String toString() {
        return "ShelfIssuesRequestCriteria {" +
                " multishelfRowConfigId=" + multishelfRowConfigId +
                ", dateTo=" + dateTo +
                ", dateFrom=" + dateFrom +
                ", includeSubIssues=" + includeSubIssues +
                '}';
    }
}
