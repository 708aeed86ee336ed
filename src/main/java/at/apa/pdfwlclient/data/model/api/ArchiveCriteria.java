/*
 * Search criteria for the archive, sent as the "criteria" object of an ArchiveCriteriaRequest. It
 * holds a date range and region as plain strings, a search expression with a flag for extended
 * syntax, and a psSearchId, the same key that ArchiveCriteriaResponse also carries. Nothing here
 * validates any value.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class ArchiveCriteria {
    /**
     * Dates are free strings. Nothing here checks their format or that dateFrom comes before
     * dateTo.
     */
    @SerializedName(value = "dateFrom")
    String dateFrom;
    @SerializedName(value = "dateTo")
    String dateTo;
    @SerializedName(value = "region")
    String region;
    /**
     * Reads false unless set, so plain syntax is sent by default.
     */
    @SerializedName(value = "extendedSyntax")
    boolean extendedSyntax;
    @SerializedName(value = "psSearchId")
    String psSearchId;
    /**
     * Stored as given; any escaping or syntax checking of the expression happens outside this
     * class.
     */
    @SerializedName(value = "searchExpression")
    String searchExpression;

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getPsSearchId() {
        return psSearchId;
    }

    public String getRegion() {
        return region;
    }

    public String getSearchExpression() {
        return searchExpression;
    }

    public boolean isExtendedSyntax() {
        return extendedSyntax;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setExtendedSyntax(boolean extendedSyntax) {
        this.extendedSyntax = extendedSyntax;
    }

    public void setPsSearchId(String psSearchId) {
        this.psSearchId = psSearchId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSearchExpression(String searchExpression) {
        this.searchExpression = searchExpression;
    }

    @Override
    public String toString() {
        return "ArchiveCriteria {" +
            "dateFrom='" + dateFrom + '\'' +
            ", dateTo='" + dateTo + '\'' +
            ", region='" + region + '\'' +
            ", extendedSyntax=" + extendedSyntax +
            ", psSearchId='" + psSearchId + '\'' +
            ", searchExpression='" + searchExpression + '\'' +
            '}';
    }
}
