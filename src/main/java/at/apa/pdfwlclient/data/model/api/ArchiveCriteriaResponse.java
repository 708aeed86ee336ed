package at.apa.pdfwlclient.data.model.api;

import java.util.List;

import l5.c_2;

/**
 * One page of archive hits. archiveArticleList stays null when never set, so check it before
 * iterating.
 */
public class ArchiveCriteriaResponse {
    @c_2(value = "psSearchId")
    String psSearchId;
    @c_2(value = "page")
    ArchivePage archivePage;
    @c_2(value = "content")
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
        // Starts and ends with line breaks, so nested page and article output stays readable when
        // printed.
        return "\n" + "ArchiveCriteriaResponse {\n" +
            "  psSearchId='" + psSearchId + '\'' + "\n" +
            "  archivePage=" + archivePage + "\n" +
            "  archiveArticleList=" + archiveArticleList + "\n" +
            '}';
    }
}
