/*
 * Shows each news item as a WebView page inside a RecyclerView, loading an HTML file from the
 * issue's download directory. Reader settings travel as query parameters on that file URL. On
 * bind, a WebView whose file exists is stored under a position tag, and onViewRecycled drops it
 * again, so callers can look up live pages by position. setNewsItems replaces the list and rebinds
 * every row, while notifySectionDownload rebinds only the pages of one section, which retries the
 * file lookup for them.
 */
package app.articlereader

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.articlereader.webview.ArticleReaderWebView
import at.apa.pdfwlclient.util.articlereader.SynchronousJavascriptInterface
import at.apa.pdfwlclient.util.DownloadFileManager
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

import app.ui.DeviceHelper

import java.io.File
import java.lang.ref.WeakReference

import app.config.AppConfig
import app.config.AppPreferences

import app.reader.ui.NewsItemWithSection
import app.reader.webview.ArticleWebViewClient

import logging.Logger2 as Logger

class ArticleAdapter(
    context: Context,
    private val assetsHelper: AppConfig,
    private val preferencesHelper: AppPreferences,
    private val deviceHelper: DeviceHelper,
    private val fileUtil: DownloadFileManager,
    private val customWebViewClient: ArticleWebViewClient,
    private val synchronousJavascriptInterface: SynchronousJavascriptInterface
) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

  companion object {
  }

  /**
   * Indexes here are adapter positions, and the list is replaced wholesale by setNewsItems.
   */
  private var newsItems: List<NewsItemWithSection> = emptyList()
  /**
   * Keys are "ArticleAdapterView-<position>". Weak references keep the map from holding views
   * alive, so a collected view yields null from get().
   */
  private var webViews: MutableMap<String, WeakReference<WebView>> = mutableMapOf()

  /**
   * The path is built as issue dir / directory / html. A null result means onBindViewHolder
   * neither loads nor tracks the page.
   */
  private fun buildLocalUrl(item: NewsItem): String? {
    val dir = File(
        "${fileUtil.getIssueDir(item.owningIssueId)}${File.separator}${item.directory}${File.separator}${item.html}")
    Logger.debug("ArticleReader -> Directory of Newsitem: %s", dir.absolutePath)

    return when {
      dir.exists() -> "file:///${dir.absolutePath}"
      else -> null
    }
  }

  private fun loadArticle(view: WebView, localUrl: String) {

    // The URL is built only at bind time, so a changed font size or dark mode reaches a page only
    // when it is rebound.
    val url =
        "${localUrl}?clientVersion=${assetsHelper.userAgent}&deviceType=${deviceHelper.deviceType}&deviceLocale=${deviceHelper.locale}&currentFontSize=${preferencesHelper.htmlReaderCurrentTextSize}&dark=${preferencesHelper.isArticleReaderDarkMode}"

    Logger.debug("ArticleReader -> loadUrl: %s, %s", view.tag, url)
    view.loadUrl(url)
  }

  /**
   * Returns a snapshot that skips views already garbage-collected.
   */
  fun getVisibleWebViews() : List<WebView> = webViews.toList().mapNotNull { it.second.get() }

  /**
   * Returns the live map rather than a copy, so callers' changes alter the adapter's tracking.
   */
  fun getWebViews(): MutableMap<String, WeakReference<WebView>> {
    return webViews
  }

  /**
   * The tag format must match onBindViewHolder. The result is null if the position is unbound, its
   * file was missing, or its view was recycled or collected.
   */
  fun getWebViewByPosition(position: Int): WebView? {
    val tag = "ArticleAdapterView-$position"
    val webView = webViews[tag]?.get()
    Logger.debug("ArticleReader -> Adapter -> getWebViewByPosition ($position) with tag=$tag: webView=$webView")
    return webView
  }

  fun notifySectionDownload(sectionId: String) {
    Logger.debug("ArticleReader -> notifySectionDownload(sectionId: $sectionId)")

    // Each matching position gets notifyItemChanged, which reruns onBindViewHolder and so
    // buildLocalUrl.
    newsItems.withIndex()
        .filter { it.value.section.id == sectionId }
        .map { it.index }
        .forEach { index ->
          Logger.debug("ArticleReader -> notifySectionDownload - refreshing page with index $index")
          notifyItemChanged(index)
        }
  }

  override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
    // Hidden while the new page loads; this adapter never makes it visible again.
    holder.webView.visibility = View.INVISIBLE
    val tag = "ArticleAdapterView-$position"
    holder.webView.tag = tag
    Logger.debug("ArticleReader -> onBindViewHolder: %s", tag)

    if (preferencesHelper.isArticleReaderDarkMode) {
      holder.webView.setBackgroundColor(holder.webView.context.getColor(R.color.articlereader_background_darkmode))
    } else {
      holder.webView.setBackgroundColor(holder.webView.context.getColor(R.color.articlereader_background))
    }

    // The view is tracked and loaded only when the local file exists; otherwise it stays invisible
    // and untracked.
    newsItems[position].newsItem.let { newsItem ->
      buildLocalUrl(newsItem)?.let { localUrl ->
        webViews[tag] = WeakReference(holder.webView)
        Logger.debug("ArticleReader -> Adapter -> onBindViewHolder visibleWebViews=${webViews.map { it.key }}")
        loadArticle(holder.webView, localUrl)
      }
    }
  }

  override fun getItemCount(): Int = newsItems.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    val view = layoutInflater.inflate(R.layout.articlereader_adapter, parent, false)
    return ArticleViewHolder(view, customWebViewClient, synchronousJavascriptInterface)
  }

  override fun onViewRecycled(holder: ArticleViewHolder) {
    // Removes by the tag set at the last bind, so the map holds only currently bound views.
    webViews.remove(holder.webView.tag)
    Logger.debug("ArticleReader -> Adapter -> onViewRecycled(tag: ${holder.webView.tag}, visibleWebViews=${webViews.map { it.key }}")
    super.onViewRecycled(holder)
  }

  /**
   * The shared JavaScript interface and client are attached once per holder at creation, not on
   * every bind.
   */
  @SuppressLint("SetJavaScriptEnabled")
  class ArticleViewHolder(itemView: View,
      customWebViewClient: ArticleWebViewClient,
      synchronousJavascriptInterface: SynchronousJavascriptInterface) :
      RecyclerView.ViewHolder(itemView) {
    val webView: ArticleReaderWebView = itemView.findViewById(R.id.articleWebView)

    init {
      webView.addJavascriptInterface(synchronousJavascriptInterface,
          synchronousJavascriptInterface.interfaceName)
      webView.webViewClient = customWebViewClient
    }
  }

  /**
   * notifyDataSetChanged rebinds all rows; map entries persist until their views are recycled.
   */
  fun setNewsItems(newsItemsWithSection: List<NewsItemWithSection>) {
    newsItems = newsItemsWithSection
    notifyDataSetChanged()
  }
}
