/*
 * Represents one page of archive search results: the psSearchId, paging information under "page",
 * and the hits under "content", all filled by Gson. toString spreads the three fields over
 * separate lines and relies on the toString methods of ArchivePage and ArchiveArticle.
 */
package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ArchiveCriteriaResponse {
    @SerializedName(value = "psSearchId")
    String psSearchId;
    @SerializedName(value = "page")
    ArchivePage archivePage;
    /**
     * Null when "content" is absent from the JSON; an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName(value = "content")
    List<ArchiveArticle> archiveArticleList;

    public List<ArchiveArticle> getArchiveArticleList() {
        return archiveArticleList;
    }

    public ArchivePage getArchivePage() {
        return archivePage;
    }

    public String getPsSearchId() {
        return psSearchId;
    }

    public void setArchiveArticleList(List<ArchiveArticle> archiveArticleList) {
        this.archiveArticleList = archiveArticleList;
    }

    public void setArchivePage(ArchivePage archivePage) {
        this.archivePage = archivePage;
    }

    public void setPsSearchId(String psSearchId) {
        this.psSearchId = psSearchId;
    }

    @Override
    public String toString() {
        return "\n" + "ArchiveCriteriaResponse {\n" +
            "  psSearchId='" + psSearchId + '\'' + "\n" +
            "  archivePage=" + archivePage + "\n" +
            "  archiveArticleList=" + archiveArticleList + "\n" +
            '}';
    }
}
