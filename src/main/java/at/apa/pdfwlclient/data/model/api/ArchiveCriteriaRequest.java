/*
 * Body of a paged archive search: page and size select the slice of results, and the criteria
 * object is nested under the JSON key "criteria". Unset page and size serialize as 0.
 */
package at.apa.pdfwlclient.data.model.api;

import com.google.gson.annotations.SerializedName;

public class ArchiveCriteriaRequest {
    @SerializedName(value = "page")
    int page;
    @SerializedName(value = "size")
    int size;
    /**
     * The field name differs from its JSON key, so the field can be renamed without changing the
     * JSON, while editing the annotation changes the wire format.
     */
    @SerializedName(value = "criteria")
    ArchiveCriteria archiveCriteria;

    public ArchiveCriteria getArchiveCriteria() {
        return archiveCriteria;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public void setArchiveCriteria(ArchiveCriteria archiveCriteria) {
        this.archiveCriteria = archiveCriteria;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ArchiveCriteriaRequest {" +
            "page=" + page +
            ", size=" + size +
            ", archiveCriteria=" + archiveCriteria +
            '}';
    }
}
