package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Whether an issue is active (shown to readers) on the backend. */
public class IssueStatus {

    @SerializedName("active")
    boolean active;

    public boolean isActive() {
        return active;
    }
}
