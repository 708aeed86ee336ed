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

   fun setNewsItemBookmarked(newsItem: NewsItem)

   fun showShareSheet(textToShare: String, subject: String, issueId: String, newsItemId: String)

   fun onAudioPlayerObjectCreated(audioPlayerObject: AudioPlayerObject?)

   /**
    * Download progress of the issue in percent.
    */
   fun setLoadingProgress(progress: Float)

   /**
    * Called when the section with this id has been downloaded.
    */
   fun openPdf(sectionId: String?)

   fun showArticleReaderData(articleReaderUIData: ArticleReaderUIData)

   fun closeArticleReader(message: String? = "")

}
