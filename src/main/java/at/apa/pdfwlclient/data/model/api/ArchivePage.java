/*
 * Gson fills the three package-private fields from number, totalElements and hasNext; keys missing
 * from the JSON leave 0 or false.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

/** Paging information of an archive search answer. */
public class ArchivePage {

    @SerializedName("number")
    int number;

    @SerializedName("totalElements")
    int totalElements;

    @SerializedName("hasNext")
    boolean hasNext;

    public int getNumber() {
        return number;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
