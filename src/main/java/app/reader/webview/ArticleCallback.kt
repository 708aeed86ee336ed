/*
 * Host interface that ArticleWebViewClient calls for the navigation and add-on actions that
 * article links request.
 */
package app.reader.webview

import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.NewsItem

interface ArticleCallback {
    fun gotoFirstArticle()
    fun gotoNextArticle()
    fun gotoPreviousArticle()
    fun gotoLastArticle()
    fun gotoArticle(articleId: String?)
    fun gotoSection(articleId: String?)
    fun showSlideshow(position: Int, addOn: AddOn)
    fun showVideo(addOn: AddOn)
    fun showWeblink(addOn: AddOn)
    /**
     * Used for add-on lookup and for the tracked issue and news item ids; when null, add-on links
     * open nothing.
     */
    val currentNewsItem: NewsItem?
}
