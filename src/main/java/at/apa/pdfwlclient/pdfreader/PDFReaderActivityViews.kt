/*
 * Extension properties give PDFReaderActivity typed access to the views of its layout by id. Each
 * read calls findViewById again, so nothing is cached. A read before setContentView, or for an id
 * missing from the current layout, finds no view and fails.
 */
package at.apa.pdfwlclient.pdfreader

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import at.apa.pdfwlclient.pdfreader.pdfreadernavigation.PDFReaderNavigationView
import at.apa.pdfwlclient.views.AnimatedProgressBar
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import com.radaee.reader.PDFGLLayoutView

// The views of activity_ereader_pdf by id, under the names PDFReaderActivity uses for them.

internal val PDFReaderActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * The view that renders the PDF pages.
 */
internal val PDFReaderActivity.pdf_view: PDFGLLayoutView get() = findViewById(R.id.pdf_view)
internal val PDFReaderActivity.pdf_navigation: PDFReaderNavigationView get() = findViewById(R.id.pdf_navigation)
internal val PDFReaderActivity.pdf_navigation_contentbutton: Button get() = findViewById(R.id.pdf_navigation_contentbutton)
internal val PDFReaderActivity.loading_view: ProgressBar get() = findViewById(R.id.loading_view)
internal val PDFReaderActivity.ereader_pdf_layout_previous_page: ImageButton get() = findViewById(R.id.ereader_pdf_layout_previous_page)
internal val PDFReaderActivity.ereader_pdf_layout_next_page: ImageButton get() = findViewById(R.id.ereader_pdf_layout_next_page)
/**
 * Typed as the app's own AnimatedProgressBar, unlike loading_view, which is a platform
 * ProgressBar.
 */
internal val PDFReaderActivity.ereader_pdf_progress_bar: AnimatedProgressBar get() = findViewById(R.id.ereader_pdf_progress_bar)
/**
 * Typed as a plain View, so only View members can be used on it.
 */
internal val PDFReaderActivity.ereader_darkening_view: View get() = findViewById(R.id.ereader_darkening_view)
