// Stand-in for the Radaee PDF SDK (com.radaee.reader.PDFGLLayoutView), which cannot be had here.
// It renders nothing real: it keeps the open document and the current page, moves between pages
// and reports page changes to the listener.
package com.radaee.reader;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.ILayoutView;

public class PDFGLLayoutView extends View {

    private static final String KEY_PAGE = "pdf_view_page";

    private Document doc;
    private ILayoutView.PDFLayoutListener listener;
    private int currentPage;

    public PDFGLLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        this.doc = doc;
        this.listener = listener;
        currentPage = 0;
    }

    public Document PDFGetDoc() {
        return doc;
    }

    public void PDFGotoPage(int pageNo) {
        if (doc == null || pageNo < 0 || pageNo >= doc.GetPageCount()) return;
        currentPage = pageNo;
        if (listener != null) listener.OnPDFPageChanged(currentPage, -1);
    }

    public void vGotoNextPage() {
        PDFGotoPage(currentPage + 1);
    }

    public void vGotoPreviousPage() {
        PDFGotoPage(currentPage - 1);
    }

    /** Redraws the current page; the stand-in draws nothing. */
    public void PDFUpdateCurrPage(int pageNo) {
        invalidate();
    }

    public void refreshAfterPageSizeReset(int pageCount, float factor) {
        invalidate();
    }

    public void zoomOnDoubleClick(float x, float y) {
    }

    public void BundleSavePos(Bundle bundle) {
        bundle.putInt(KEY_PAGE, currentPage);
    }

    public void BundleRestorePos(Bundle bundle) {
        currentPage = bundle.getInt(KEY_PAGE, currentPage);
    }

    public void PDFCloseOnUI() {
        listener = null;
    }

    public void PDFClose() {
        doc = null;
        currentPage = 0;
    }
}
