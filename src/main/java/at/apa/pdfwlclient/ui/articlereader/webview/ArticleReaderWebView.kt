package at.apa.pdfwlclient.ui.articlereader.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView of one article page in the article reader.
 */
class ArticleReaderWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /** Loads the current article again, which resets its scroll position and script state. */
    fun reloadPage() {
        reload()
    }
}
