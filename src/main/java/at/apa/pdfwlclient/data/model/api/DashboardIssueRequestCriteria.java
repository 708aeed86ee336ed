/*
 * Carries the criteria for a dashboard issue query, serialized to JSON through Gson: a date window
 * given as two strings, a query mode, the widget configuration it applies to and whether
 * sub-issues are included.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class DashboardIssueRequestCriteria {

	@SerializedName("dateTo")
	String dateTo;

	@SerializedName("dateFrom")
	String dateFrom;

	@SerializedName("queryMode")
	String queryMode;

	@SerializedName("widgetConfigId")
	int widgetConfigId;

	/**
	 * A primitive, so it is sent as false unless setIncludeSubIssues(true) is called; in the same
	 * way widgetConfigId goes out as 0 until it is set.
	 */
	@SerializedName("includeSubIssues")
	boolean includeSubIssues;

	public String getDateFrom() {
		return dateFrom;
	}

	public String getDateTo() {
		return dateTo;
	}

	public String getQueryMode() {
		return queryMode;
	}

	public int getWidgetConfigId() {
		return widgetConfigId;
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

	public void setQueryMode(String queryMode) {
		this.queryMode = queryMode;
	}

	public void setWidgetConfigId(int widgetConfigId) {
		this.widgetConfigId = widgetConfigId;
	}

	@Override
	public String toString() {
		// Starts with a line break so the criteria print on their own line when appended to a log
		// message.
		return "\nDashboardIssueRequestCriteria { " +
				"dateTo=" + dateTo +
				", dateFrom=" + dateFrom +
				", queryMode='" + queryMode + '\'' +
				", widgetConfigId=" + widgetConfigId +
				", includeSubIssues=" + includeSubIssues +
				'}';
	}

}
