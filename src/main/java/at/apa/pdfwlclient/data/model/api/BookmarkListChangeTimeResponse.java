/*
 * Gson reads changeTime as the raw, unparsed string from the JSON and leaves it null when the key
 * is absent; the setter lets it be replaced afterwards.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** When a bookmark list was last changed on the backend. */
public class BookmarkListChangeTimeResponse {

    @SerializedName("changeTime")
    String changeTime;

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    @Override
    public String toString() {
        return "BookmarkListChangeTimeResponse { changeTime=" + changeTime + '}';
    }
}
