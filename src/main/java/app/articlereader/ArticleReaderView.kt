package app.articlereader

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.MvpView
import app.reader.ui.ArticleReaderUIData

/**
 * Contract for the article reader screen, extending MvpView.
 */
interface ArticleReaderView : MvpView {

   fun hideLoading()

   fun showNewsItem(newsItem: NewsItem)

   fun showArticleLink(articleTitle: String, articleLead: String?, modified: String?, ssoMail: String?)

   fun playAudio(audioPlayerObject: AudioPlayerObject)

   /**
    * Size is in sp, as a Float here. The menu label takes an Int.
    */
   fun setFontSize(sizeInSp: Float)

   fun openPdf(pdfUrl: String)

   fun showContentDrawer(uiData: ArticleReaderUIData)

   fun closeArticleReader(errorHappened: String = "")

}
