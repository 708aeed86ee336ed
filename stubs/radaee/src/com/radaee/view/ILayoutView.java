// Stand-in for the Radaee PDF SDK (com.radaee.view.ILayoutView), which cannot be had here. It
// renders nothing real; it declares the callbacks the reader implements.
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface ILayoutView {

    interface IVPage {
        int GetPageNo();
    }

    interface PDFLayoutListener {
        void OnPDFPageModified(int pageNo);

        void OnPDFPageChanged(int pageNo);

        void OnPDFPageChanged(int pageNoLeft, int pageNoRight);

        void OnPDFAnnotTapped(int pageNo, Page.Annotation annot);

        void OnPDFBlankTapped(int pageNo);

        void OnPDFBlankTapped(int pageNo, int[] pageNumbers, float x, float y, int width, int height, String annotationUri);

        boolean OnPDFDoubleTapped(int pageNo, float x, float y);

        void OnPDFLongPressed(int pageNo, float x, float y);

        void OnPDFSelectEnd(String text);

        void OnPDFOpenURI(String uri);

        void OnPDFOpenJS(String js);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenSound(int[] paras, String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpenRendition(String path);

        void OnPDFOpen3D(String path);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        void OnPDFSearchFinished(boolean found);

        void OnPDFPageDisplayed(Canvas canvas, IVPage vpage);

        void OnPDFPageRendered(IVPage vpage);

        void drawAddonsOnPdf(Canvas canvas, int[] pageNumbers, float startX, float startY, int width, int height, int totalWidth, int totalHeight);

        void drawBlocksOnPdf(Canvas canvas, int[] pageNumbers, float startX, float startY, int width, int height, int totalWidth, int totalHeight);

        boolean isWidthOptimized();

        boolean isPortraitMode();
    }
}
