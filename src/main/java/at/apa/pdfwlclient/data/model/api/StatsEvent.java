/*
 * A statistics event tying an event type string to an issue id, serialized by Gson.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class StatsEvent {

    @SerializedName("eventType")
    String eventType;

    /**
     * The issue id is a String here, unlike ShareLinkRequest, where issueId is an int.
     */
    @SerializedName("issueId")
    String issueId;

    public String getEventType() {
        return eventType;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    @Override
    public String toString() {
        return "StatsEvent {" +
                "issueId='" + issueId + '\'' +
                ", eventType='" + eventType + '\'' +
                '}';
    }
}
