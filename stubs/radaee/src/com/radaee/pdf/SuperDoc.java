// Stand-in for the Radaee PDF SDK (com.radaee.pdf.SuperDoc), which cannot be had here. It renders
// nothing real: it keeps the list of page files and sizes the reader builds for one issue.
package com.radaee.pdf;

public class SuperDoc extends Document {

    /** Appended to a page file name (before ".pdf") for the double-page variant of that file. */
    public static final String DOUBLEPAGE_APPENDIX = "_double";

    public static class PageInfo {
        public int width;
        public int height;
    }

    public static class DocInfo {
        public String cachePath;
        public String thumbnailPath;
        public String issueId;
        public int widthThumbnail;
        public int heightThumbnail;
        public boolean isDoublePage;
        public boolean isPreviewThumbnail;
        public int m_pstart;
        public PageInfo[] m_pages;
        public String m_path;
    }

    private final DocInfo[] docs;

    public SuperDoc(DocInfo[] docs, boolean rtol) {
        this.docs = docs;
    }

    @Override
    public int GetPageCount() {
        return docs.length;
    }

    public String getPDFPath(int pageNo) {
        return docs[pageNo].m_path;
    }

    @Override
    public float GetPageWidth(int pageNo) {
        return docs[pageNo].m_pages[0].width;
    }

    @Override
    public float GetPageHeight(int pageNo) {
        return docs[pageNo].m_pages[0].height;
    }

    /** Sets the size of the pages from start (inclusive) to end (exclusive). */
    public void updateWidthAndHeightForSubIssue(int start, int end, int width, int height) {
        for (int i = start; i < end && i < docs.length; i++) {
            if (docs[i] == null) continue;
            docs[i].m_pages[0].width = width;
            docs[i].m_pages[0].height = height;
        }
    }

    public boolean isPreviewThumbnail(int pageNo) {
        return docs[pageNo] != null && docs[pageNo].isPreviewThumbnail;
    }

    /** Marks the page to be shown from its PDF instead of the thumbnail; true if it changed. */
    public boolean replaceThumbnailWithPdf(int pageNo) {
        if (!isPreviewThumbnail(pageNo)) return false;
        docs[pageNo].isPreviewThumbnail = false;
        return true;
    }
}
